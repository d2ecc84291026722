package app.nav;

import android.content.Context;

import app.ui.BaseActivity;
import com.zalbetro.fast.R;

/**
 * One instance per process. Each getInstance call binds it to the context passed, so a recreated
 * activity replaces the destroyed one.
 */
public class TvNavigator {


    private static volatile TvNavigator instance;
    private static Object lock = new Object();

    private Context context;


    public TvNavigator(Context context) {
        this.context = context;
    }


    /**
     * The volatile field and the second null check under the lock keep two threads from creating
     * separate instances.
     */
    public static TvNavigator getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TvNavigator(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * Runs synchronously in this order: section 1, live preparation, live display, then the TV
     * fragment in frame_content. The context must be a BaseActivity.
     */
    public void openTv() {
        ((BaseActivity) context).appState.setSection(1);
        ((BaseActivity) context).catalogHelper.selectDefaultChannel();
        ((BaseActivity) context).catalogHelper.linkChannelCategories();
        ((BaseActivity) context).preferences.addFragment("fragment_tv", R.id.frame_content);
    }
}
