package com.zalbetro.fast.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.fast.R;

import app.ui.BaseFragment;

/**
 * Declares only the channel number overlay. Everything else it does comes from BaseFragment.
 */
public class IJKPlayerFragment extends BaseFragment {
    TextView channelNumber;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_player;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initViews(View view) {
    }
}
