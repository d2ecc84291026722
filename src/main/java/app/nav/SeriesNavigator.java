/*
 * Moves the app into section 5 and opens the series screens. openSeries uses data the activity
 * already holds, while loadSeriesDetail and openEpisode register a FavoriteCallback, start a
 * request and act only in onSuccess. One hands the result list to a detail fragment already shown;
 * the other adds that detail fragment. Every method sets section 5 before any request result
 * arrives.
 */
package app.nav;

import android.content.Context;

import app.ui.BaseActivity;
import com.zalbetro.fast.R;
import com.zalbetro.fast.fragments.SeriesDetailFragment;
import com.zalbetro.fast.models.Series.Series;
import callbacks.FavoriteCallback;

import java.util.List;

/**
 * One instance per process, bound to the latest context passed to getInstance. Each method casts
 * that context to BaseActivity.
 */
public class SeriesNavigator {


    private static volatile SeriesNavigator instance;
    private static Object lock = new Object();

    private Context context;


    public SeriesNavigator(Context context) {
        this.context = context;
    }


    public static SeriesNavigator getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SeriesNavigator(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }


    /**
     * Results go to a detail fragment that must already be showing, unlike openEpisode, which adds
     * it.
     */
    public void loadSeriesDetail(Series series) {
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                // The fragment is looked up by tag when the result arrives, not when the request
                // starts.
                SeriesDetailFragment fragment = (SeriesDetailFragment) ((BaseActivity) context).preferences.findFragment("fragment_series_detail");
                // A null lookup or a result that is not a List drops the result, and the screen
                // stays as it was.
                if (fragment != null && result instanceof List) {
                    // The raw List goes through unchecked, so setItems receives whatever element
                    // type the request produced.
                    fragment.setItems((List) result);
                }
            }


            @Override
            public void onError(Throwable cause) {

            }

            @Override
            public void onComplete() {

            }
        };
        ((BaseActivity) context).appState.setSection(5);
        ((BaseActivity) context).requestManager.setListener(callback);
        ((BaseActivity) context).requestManager.loadEpisodes(series);
    }


    /**
     * Makes no request: the section, the default series and the category links are all set, in
     * that order, before addFragment runs.
     */
    public void openSeries() {
        ((BaseActivity)context).appState.setSection(5);
        ((BaseActivity)context).catalogHelper.selectDefaultSeries();
        ((BaseActivity)context).catalogHelper.linkSeriesCategories();
        ((BaseActivity)context).preferences.addFragment("fragment_series", R.id.frame_content);
    }


    /**
     * position goes to the request manager unchanged, and the detail fragment is added only on
     * success, so a failed load leaves the current screen.
     */
    public void openEpisode(Series series, int position) {
        FavoriteCallback callback = new FavoriteCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                ((BaseActivity)context).preferences.addFragment("fragment_series_detail", R.id.frame_content);
                }

            @Override
            public void onError(Throwable cause) {

            }

            @Override
            public void onComplete() {

            }
        };
        ((BaseActivity)context).appState.setSection(5);
        ((BaseActivity)context).requestManager.setListener(callback);
        ((BaseActivity)context).requestManager.loadSeriesDetail(series, position);
    }
}
