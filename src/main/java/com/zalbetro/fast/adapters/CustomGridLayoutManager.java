package com.zalbetro.fast.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Left from position 0 or 1 and right from the last two positions return the focused view, so
     * focus stays put.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {

        int position = getPosition(focused);
        int count =getItemCount();


        // Keep focus on the first elements if we move left and there is no more.
        if ((position == 0 || position == 1) && direction == View.FOCUS_LEFT)
            return focused;
        // Keep focus on the last elements if we move right and there is no more.
        if (position == count -1 || position == count -2 && direction == View.FOCUS_RIGHT)

            return direction == View.FOCUS_RIGHT ? focused : super.onInterceptFocusSearch(focused, direction);
        // && binds tighter than ||, so the last position enters the branch above for any
        // direction; the ternary hands non-right moves on to here.
        return super.onInterceptFocusSearch(focused, direction);
    }
}
