/*
 * Lets only the first click through until the main looper runs a posted reset. The flag is static,
 * so one accepted click blocks every instance, on every view, during that window.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener
{
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable resetRunnable = DebouncedClickListener::enableClick;
    static boolean clickReady = true;

    
    private static void enableClick()
    {
        clickReady = true;
    }

    public abstract void onDebouncedClick(View v);


    // Further clicks are ignored until the main looper has run the posted reset
    @Override
    public final void onClick(View v)
    {
        if (clickReady) {
            clickReady = false;
            // Posting before the callback means the reset still runs if onDebouncedClick throws.
            handler.post(resetRunnable);
            onDebouncedClick(v);
        }
    }

}
