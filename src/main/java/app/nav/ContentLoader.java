/*
 * Starts the request manager's initialize step for the current BaseActivity, with a callback whose
 * four methods all do nothing, so nothing here reacts to the outcome.
 */
package app.nav;

import android.content.Context;

import app.ui.BaseActivity;
import callbacks.FavoriteCallback;

/**
 * One instance per process. Each getInstance call binds it to the context passed, so a recreated
 * activity replaces the destroyed one.
 */
public class ContentLoader {


    private static volatile ContentLoader instance;
    private static Object lock = new Object();

    private Context context;


    public ContentLoader(Context context) {
        this.context = context;
    }
    /**
     * Creation is double-checked under the lock; the context assignment after it runs on every
     * call.
     */
    public static ContentLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ContentLoader(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }


    /**
     * The empty callback is registered before initialize starts, so no earlier callback from these
     * classes is the one set during this request.
     */
    public void loadContent() {
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(Throwable cause) {

            }

            @Override
            public void onComplete() {

            }
        };
        ((BaseActivity) context).requestManager.setListener(callback);
        ((BaseActivity) context).requestManager.initialize();
    }

    /**
     * Has an empty body; calling it changes neither instance nor context.
     */
    public void release() {
    }
}
