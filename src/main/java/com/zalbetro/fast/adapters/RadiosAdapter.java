/*
 * Supplies radio station rows to a list view with name, zero-padded number and favorite icon. On
 * each bind the selected radio is read from the hosting activity's appState. The row holding that
 * same instance shows the play icon and the pressed radio background, and saves its position and
 * top offset through dataLoader. Rows are reused through a view holder stored in the row's tag,
 * and refreshList redraws them.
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
import com.zalbetro.fast.models.radio.Radio;

import app.ui.BaseActivity;

import java.util.List;
import java.util.Locale;

public class RadiosAdapter extends BaseAdapter {

    private Context activity;

    private LayoutInflater inflater;

    /**
     * Kept by reference; the adapter itself never changes it.
     */
    private List<Radio> radios;

    /**
     * activity must be a BaseActivity; getView casts it for appState and dataLoader.
     */
    public RadiosAdapter(Activity activity, List<Radio> radios) {
        this.radios = radios;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    /**
     * Pads small values to four digits: 3 -> "0003", 57 -> "0057", 250 -> "0250"; 1200 is returned
     * unchanged.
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
        return radios.size();
    }

    @Override
    public Radio getItem(int position) {
        return radios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RadiosAdapterViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_view_item_radio, parent, false);
            holder = new RadiosAdapterViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (RadiosAdapterViewHolder) convertView.getTag();
        }

        Radio radio = this.radios.get(position);

        holder.name.setText(radio.getName());
        // The number is converted and run through formatNumber, so radio 57 shows as 0057.
        holder.number.setText(String.format(Locale.ENGLISH, "%s", formatNumber(Integer.valueOf(radio.getNumber()))));


        Radio selectedRadio = ((BaseActivity) activity).appState.getSelectedRadio();


        // The radio-style normal background and hidden icons are set before the selection check,
        // so a recycled row loses any highlight from its earlier position.
        holder.listViewItem.setBackgroundResource(R.drawable.selector_category_radio_list_view_item);

        holder.pause.setVisibility(View.GONE);
        holder.play.setVisibility(View.GONE);

        // Favorite icon visibility is taken directly from the radio on every bind.
        holder.fav.setVisibility(radio.getFavVisibility());

        if (selectedRadio != null) {
            // Reference equality: an equal but distinct Radio object is not highlighted.
            if (selectedRadio == radio) {
                holder.play.setVisibility(View.VISIBLE);
                holder.listViewItem.setBackgroundResource(R.drawable.selector_radio_list_view_item_pressed);

                ((BaseActivity) activity).dataLoader.saveInt("SELECTED_RADIO_POSITION", position);
                ((BaseActivity) activity).dataLoader.saveInt("SELECTED_RADIO_Y_POSITION", convertView.getTop());



            }
        }
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields from the annotated ids when a row is first inflated.
     */
    public static class RadiosAdapterViewHolder {
        @BindView(R.id.list_item_radio_name)
        TextView name;
        @BindView(R.id.list_item_radio_number)
        TextView number;
        @BindView(R.id.list_item_pause_icon)
        ImageView pause;
        @BindView(R.id.list_item_play_icon)
        ImageView play;
        @BindView(R.id.radio_list_fav_icon)
        ImageView fav;
        @BindView(R.id.radio_list_item_container)
        ConstraintLayout listViewItem;


        public RadiosAdapterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Rebinds the visible rows so the play icon and background follow the current selection.
     */
    public void refreshList(int radioIndex) {
        notifyDataSetChanged();
    }

}
