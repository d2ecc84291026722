/*
 * Binds IJKPlayerFragment's channel number TextView by id as a required view, which fails with the
 * field name if the view is absent; unbind releases nothing.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

import butterknife.internal.Utils;

public class IJKPlayerFragment_ViewBinding implements Unbinder {
    public IJKPlayerFragment_ViewBinding(IJKPlayerFragment target, View source) {
        target.channelNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'channelNumber'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
