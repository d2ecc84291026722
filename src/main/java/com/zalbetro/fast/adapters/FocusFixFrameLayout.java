/*
 * The same guard for a FrameLayout: clearFocus is skipped while getParent() is null and passed on
 * once the view is attached.
 */
package com.zalbetro.fast.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FocusFixFrameLayout extends FrameLayout {
    public FocusFixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void clearFocus() {
        if (getParent() != null)
            super.clearFocus();
    }
}
