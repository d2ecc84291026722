/*
 * Supplies a list of Language entries to an AdapterView, one row per entry, showing each entry's
 * name. The constructor stores the list reference without copying it, so the row count and row
 * contents follow whatever the list holds when the view asks. getView reuses convertView when it
 * is given one and otherwise inflates popup_lang_list_item.
 */
package com.zalbetro.fast.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.language.Language;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private AbsListView listView = null;
    private List<Language> languages = null;

    public LanguageAdapter(Context context, List<Language> languages) {

        this.languages = languages;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public Language getItem(int position) {
        return languages.get(position);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.popup_lang_list_item, null);
        }

        TextView nameText = view.findViewById(R.id.lang_name);

        Language language = getItem(position);

        nameText.setText(language.getName());

        return view;
    }
}
