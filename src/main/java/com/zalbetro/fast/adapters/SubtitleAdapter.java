/*
 * Lists Subtitle entries by language name and marks the one that the hosting activity's appState
 * reports as selected. The context must be a BaseActivity, because every getView call casts it to
 * read appState. The selection is read again for each row, so redrawing the list is enough to move
 * the mark.
 */
package com.zalbetro.fast.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.subtitle.Subtitle;

import app.ui.BaseActivity;

import java.util.List;

public class SubtitleAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<Subtitle> subtitles = null;
    private Context context;

    public SubtitleAdapter(Context context, List<Subtitle> subtitles) {
        this.context = context;
        this.subtitles = subtitles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Subtitle getItem(int position) {
        return subtitles.get(position);
    }

    @Override
    public int getCount() {
        return subtitles.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.text_view_subtitle_item, null);
        }

        Subtitle selectedSubtitle;
        selectedSubtitle = ((BaseActivity) context).appState.getSelectedSubtitle();

        // The comparison below uses identity, so it matches only when appState holds this same
        // Subtitle instance, not an equal copy.
        Subtitle subtitle = getItem(position);

        TextView nameText = view.findViewById(R.id.subtitle_name);
        nameText.setText(subtitle.getLanguage());

        // Only the selected subtitle's row gets the background; every other row, recycled ones
        // included, is cleared.
        if (selectedSubtitle == subtitle){
            nameText.setBackground(context.getResources().getDrawable(R.drawable.selector_vod_category_radio_button));
        } else {
            nameText.setBackground(null);
        }
        return view;
    }
}
