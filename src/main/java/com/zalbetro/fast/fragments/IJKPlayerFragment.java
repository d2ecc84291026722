package com.zalbetro.fast.fragments;

import app.ui2.BaseFragment;

/**
 * Declares no members. Everything it does comes from BaseFragment.
 */
public class IJKPlayerFragment extends BaseFragment {
}
