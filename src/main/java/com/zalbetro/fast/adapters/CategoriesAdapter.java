/*
 * Supplies category rows to a list view, reusing each row's view and its tagged view holder. On
 * every bind it reads the current selection and section from the hosting activity's appState. The
 * selected row gets a highlight background chosen by section, and in sections 3 and 4 its position
 * and top offset are written through dataLoader. Rows change only when getView runs again, which
 * refreshList triggers through notifyDataSetChanged.
 */
package com.zalbetro.fast.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.category.Category;

import app.ui.BaseActivity;

import java.util.List;

/**
 * Lists categories and highlights the one the hosting BaseActivity's appState reports as
 * selected.
 */
public class CategoriesAdapter extends BaseAdapter {

    /**
     * Held as a Context but cast to BaseActivity in getView, so the constructor must receive a
     * BaseActivity.
     */
    private Context activity;
    private LayoutInflater inflater;
    private List<Category> categories;


    public CategoriesAdapter(Activity activity, List<Category> categories) {
        this.categories = categories;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so it follows the row's place in the list rather than
        // the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CategoriesAdapterViewHolder holder;
        // A holder is inflated and tagged only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_view_item_category, parent, false);
            holder = new CategoriesAdapterViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (CategoriesAdapterViewHolder) convertView.getTag();
        }

        Category category = this.categories.get(position);

        holder.name.setText(category.getName());

        Category selectedCategory = ((BaseActivity) activity).appState.getSelectedCategory();

        // Reset to the normal background first, because a recycled row may still show the
        // highlight from the position it held before.
        holder.name.setBackgroundResource(R.drawable.selector_category_list_view_item);

        // Compared by reference: only the very instance held by appState matches, not an equal
        // copy.
        if (category == selectedCategory) {
            int selectedTab = ((BaseActivity) activity).appState.getSection();
            // Section 3 takes the radio-style highlight; any other section takes the pressed
            // category highlight.
            holder.name.setBackgroundResource(selectedTab == 3 ? R.drawable.selector_radio_category_list_view_item : R.drawable.selector_category_list_view_item_pressed);

            // Remember the selected category and its scroll offset for the Quran (4) or radio (3) tab
            if (((BaseActivity) activity).appState.getSection() == 4) {

                ((BaseActivity) activity).dataLoader.saveInt("SELECTED_QURAN_CATEGORY_POSITION", position);
                ((BaseActivity) activity).dataLoader.saveInt("SELECTED_QURAN_CATEGORY_Y_POSITION", convertView.getTop());

            } else if (((BaseActivity) activity).appState.getSection() == 3) {

                ((BaseActivity) activity).dataLoader.saveInt("SELECTED_RADIO_CATEGORY_POSITION", position);
                ((BaseActivity) activity).dataLoader.saveInt("SELECTED_RADIO_CATEGORY_Y_POSITION", convertView.getTop());

            } else
                return convertView;


        }

        return convertView;
    }

    public static class CategoriesAdapterViewHolder {
        @BindView(R.id.list_item_category_name)
        TextView name;

        public CategoriesAdapterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Rebinds every visible row, so any change to appState's selection shows up.
     */
    public void refreshList(int categoryIndex) {
        notifyDataSetChanged();
    }

}
