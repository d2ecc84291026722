/*
 * Shows season names in an AdapterView and highlights one chosen row. setSelectedPosition only
 * stores the index that getView compares against. It does not notify the view, so rows repaint
 * only on a redraw or after the caller calls notifyDataSetChanged. Recycled rows keep their
 * SeasonViewHolder in the view tag, which avoids repeated view lookups.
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

import java.util.List;

public class SeasonAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> seasons;
    private final LayoutInflater inflater;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public SeasonAdapter(Context context, List<String> seasons) {
        this.context = context;
        this.seasons = seasons;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


    @Override public int getCount() { return seasons.size(); }
    @Override public Object getItem(int position) { return seasons.get(position); }
    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override public long getItemId(int position) { return 0; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeasonViewHolder holder;

        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the layout's own params
            // and leaves attaching the row to the list.
            convertView = inflater.inflate(R.layout.seasons_list_item, parent, false);
            holder = new SeasonViewHolder();
            holder.name = convertView.findViewById(R.id.season_name_tv);
            holder.eye = convertView.findViewById(R.id.watchedS);
            holder.container = convertView.findViewById(R.id.watched_container);
            convertView.setTag(holder);
        } else {
            holder = (SeasonViewHolder) convertView.getTag();

        }

        holder.name.setText(seasons.get(position));
        // The eye stays hidden in both branches. Each branch sets the text colour, the eye image
        // and the container background, so a recycled row never keeps the look of its previous
        // position.
        holder.eye.setVisibility(View.INVISIBLE);
        holder.name.setGravity(Gravity.CENTER);
        if (selectedPosition == position) {
            holder.name.setTextColor(context.getResources().getColor(R.color.layout_movie_container_name_color));
            holder.eye.setImageResource(R.drawable.premium_watched_eye);
            holder.container.setBackgroundResource(R.drawable.button_style_pressed);
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.colorRed));
            holder.eye.setImageResource(R.drawable.premium_normal_eye);
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.layout_movie_container_name_color));
        }

        return convertView;
    }


    public static class SeasonViewHolder { TextView name; ImageView eye;View container;}
}
