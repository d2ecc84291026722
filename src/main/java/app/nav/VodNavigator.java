/*
 * Opens the Vod list and detail screens in section 2. openVod acts at once on data the activity
 * already holds. openVodDetail starts loadVodDetailPartial with a callback that adds the detail
 * fragment only on success, leaving the current screen in place on error. Both methods set section
 * 2 before anything else.
 */
package app.nav;

import android.content.Context;

import app.ui.BaseActivity;
import com.zalbetro.fast.R;
import com.zalbetro.fast.models.vod.Vod;
import callbacks.FavoriteCallback;

/**
 * One instance per process. It keeps the latest context passed in, which must be a BaseActivity.
 */
public class VodNavigator {


    private static volatile VodNavigator instance;
    private static Object lock = new Object();

    private Context context;


    public VodNavigator(Context context) {

        this.context = context;
    }

    /**
     * The instance is created once under the lock, and each call then stores its argument as the
     * context.
     */
    public static VodNavigator getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VodNavigator(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * No request is made. Unlike openSeries, only linkVodCategories runs before the fragment is shown.
     */
    public void openVod() {
        ((BaseActivity) context).appState.setSection(2);
        ((BaseActivity) context).catalogHelper.linkVodCategories();
        ((BaseActivity) context).preferences.addFragment("fragment_vod", R.id.frame_content);
    }

    /**
     * vod and position go to the request manager unchanged; section 2 is already set when the
     * request starts, so it stays set even if the load fails.
     */
    public void openVodDetail(Vod vod, int position) {
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {

            }

            // result is not read; any success value leads to the detail fragment being added.
            @Override
            public void onSuccess(Object result) {
                ((BaseActivity) context).preferences.addFragment("fragment_vod_detail", R.id.frame_content);
            }

            @Override
            public void onError(Throwable cause) {

            }

            @Override
            public void onComplete() {

            }
        };
        ((BaseActivity) context).appState.setSection(2);
        ((BaseActivity) context).requestManager.setListener(callback);
        ((BaseActivity) context).requestManager.loadVodDetailPartial(vod, position);
    }
}
