/*
 * Finds the category-name TextView in a list row and assigns it to the holder's name field.
 */
package com.zalbetro.fast.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

public class CategoriesAdapter$CategoriesAdapterViewHolder_ViewBinding implements Unbinder {
  public CategoriesAdapter$CategoriesAdapterViewHolder_ViewBinding(CategoriesAdapter.CategoriesAdapterViewHolder target,
      View source) {
    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_category_name, "field 'name'", TextView.class);
  }

  /**
   * Empty because the constructor keeps no reference that would need releasing.
   */
  @Override
  public void unbind() {
  }
}
