/*
 * This is the last step of a section 1 click. It records the clicked button's id as
 * selectedButtonId, clearing initialFocus if it is set, and reports the click to clickListener
 * with gained = false and the button's position.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.RadioButton;

import app.ui.BaseActivity;

class ClickDelayRunnable implements Runnable {
    final PostClickRunnable postRunnable;

    ClickDelayRunnable(PostClickRunnable clickRunnable) {
        postRunnable = clickRunnable;
    }

    @Override
    public void run() {

        ((BaseActivity) postRunnable.listener.fragment.hostActivity).appState.isLoading();

        View view = postRunnable.view;
        if (postRunnable.listener.fragment.initialFocus) {
            postRunnable.listener.fragment.initialFocus = false;
            postRunnable.listener.fragment.selectedButtonId = postRunnable.listener.button.getId();
        }
        // The id is stored whether or not initialFocus was set, so FocusDelayRunnable can later
        // send focus back to this button.
        postRunnable.listener.fragment.selectedButtonId = postRunnable.listener.button.getId();
        if (postRunnable.listener.fragment.clickListener != null) {
            postRunnable.listener.fragment.clickListener.onRadioChanged((RadioButton) view, false, postRunnable.listener.position);
        }
    }
}
