/*
 * Turns a click on a VOD or series tile into a selection and a navigation step. onScrollChanged
 * finds the tile's adapter through the view's parent RecyclerView and picks the casting for that
 * adapter from the sender code. It then records the item on the activity's appState and asks
 * VodNavigator or SeriesNavigator to open it. getInstance hands out one shared handler but
 * replaces its context with the newest one on each call, so later work uses the last activity
 * passed in.
 */
package controllers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.adapters.LaserSeriesAdapter;
import com.zalbetro.fast.adapters.LavodAdapter;
import com.zalbetro.fast.adapters.SeriesAdapter;
import com.zalbetro.fast.adapters.SeriesPosterAdapter;
import com.zalbetro.fast.adapters.VodAdapter;
import com.zalbetro.fast.models.Series.Series;
import com.zalbetro.fast.models.vod.Vod;

import app.nav.SeriesNavigator;
import app.nav.VodNavigator;
import app.ui.BaseActivity;

/**
 * Handles tile clicks and focus changes from the VOD and series adapters. The sender code tells
 * which adapter the tile belongs to: 2 VodAdapter, 7 LavodAdapter, 5 SeriesPosterAdapter,
 * 8 LaserSeriesAdapter, 9 SeriesAdapter.
 */
public class FocusHandler {
    private Context context;
    /**
     * volatile lets double-checked locking in getInstance publish a fully built handler to other
     * threads.
     */
    private static volatile FocusHandler instance = null;
    private static Object lock = new Object();

    public FocusHandler(Context context) {
        this.context = context;
    }

    public static FocusHandler getInstance(Context context) {
        FocusHandler localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new FocusHandler(context);
                }
            }
        }
        // Runs on every call, not just the first, so the shared handler always acts on the
        // caller's context. That context must be a BaseActivity, because onScrollChanged casts it.
        localInstance.context = context;
        return localInstance;
    }

    public void onFocusChanged(View view, boolean hasFocus, int position) {
    }

    public void onScrollChanged(View view, int position, int sender) {
        // A negative position, such as RecyclerView.NO_POSITION (-1), means the view is no longer
        // bound to an item, so nothing is selected.
        if (position < 0) {
            return;
        }
        // The view must sit directly in a RecyclerView, and that RecyclerView's adapter must be
        // the class the sender names, or the casts below throw.
        RecyclerView.Adapter adapter = ((RecyclerView) view.getParent()).getAdapter();
        Vod vod = null;
        Series series = null;
        // For example, sender 7 with position 3 takes item 3 of a LavodAdapter as a vod. A code
        // not listed leaves both vod and series null, so the call does nothing.
        switch (sender) {
            case 2:
                vod = ((VodAdapter) adapter).getItem(position);
                break;
            case 7:
                vod = ((LavodAdapter) adapter).getItem(position);
                break;
            case 5:
                series = ((SeriesPosterAdapter) adapter).getItem(position);
                break;
            case 8:
                series = ((LaserSeriesAdapter) adapter).getItem(position);
                break;
            case 9:
                series = ((SeriesAdapter) adapter).getSeries(position);
                break;
        }
        // The item is stored on appState before navigation begins, and the position is passed
        // along with it.
        if (vod != null) {
            ((BaseActivity) context).appState.setSelectedVod(vod);
            VodNavigator.getInstance(context).openVodDetail(vod, position);
        }
        if (series != null) {
            ((BaseActivity) context).appState.setSelectedSeries(series);
            SeriesNavigator.getInstance(context).openEpisode(series, position);
        }
    }
}
