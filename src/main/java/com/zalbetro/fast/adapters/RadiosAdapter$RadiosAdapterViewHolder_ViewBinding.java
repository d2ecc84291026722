/*
 * Looks up the radio row's name and number texts, pause, play and favorite icons and container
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

public class RadiosAdapter$RadiosAdapterViewHolder_ViewBinding implements Unbinder {
  public RadiosAdapter$RadiosAdapterViewHolder_ViewBinding(RadiosAdapter.RadiosAdapterViewHolder target, View source) {
    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_radio_name, "field 'name'", TextView.class);
    target.number = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_radio_number, "field 'number'", TextView.class);
    target.pause = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_pause_icon, "field 'pause'", ImageView.class);
    target.play = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_play_icon, "field 'play'", ImageView.class);
    // The favorite icon and container use radio-specific ids, while the pause and play ids match
    // those of Quran rows.
    target.fav = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.radio_list_fav_icon, "field 'fav'", ImageView.class);
    target.listViewItem = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.radio_list_item_container, "field 'listViewItem'", ConstraintLayout.class);
  }

  /**
   * Empty as nothing is held that needs releasing.
   */
  @Override
  public void unbind() {
  }
}
