/*
 * Handles focus changes on section 1 category buttons. It does not act during the change; it posts
 * a FocusDelayRunnable to the group with the view and the gained flag, so the group's focus state
 * is read once the change has finished.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class CategoryFocusListener implements View.OnFocusChangeListener {
    final CategoriesFragment fragment;
    final RadioGroup group;
    final RadioButton button;
    final int position;

    CategoryFocusListener(CategoriesFragment fragment, RadioGroup radioGroup, final RadioButton categoryButton, final int position) {
        this.fragment = fragment;
        group = radioGroup;
        button = categoryButton;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean gainFocus) {
        group.post(new FocusDelayRunnable(this, v, gainFocus));
    }
}
