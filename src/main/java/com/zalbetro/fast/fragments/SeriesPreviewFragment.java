/*
 * Shows a horizontal preview strip of the first ten series in the host's shared list. initViews
 * sets a LinearLayoutManager and a LinearSpacingDecoration on the RecyclerView and then calls
 * loadSeries, which binds a new LaserSeriesAdapter whose clicks go to the inherited clickListener.
 * No language or category filter is applied, and each loadSeries call replaces the adapter that
 * getPreviewAdapter returns.
 */
package com.zalbetro.fast.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.adapters.LaserSeriesAdapter;
import com.zalbetro.fast.models.Series.Series;

import java.util.List;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

public class SeriesPreviewFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LaserSeriesAdapter previewAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lasers;
    }

    @Override
    public void initViews(View view) {
        title = "fragment_menu"; pageIndex = 8;
        rootView = view;

        recyclerView = view.findViewById(R.id.laser_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL,false));

        int rightSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_03dp),
                verticalSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_05dp),
                leftSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_06dp);

        // Passing false lets the RecyclerView relayout its own size when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(rightSpacing, verticalSpacing, leftSpacing));

        loadSeries();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    public LaserSeriesAdapter getPreviewAdapter() {
        return previewAdapter;
    }

    public void loadSeries(){
        List<Series> seriesList = ((BaseActivity) hostActivity).sharedObject.getSerieses();
        // subList gives a view over the shared list, not a copy: 25 series show items 0 to 9, 4
        // series show all four, and an empty list shows none.
        seriesList = seriesList.subList(0, Math.min(seriesList.size(), 10));
        previewAdapter = new LaserSeriesAdapter(hostActivity, seriesList, clickListener);
        recyclerView.setAdapter(previewAdapter);
        previewAdapter.notifyDataSetChanged();
    }

    /**
     * This class is used to configure spacing around the
     * items in the recyclerview.
     */
    public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

        private int rightSpacing;
        private int verticalSpacing;
        private int leftSpacing;

        public LinearSpacingDecoration(int rightSpacing, int verticalSpacing, int leftSpacing) {
            this.rightSpacing = rightSpacing;
            this.verticalSpacing = verticalSpacing;
            this.leftSpacing = leftSpacing;
        }

        /**
         * Every item gets the same insets, so horizontal neighbours sit leftSpacing plus
         * rightSpacing apart, for example 6 + 3 = 9 px, and each item carries verticalSpacing
         * above and below.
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
