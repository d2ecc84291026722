/*
 * Supplies channel rows to a list view, showing each channel's name, zero-padded number and
 * favorite icon. Each bind reads the selected channel from the hosting activity's appState and
 * shows the selection marker on the row whose id matches. It also saves that row's position and
 * top offset through dataLoader. Row views are reused through a view holder kept in the row's tag,
 * and refreshList redraws the rows after the list or the selection changes.
 */
package com.zalbetro.fast.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.channel.Channel;

import app.ui.BaseActivity;

import java.util.List;
import java.util.Locale;

public class ChannelsAdapter extends BaseAdapter {


    private LayoutInflater inflater;

    private List<Channel> channels;


    /**
     * Must hold a BaseActivity; getView casts it to reach appState and dataLoader.
     */
    private Context activity;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * after notifyDataSetChanged.
     */
    public ChannelsAdapter(Activity activity, List<Channel> channels) {
        this.channels = channels;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;

    }



    /**
     * Left-pads to four digits: 7 -> "0007", 42 -> "0042", 999 -> "0999". From 1000 up the value is
     * returned as is; a negative such as -5 becomes "000-5".
     */
    public String formatNumber(int number) {
        if (number < 10) {
            return "000" + String.valueOf(number);
        } else if (number >= 10 && number <= 99) {
            return "00" + String.valueOf(number);
        } else if (number > 99 && number <= 999) {
            return "0" + String.valueOf(number);
        } else {
            return String.valueOf(number);
        }

    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChannelsAdapterViewHolder holder;
        // A new row is inflated and its holder stored as the tag; a recycled row reads the same
        // holder back.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_view_item_channel, parent, false);
            holder = new ChannelsAdapterViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ChannelsAdapterViewHolder) convertView.getTag();
        }

        Channel channel = this.channels.get(position);

        holder.name.setText(channel.getName());
        // The number is padded by formatNumber, so channel 42 displays as 0042; the %s format with
        // Locale.ENGLISH passes that string through unchanged.
        holder.number.setText(String.format(Locale.ENGLISH, "%s", formatNumber(Integer.valueOf(channel.getNumber()))));



        holder.favorite.setVisibility(channel.getFavVisibility());

        Channel selectedChannel = ((BaseActivity) activity).appState.getSelectedChannel();

        // Background and marker are reset on every bind, because a recycled view may still carry
        // the marker from its earlier position.
        holder.listViewItem.setBackgroundResource(R.drawable.newlistchannelbutton);

        holder.selectedMarker.setVisibility(View.INVISIBLE);

        if (selectedChannel != null) {
            // Matches by id with equals, so a different Channel instance with the same id is still
            // marked; with no selection, no row is marked.
            if (selectedChannel.getId().equals(channel.getId())) {
                holder.selectedMarker.setVisibility(View.VISIBLE);

                ((BaseActivity) activity).dataLoader.saveInt("SELECTED_CHANNEL_POSITION", position);
                ((BaseActivity) activity).dataLoader.saveInt("SELECTED_CHANNEL_Y_POSITION", convertView.getTop());

            }
        }



        return convertView;
    }

    public static class ChannelsAdapterViewHolder {
        @BindView(R.id.list_item_channel_name)
        TextView name;
        @BindView(R.id.list_item_channel_number)
        TextView number;
        @BindView(R.id.SelectedChannel)
        ImageView selectedMarker;
        @BindView(R.id.list_item_favorite_icon)
        ImageView favorite;
        @BindView(R.id.channel_list_item_container)
        ConstraintLayout listViewItem;

        public ChannelsAdapterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Triggers getView for the visible rows so the marker follows the current selection.
     */
    public void refreshList(int categoryIndex) {
        notifyDataSetChanged();
    }
}
