/*
 * Base for full-screen activities. onCreate applies the window flag, inflates the subclass layout
 * and binds views, builds the shared helpers and stores, registers the activity in a static list
 * and only then calls initViews. Network subscriptions live in a static map keyed by name and
 * shared by every activity; they are disposed by key or all at once on destroy. onDestroy
 * unregisters the activity and ends the process once the list is empty outside a configuration
 * change.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.zalbetro.fast.IptvApplication;
import com.zalbetro.fast.api.RequestManager;
import com.zalbetro.fast.models.fav.FavDatabase;
import com.zalbetro.fast.models.fav.ResumeDatabase;
import com.zalbetro.fast.models.shared.SharedObject;

import app.listeners.ClickListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseActivity extends androidx.fragment.app.FragmentActivity implements ClickListener {


    /**
     * Static list of live instances; register adds to it, finishActivity removes from it, and
     * onDestroy checks whether it is empty.
     */
    public static ArrayList<BaseActivity> activities = new ArrayList<>();

    /**
     * Disposables for running requests, kept static so any activity can cancel a call started by
     * another through disposeByKey.
     */
    public static HashMap<String, Disposable> mDisposables = new HashMap<>();

    /**
     * Acts only when isDisposed() is false; otherwise the entry stays in the map.
     */
    private static void disposeApiCall(String key, Disposable disposable) {
        if (disposable != null && (!disposable.isDisposed())) {
            System.out.println("dunmore disposed: " + key);
            disposable.dispose();
            mDisposables.remove(key);
        }
    }

    /**
     * Cancels every still-active call in the shared map, including ones another activity started.
     */
    private void disposeAllApiCalls() {
        // Iterate over a copy, since disposeApiCall removes entries from the map
        if (mDisposables.size() > 0)
            new HashMap<>(mDisposables).forEach((key, disposable) -> disposeApiCall(key, disposable));
    }

    /**
     * Unlike disposeApiCall, the entry is removed even when isDisposed() is true, so the key never lingers.
     */
    public static void disposeByKey(String key) {
        if (mDisposables.containsKey(key)) {
            Disposable disposable = mDisposables.get(key);
            if (disposable != null && (!disposable.isDisposed())) {
                System.out.println("dunmore disposed: " + key);
                disposable.dispose();
            }
            mDisposables.remove(key);
            System.out.println("dunmore mDisposableList: " + mDisposables);
        }
    }

    public Activity activity;

    public ActivityFragmentBinder preferences;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Duplicates are not checked, so registering the same instance twice leaves it in the list
     * after one removal.
     */
    public ArrayList<BaseActivity> register(BaseActivity baseActivity) {
        if (null != activities) activities.add(baseActivity);
        return activities;
    }

    /**
     * Returns true only when the activity was in the list; finish() is called in both branches
     * either way.
     */
    public boolean finishActivity(Activity finishing) {
        boolean removed = false;
        if (null != activities && activities.contains(finishing)) {
            removed = activities.remove(finishing);
            finishing.finish();
        } else {
            finishing.finish();
        }
        return removed;
    }


    public SharedObject sharedObject;
    public FavDatabase favorites;
    public ResumeDatabase recents;
    public RequestManager requestManager;

    public CatalogHelper catalogHelper;
    public GridPopupFactory popupFactory;

    public AppState appState;

    public SettingsStore dataLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar, and is applied before the layout is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        // Binding needs the views created by setContentView, so it must stay after that call.
        ButterKnife.bind(this);

        IptvApplication application = (IptvApplication) getApplicationContext();
        AppSingleton.getInstance();
        activity = this;
        favorites = new FavDatabase(this);
        recents = new ResumeDatabase(this);

        sharedObject = SharedObject.getInstance(getApplicationContext());
        requestManager = RequestManager.getInstance(this);
        dataLoader = new SettingsStore(this);

        preferences = ActivityFragmentBinder.getInstance(this);

        FontLoader.getInstance(this);
        appState = AppState.getInstance();
        catalogHelper = CatalogHelper.getInstance(this);
        popupFactory = GridPopupFactory.getInstance(this);

        dataLoader.setDefaults();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The cast truncates: a density of 2.625 becomes 2.
        int density = (int) (metrics.density);
        System.out.println("density 0: " + getResources().getDisplayMetrics().toString());
        System.out.println("density 1: " + getWindowManager().getDefaultDisplay().toString());
        // DENSITY_DEFAULT is 160, so a density of 2.625 prints 420.
        System.out.println("densityDpi: " + (int) (DisplayMetrics.DENSITY_DEFAULT * metrics.density));
        System.out.println("density: " + density);
        System.out.println("metrics: " + metrics);
        // Registration and initViews come last, so subclasses find every field above already
        // assigned.
        register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from the list; the extra finish() call runs on an activity already
        // being destroyed.
        finishActivity(this);
        IptvApplication.getInstance().unregisterActivity(this);
        disposeAllApiCalls();
        // Destroying the last activity ends the whole process, so no static state here outlives it.
        // A rotation or a child activity finishing leaves the remaining activities running.
        if (activities.isEmpty() && !isChangingConfigurations())
            android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
