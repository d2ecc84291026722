/*
 * Handles a queued focus change for a section 1 button and keeps focus on the chosen button. When
 * focus has left the whole group and nothing is loading, it remembers this button and marks focus
 * as unsettled. The next run, once the group contains the remembered id, sends focus back to that
 * button and reports on it instead. A gain is reported only when the reported view's id minus 100
 * equals this listener's position, so a gain that was redirected away from its button is dropped.
 */
package com.zalbetro.fast.fragments;

import android.view.View;
import android.widget.RadioButton;

import app.ui.BaseActivity;

class FocusDelayRunnable implements Runnable {
    final CategoryFocusListener listener;
    final View view;
    final boolean gained;

    FocusDelayRunnable(CategoryFocusListener focusListener, View view, boolean focusGained) {
        listener = focusListener;
        this.view = view;
        gained = focusGained;
    }

    @Override
    public void run() {
        // This is read when the queued run starts, after the focus change has finished.
        boolean hasFocus = listener.group.hasFocus();
        boolean loading = ((BaseActivity)listener.fragment.hostActivity).appState.isLoading();
        View view = this.view;
        if(listener.fragment.initialFocus) {
            listener.fragment.initialFocus = false;
            listener.fragment.selectedButtonId = listener.button.getId();
        }
        if(!listener.fragment.focusSettled && !loading && listener.group.findViewById(listener.fragment.selectedButtonId) != null && !listener.fragment.initialFocus) {
            listener.fragment.focusSettled = true;
            view = listener.group.findViewById(listener.fragment.selectedButtonId);
            view.requestFocus();
        }
        else if(!hasFocus && !loading && !listener.fragment.initialFocus) {
            listener.fragment.selectedButtonId = listener.button.getId();
            listener.fragment.focusSettled = false;
        }

        if(listener.fragment.clickListener != null) {
            int focusedId = view.getId();
            if(gained) {
                // button ids are their position plus 100
                if(focusedId - 100 == listener.position) {
                    listener.fragment.clickListener.onRadioChanged((RadioButton) view, gained, listener.position);
                }
            } else {
                // Losses are always reported, with gained = false.
                listener.fragment.clickListener.onRadioChanged((RadioButton) view, gained, listener.position);
            }
        }
    }
}
