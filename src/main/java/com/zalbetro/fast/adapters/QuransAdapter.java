/*
 * Supplies Quran rows to a list view with name, zero-padded number and favorite icon. Each bind
 * reads the selected item from the hosting activity's appState. The matching row shows the play
 * icon and pressed background, and its position and top offset are saved through dataLoader. Rows
 * are reused through a view holder in the row's tag, and refreshList redraws them.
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
import com.zalbetro.fast.models.quran.Quran;

import app.ui.BaseActivity;

import java.util.List;
import java.util.Locale;

/**
 * Lists Quran items and marks the one appState reports as selected with the play icon and pressed
 * background.
 */
public class QuransAdapter extends BaseAdapter {

    private Context activity;

    private LayoutInflater inflater;

    private List<Quran> qurans;

    /**
     * activity must be a BaseActivity for the casts in getView.
     */
    public QuransAdapter(Activity activity, List<Quran> qurans) {
        // The list is kept by reference, not copied, so changes to it appear after
        // notifyDataSetChanged.
        this.qurans = qurans;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    /**
     * Left-pads short numbers to four digits: 7 -> "0007", 42 -> "0042", 120 -> "0120"; 1500 stays
     * "1500", and -5 becomes "000-5" through the first branch.
     */
    public String formatNumber(int number) {
        if (number < 10) {
            return "000" + String.valueOf(number);
        } else if (number >= 10 && number <= 99) {
            return "00" + String.valueOf(number);
        } else if (number > 99 && number < 999) {
            return "0" + String.valueOf(number);
        } else {
            return String.valueOf(number);
        }

    }

    @Override
    public int getCount() {
        return qurans.size();
    }

    @Override
    public Quran getItem(int position) {
        return qurans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QuransAdapterViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_view_item_quran, parent, false);
            holder = new QuransAdapterViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (QuransAdapterViewHolder) convertView.getTag();
        }

        Quran quran = this.qurans.get(position);

        holder.name.setText(quran.getName());
        // The number from getNumber goes through Integer.valueOf and formatNumber, so 5 shows as
        // 0005.
        holder.number.setText(String.format(Locale.ENGLISH, "%s", formatNumber(Integer.valueOf(quran.getNumber()))));


        Quran selectedQuran = ((BaseActivity) activity).appState.getSelectedQuran();


        // Background and both icons are reset on every bind, because a recycled row may still show
        // the play icon from its earlier position.
        holder.listViewItem.setBackgroundResource(R.drawable.selector_category_list_view_item);

        // This adapter only ever hides the pause icon.
        holder.pause.setVisibility(View.GONE);
        holder.play.setVisibility(View.GONE);

        // Favorite visibility comes straight from the item as an Android View visibility value.
        holder.fav.setVisibility(quran.getFavVisibility());

        // Reference comparison: only the exact instance from appState matches; a null selection
        // marks no row.
        if (selectedQuran == quran) {
            // Each bind of the selected row writes its position and current top offset again, so
            // the saved offset follows scrolling.
            holder.play.setVisibility(View.VISIBLE);
            holder.listViewItem.setBackgroundResource(R.drawable.selector_category_list_view_item_pressed);

            ((BaseActivity) activity).dataLoader.saveInt("SELECTED_QURAN_POSITION", position);
            ((BaseActivity) activity).dataLoader.saveInt("SELECTED_QURAN_Y_POSITION", convertView.getTop());
        }

        return convertView;
    }

    public static class QuransAdapterViewHolder {
        @BindView(R.id.list_item_quran_name)
        TextView name;
        @BindView(R.id.list_item_quran_number)
        TextView number;
        @BindView(R.id.list_item_pause_icon)
        ImageView pause;
        @BindView(R.id.list_item_play_icon)
        ImageView play;
        @BindView(R.id.quran_list_fav_icon)
        ImageView fav;
        @BindView(R.id.quran_list_item_container)
        ConstraintLayout listViewItem;

        public QuransAdapterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Redraws the visible rows so the play icon follows appState's selection.
     */
    public void refreshList(int categoryIndex) {
        notifyDataSetChanged();
    }

}
