/*
 * Looks up the channel row's name and number texts, selection marker, favorite icon and container
 * layout by id and assigns them to the holder's fields, failing at once if any view is missing or
 * has another type.
 */
package com.zalbetro.fast.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

public class ChannelsAdapter$ChannelsAdapterViewHolder_ViewBinding implements Unbinder {
  public ChannelsAdapter$ChannelsAdapterViewHolder_ViewBinding(ChannelsAdapter.ChannelsAdapterViewHolder target,
      View source) {
    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_channel_name, "field 'name'", TextView.class);
    target.number = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_channel_number, "field 'number'", TextView.class);
    target.selectedMarker = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.SelectedChannel, "field 'selectedMarker'", ImageView.class);
    target.favorite = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_item_favorite_icon, "field 'favorite'", ImageView.class);
    target.listViewItem = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.channel_list_item_container, "field 'listViewItem'", ConstraintLayout.class);
  }

  /**
   * Left empty because the constructor keeps no reference to the holder or the row that could be
   * released.
   */
  @Override
  public void unbind() {
  }
}
