/*
 * Drives the settings screen: it opens the settings fragment and runs two request-manager
 * operations, login and reloadSettings. When either succeeds, it refreshes the subscription info
 * of that fragment if one is found. Both request methods register a logging FavoriteCallback
 * before starting, and neither touches appState. openSettings adds the fragment before setting
 * section 6, the reverse of the order the other navigators use.
 */
package app.nav;

import android.content.Context;
import android.util.Log;

import app.ui.BaseActivity;
import com.zalbetro.fast.R;
import com.zalbetro.fast.fragments.SettingsFragment;
import callbacks.FavoriteCallback;

/**
 * One instance per process, bound to the context of the latest getInstance call. Every method
 * casts that context to BaseActivity.
 */
public class SettingsNavigator {


    private static volatile SettingsNavigator instance;
    private static Object lock = new Object();

    private Context context;


    public SettingsNavigator(Context context) {
        this.context = context;
    }


    /**
     * The first call creates the object under the lock; every call then rebinds context to its
     * argument.
     */
    public static SettingsNavigator getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SettingsNavigator(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }


    /**
     * reset is passed to login as is; the callback reacts only through the settings fragment.
     */
    public void applySettings(boolean reset) {
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {
                Log.i("Tovrin","onBefore");
            }

            @Override
            public void onSuccess(Object result) {
                // Looked up by tag when the result arrives, so success has no visible effect
                // unless the settings fragment is present at that moment.
                SettingsFragment fragment = (SettingsFragment) ((BaseActivity) context).preferences.findFragment("fragment_settings");
                if (fragment != null) {
                    fragment.refreshSubscriptionInfo();
                }
            }

            @Override
            public void onError(Throwable cause) {
                Log.i("Tovrin","onCompleteError");
            }

            @Override
            public void onComplete() {
                Log.i("Tovrin","onComplete");
            }
        };
        ((BaseActivity) context).requestManager.setListener(callback);
        ((BaseActivity) context).requestManager.login(reset);
    }

    /**
     * Uses the same callback behaviour as applySettings but starts reloadSettings instead of
     * login.
     */
    public void resetSettings(boolean reset) {
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {
                Log.i("Tovrin","onBefore");
            }

            @Override
            public void onSuccess(Object result) {
                SettingsFragment fragment = (SettingsFragment) ((BaseActivity) context).preferences.findFragment("fragment_settings");
                if (fragment != null) {
                    fragment.refreshSubscriptionInfo();
                }
            }

            @Override
            public void onError(Throwable cause) {
                Log.i("Tovrin","onCompleteError");
            }

            @Override
            public void onComplete() {
                Log.i("Tovrin","onComplete");
            }
        };
        ((BaseActivity) context).requestManager.setListener(callback);
        ((BaseActivity) context).requestManager.reloadSettings();
    }


    /**
     * Makes no request and uses no callback: both steps run at once, within this call.
     */
    public void openSettings() {
        ((BaseActivity) context).preferences.addFragment("fragment_settings", R.id.frame_content);
        ((BaseActivity) context).appState.setSection(6);
    }

}
