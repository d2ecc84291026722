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
        binder.fragmentManager = activity.getSupportFragmentManager();
        return binder;
    }

    @Override
    public Fragment addFragment(@NonNull String fragment, @IdRes int container)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return "fragment_loading".equals(fragment) ? attachFragment(fragment, container) : super.addFragment(fragment, container);
        }
        handler.post(() -> super.addFragment(fragment, container));
        return null;
    }

    @Override
    public Fragment removeFragment(@NonNull String fragment)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return super.removeFragment(fragment);
        }
        handler.post(() -> super.removeFragment(fragment));
        return null;
    }
}
