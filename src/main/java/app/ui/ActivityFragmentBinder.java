/*
 * Adds and removes fragments with FragmentBinder's logic on the activity's support
 * FragmentManager. On the main thread the work runs at once and the fragment is returned. From any
 * other thread the work is posted to the main looper and null is returned at once, because the
 * fragment exists only after the posted task runs.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;


/**
 * FragmentBinder over the activity's FragmentManager; calls from other threads are posted to the
 * main thread.
 */
public class ActivityFragmentBinder extends FragmentBinder
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ActivityFragmentBinder getInstance(BaseActivity activity)
    {
        ActivityFragmentBinder binder = new ActivityFragmentBinder();
        // Each call builds a new binder, and its fragmentManager is set before it is returned.
        binder.fragmentManager = activity.getSupportFragmentManager();
        return binder;
    }

    @Override
    public Fragment addFragment(@NonNull String tag, @IdRes int container)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the "fragment_loading" tag goes through attachFragment instead of
            // the inherited add. A call posted from another thread always uses the inherited add,
            // even for that tag.
            return "fragment_loading".equals(tag) ? attachFragment(tag, container) : super.addFragment(tag, container);
        }
        handler.post(() -> super.addFragment(tag, container));
        return null;
    }

    @Override
    public Fragment removeFragment(@NonNull String tag)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return super.removeFragment(tag);
        }
        handler.post(() -> super.removeFragment(tag));
        return null;
    }
}
