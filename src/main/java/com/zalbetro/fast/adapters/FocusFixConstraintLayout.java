/*
 * A ConstraintLayout whose clearFocus does nothing while it has no parent and runs normally once
 * it is attached to one.
 */
package com.zalbetro.fast.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class FocusFixConstraintLayout extends ConstraintLayout {
    public FocusFixConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void clearFocus() {
        if (getParent() != null)
            super.clearFocus();
    }
}
