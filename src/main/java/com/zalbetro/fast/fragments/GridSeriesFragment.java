/*
 * Shows the series catalog in a RecyclerView grid. initViews looks up the list, installs a
 * CustomGridLayoutManager with span count 2 and horizontal orientation plus a
 * GridSpacingDecoration, and then calls loadSeries. loadSeries filters the host's shared series
 * through CatalogHelper by the selected language and category and binds the result with a new
 * SeriesAdapter. Each loadSeries call replaces both the list and the adapter, so getSeriesAdapter
 * returns the latest adapter, and null before initViews has run.
 */
package com.zalbetro.fast.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.adapters.CustomGridLayoutManager;
import com.zalbetro.fast.adapters.SeriesAdapter;
import com.zalbetro.fast.models.Series.Series;

import java.util.List;

import app.ui.CatalogHelper;
import app.ui.BaseActivity;
import app.ui.BaseFragment;

public class GridSeriesFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private List<Series> seriesList;
    private SeriesAdapter seriesAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lafaser;
    }

    @Override
    public void initViews(View view) {
        title = "fragment_menu"; pageIndex = 9;
        rootView = view;

        recyclerView = view.findViewById(R.id.falaser_list);

        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(hostActivity,2,RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Resolved to pixels once here and passed as right, vertical, left to match the order of
        // the decoration's constructor parameters.
        int rightSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_03dp),
                verticalSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_05dp),
                leftSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_06dp);

        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new GridSpacingDecoration(rightSpacing, verticalSpacing, leftSpacing));

        loadSeries();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    public SeriesAdapter getSeriesAdapter() {
        return seriesAdapter;
    }

    public void loadSeries(){
        // Needs recyclerView from initViews, and hostActivity must be a BaseActivity or the casts
        // throw; item clicks reach the inherited clickListener through the adapter.
        seriesList = CatalogHelper.getInstance(hostActivity).listSeries(((BaseActivity) hostActivity).sharedObject.getSerieses(), ((BaseActivity) hostActivity).appState.getSelectedLanguage(), ((BaseActivity) hostActivity).appState.getSelectedCategory(), true, false);
        seriesAdapter = new SeriesAdapter(hostActivity, seriesList, clickListener);
        recyclerView.setAdapter(seriesAdapter);
        seriesAdapter.notifyDataSetChanged();
    }

    /**
     * This class is used to configure spacing around the
     * grid items in the recyclerview.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int rightSpacing;
        private int verticalSpacing;
        private int leftSpacing;

        public GridSpacingDecoration(int rightSpacing, int verticalSpacing, int leftSpacing) {
            this.rightSpacing = rightSpacing;
            this.verticalSpacing = verticalSpacing;
            this.leftSpacing = leftSpacing;
        }

        /**
         * Every item gets the same insets whatever its position, so gaps add up: with leftSpacing
         * 6 px and rightSpacing 3 px, neighbours across sit 9 px apart, and with verticalSpacing 5
         * px neighbours down sit 10 px apart.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // set spacing for each item
            outRect.left = leftSpacing;
            outRect.bottom = outRect.top = verticalSpacing;
            outRect.right = rightSpacing;

        }
    }

}
