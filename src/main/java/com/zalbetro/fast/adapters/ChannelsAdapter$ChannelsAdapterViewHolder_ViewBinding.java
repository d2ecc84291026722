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
    target.name = l1.d_2.e(source, R.id.list_item_channel_name, "field 'name'", TextView.class);
    target.number = l1.d_2.e(source, R.id.list_item_channel_number, "field 'number'", TextView.class);
    target.Seleco = l1.d_2.e(source, R.id.SelectedChannel, "field 'Seleco'", ImageView.class);
    target.favorite = l1.d_2.e(source, R.id.list_item_favorite_icon, "field 'favorite'", ImageView.class);
    target.listViewItem = l1.d_2.e(source, R.id.channel_list_item_container, "field 'listViewItem'", ConstraintLayout.class);
  }

  /**
   * Fields are not cleared.
   */
  @Override
  public void unbind() {
  }
}
