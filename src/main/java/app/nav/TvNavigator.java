package app.nav;

import android.content.Context;
import android.util.Log;

import app.ui.BaseActivity;
import com.zalbetro.fast.R;
import callbacks.FavoriteCallback;

/**
 * One instance per process. Each getInstance call binds it to the context passed, so a recreated
 * activity replaces the destroyed one.
 */
public class TvNavigator {


    private static volatile TvNavigator instance;
    private static Object lock = new Object();

    private Context context;


    public TvNavigator(Context context) {
        // These callbacks are created but never registered
        new FavoriteCallback() {
            @Override
            public void onComplete() {
                ((BaseActivity) TvNavigator.this.context).preferences.addFragment("fragment_tv", R.id.frame_content);
            }

            @Override
            public void onSuccess(Object result) {
                ((BaseActivity) TvNavigator.this.context).catalogHelper.selectDefaultChannel();
                ((BaseActivity) TvNavigator.this.context).catalogHelper.linkChannelCategories();
            }

            @Override
            public void onError(Throwable cause) {

            }

            @Override
            public void onStart() {

            }
        };

        new FavoriteCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(Throwable cause) {

            }

            @Override
            public void onStart() {

            }
        };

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
        // This callback is never registered; the TV screen is opened directly below
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                ((BaseActivity) context).catalogHelper.selectDefaultQuran();
            }

            @Override
            public void onError(Throwable cause) {

            }

            @Override
            public void onComplete() {
                Log.i("Tovrin","onComplete==");
                ((BaseActivity) context).preferences.addFragment("fragment_tv", R.id.frame_content);
            }
        };
        ((BaseActivity) context).appState.setSection(1);
        ((BaseActivity) context).catalogHelper.selectDefaultChannel();
        ((BaseActivity) context).catalogHelper.linkChannelCategories();
        ((BaseActivity) context).preferences.addFragment("fragment_tv", R.id.frame_content);
    }
}
