/*
 * Binds channelNumber to the channel_number view. findRequiredViewAsType fails if that view is
 * missing or is not a TextView, and unbind leaves the field set.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbetro.fast.R;

public class PlayerFragment_ViewBinding implements Unbinder {

  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    target.channelNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'channelNumber'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
