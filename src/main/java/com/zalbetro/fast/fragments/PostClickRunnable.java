/*
 * This is the middle step of a section 1 click: it reposts the work on the button's group as a
 * ClickDelayRunnable, which adds one more message-queue turn before the click is reported.
 */
package com.zalbetro.fast.fragments;

import android.view.View;

class PostClickRunnable implements Runnable {
    final CategoryClickListener listener;
    final View view;

    PostClickRunnable(CategoryClickListener clickListener, View view) {
        listener = clickListener;
        this.view = view;
    }

    @Override
    public void run() {

        listener.group.hasFocus();
        listener.group.post(new ClickDelayRunnable(this));

    }
}
