/*
 * Looks up the Quran row's name and number texts, pause, play and favorite icons and container
 * layout by id, and assigns each to its holder field, failing at once if a view is missing or of
 * another type.
 */
package com.zalbetro.fast.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

public class QuransAdapter$QuransAdapterViewHolder_ViewBinding implements Unbinder {
  public QuransAdapter$QuransAdapterViewHolder_ViewBinding(QuransAdapter.QuransAdapterViewHolder target, View source) {
    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_quran_name, "field 'name'", TextView.class);
    target.number = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_quran_number, "field 'number'", TextView.class);
    // The pause and play icon ids are the same ones the radio row binding uses.
    target.pause = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_pause_icon, "field 'pause'", ImageView.class);
    target.play = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_play_icon, "field 'play'", ImageView.class);
    target.fav = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.quran_list_fav_icon, "field 'fav'", ImageView.class);
    target.listViewItem = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.quran_list_item_container, "field 'listViewItem'", ConstraintLayout.class);
  }

  /**
   * Empty because nothing is kept that would need releasing.
   */
  @Override
  public void unbind() {
  }
}
