/*
 * Handles clicks on section 1 category buttons. It moves focus to the clicked view, then posts a
 * PostClickRunnable, which posts a ClickDelayRunnable. As a result the click is reported after
 * runnables queued ahead of it, such as the one CategoryFocusListener posts for the focus change.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class CategoryClickListener implements View.OnClickListener {
    final CategoriesFragment fragment;
    final RadioGroup group;
    final RadioButton button;
    final int position;

    CategoryClickListener(CategoriesFragment fragment, RadioGroup radioGroup, final RadioButton categoryButton, final int position) {
        this.fragment = fragment;
        group = radioGroup;
        button = categoryButton;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        view.requestFocus();
        view.post(new PostClickRunnable(this, view));
    }
}
