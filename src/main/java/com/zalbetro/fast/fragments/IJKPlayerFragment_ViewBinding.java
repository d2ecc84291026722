package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zalbetro.fast.R;

import binding.ViewUtils;

public class IJKPlayerFragment_ViewBinding implements Unbinder {
    public IJKPlayerFragment_ViewBinding(IJKPlayerFragment target, View source) {
        // The lookup result stays in a local variable and is never assigned to target.
        TextView channelNumber = ViewUtils.findRequiredViewAsType(source, R.id.channel_number, "field 'channelNumber'", TextView.class);
        throw null;
    }
}
