/*
 * Supplies episode rows to a list view, each showing the name and a watched icon whose visibility
 * comes from the episode. setSelectedPosition stores the adapter's own selected index. On the next
 * getView pass that row gets the highlighted color, eye icon and pressed background, while every
 * other row gets the normal style.
 */
package com.zalbetro.fast.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.episode.Episode;

import java.util.List;

/**
 * Here the highlighted row is tracked by position inside the adapter, not read from appState.
 */
public class EpisodesAdapter extends BaseAdapter {

    private final Context context;
    private final List<Episode> episodes;
    private final LayoutInflater inflater;
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectedPosition = -1;

    public EpisodesAdapter(Context context, List<Episode> episodes) {
        this.context = context;
        this.episodes = episodes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; visible rows keep their style until getView runs again, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Episode episode = episodes.get(position);
        EpisodeViewHolder holder = new EpisodeViewHolder();

        // A new row finds its three views once and keeps them in the tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.episode_list_item3,parent,false);

            holder.name = convertView.findViewById(R.id.episode_name_tv);
            holder.watchedIcon = convertView.findViewById(R.id.watched);
            holder.container = convertView.findViewById(R.id.watched_container);

            convertView.setTag(holder);
        } else {
            holder = (EpisodeViewHolder) convertView.getTag();
        }

        holder.name.setText(episode.getName());

        holder.watchedIcon.setVisibility(episode.getFavVisibility());

        holder.name.setGravity(Gravity.CENTER);

        // Both branches set all three styles, so a recycled row never keeps the highlight of its
        // previous position.
        if(this.selectedPosition == position){
            holder.name.setTextColor(context.getResources().getColor(R.color.layout_movie_container_name_color));
            holder.watchedIcon.setImageResource(R.drawable.premium_watched_eye);
            holder.container.setBackgroundResource(R.drawable.button_style_pressed);
        }else{
            holder.name.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.watchedIcon.setImageResource(R.drawable.premium_normal_eye);
            holder.container.setBackgroundResource(R.drawable.menu_epo_trans_back);
        }
        return convertView;
    }

    /**
     * Plain fields filled by findViewById in getView rather than by view binding.
     */
    public static class EpisodeViewHolder {
        TextView name;
        ImageView watchedIcon;
        View container;
    }
}
