package com.zalbetro.fast.fragments;

import android.os.Bundle;
import android.view.View;

import com.zalbetro.fast.R;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

/**
 * Loading screen with a spinner. Building its views sets appState.menuOpen to false, and it sets
 * no pageIndex.
 */
public class LoadingFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_loading;
    }

    @Override
    public void initViews(View rootView) {
        ((BaseActivity) hostActivity).appState.menuOpen = false;
        this.rootView = rootView;
        this.title = "fragment_loading";
    }

    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {

    }
}
