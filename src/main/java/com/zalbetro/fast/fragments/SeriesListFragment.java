/*
 * Shows the series catalogue as a poster grid in a RecyclerView and syncs favourite flags.
 * initViews sets up the layout and spacing, loads the filtered series through CatalogHelper,
 * refreshes the selected series in appState, and then reconciles its favourite flag with the
 * loaded SeriesInfo. Favourite changes flip the series right away, record the change in the
 * MainActivity favourites store and send a request.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.adapters.CustomGridLayoutManager;
import com.zalbetro.fast.adapters.SeriesPosterAdapter;
import com.zalbetro.fast.models.Series.Series;
import com.zalbetro.fast.models.seriesinfo.SeriesInfo;

import java.util.List;

import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.CatalogHelper;

public class SeriesListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SeriesPosterAdapter adapter;

    private List<Series> seriesItems;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_serieses;
    }

    @Override
    public void initViews(View view) {
        title = "fragment_series";
        rootView = view;
        pageIndex = 5;
        recyclerView = view.findViewById(R.id.series_list);
        // The 2 and RecyclerView.HORIZONTAL go to CustomGridLayoutManager. Spacing is the
        // dimen_15dp resource in pixels.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(hostActivity, 2, RecyclerView.HORIZONTAL, false);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacingInPixels));
        recyclerView.setLayoutManager(gridLayoutManager);
        loadSeries(((BaseActivity) hostActivity).appState.isFavoritesOnly(), ((BaseActivity) hostActivity).appState.isSearchMode());
        ((BaseActivity) hostActivity).appState.updateSelectedSeries();
        toggleSelectedFavorite();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    public void loadSeries(boolean favoritesOnly, boolean isSearching) {
        // A selected category named "Favorite", in any letter case, always loads favourites,
        // whatever favoritesOnly says.
        seriesItems = ((BaseActivity) hostActivity).appState.getSelectedCategoryName().equalsIgnoreCase("Favorite")?CatalogHelper.getInstance(hostActivity).listSeries(((BaseActivity) hostActivity).sharedObject.getSerieses(), ((BaseActivity) hostActivity).appState.getSelectedLanguage(),((BaseActivity) hostActivity).appState.getSelectedCategory(),
                true, isSearching):CatalogHelper.getInstance(hostActivity).listSeries(((BaseActivity) hostActivity).sharedObject.getSerieses(), ((BaseActivity) hostActivity).appState.getSelectedLanguage(),((BaseActivity) hostActivity).appState.getSelectedCategory(),
                favoritesOnly, isSearching);
        // clickListener goes to the adapter, so poster taps reach the shared listener with no
        // listener set here.
        adapter = new SeriesPosterAdapter(hostActivity, seriesItems, clickListener);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    public void toggleSelectedFavorite(){
        Series series = ((BaseActivity) hostActivity).appState.getSelectedSeries();
        SeriesInfo info = ((BaseActivity) hostActivity).appState.getSeriesInfo();
        if (series != null && info != null && series.getId().equals(info.getId()) && info.isFav() != series.isFav())
        toggleFavorite(((BaseActivity) hostActivity).appState.getSelectedSeries());
    }

    @SuppressLint("CheckResult")
    public void toggleFavorite(final Series series) {
        ((MainActivity)hostActivity).favorites.addData(series.isFav()?"del":"add",3,Integer.parseInt(series.getId()));
        series.setFavVisibility(series.isFav()?View.GONE:View.VISIBLE);
        series.setFav(!series.isFav());
        adapter.notifyDataSetChanged();
        ((MainActivity)hostActivity).requestManager.toggleFavorite(series.isFav()?"add":"del",3,Integer.valueOf(series.getId()));
    }

    // Applies the same spacing on every side of each item.
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }

    /**
     * Null until loadSeries has run.
     */
    public SeriesPosterAdapter getAdapter() {
        return adapter;
    }
}
