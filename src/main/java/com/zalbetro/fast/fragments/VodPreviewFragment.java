/*
 * Shows a horizontal preview strip of the first ten VOD entries from the host's shared list.
 * initViews gives the RecyclerView a LinearLayoutManager and a LinearVodSpacingDecoration, then
 * loadVods binds a new LavodAdapter whose clicks go to the inherited clickListener. Each loadVods
 * call replaces the adapter returned by getVodAdapter, which is null until initViews runs.
 */
package com.zalbetro.fast.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.adapters.LavodAdapter;
import com.zalbetro.fast.models.vod.Vod;

import java.util.List;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

public class VodPreviewFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LavodAdapter vodAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lvods;
    }

    @Override
    public void initViews(View view) {
        title = "fragment_menu"; pageIndex = 7;
        rootView = view;

        recyclerView = view.findViewById(R.id.lavod_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL,false));

        int rightSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_03dp),
                verticalSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_05dp),
                leftSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_06dp);

        // Passing true tells the RecyclerView its own size does not depend on adapter contents, so
        // content changes do not trigger a relayout of its size.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LinearVodSpacingDecoration(rightSpacing, verticalSpacing, leftSpacing));

        loadVods();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    public LavodAdapter getVodAdapter() {
        return vodAdapter;
    }

    public void loadVods(){
        List<Vod> vodsList = ((BaseActivity) hostActivity).sharedObject.getVods();
        // subList is a view over the shared list, not a copy; 3 entries show all three, and 40
        // show entries 0 to 9.
        vodsList = vodsList.subList(0, Math.min(vodsList.size(), 10));
        vodAdapter = new LavodAdapter(hostActivity, vodsList, clickListener);
        recyclerView.setAdapter(vodAdapter);
        vodAdapter.notifyDataSetChanged();
    }

    /**
     * This class is used to configure spacing around the
     * items in the recyclerview.
     */
    public class LinearVodSpacingDecoration extends RecyclerView.ItemDecoration {

        private int rightSpacing;
        private int verticalSpacing;
        private int leftSpacing;

        public LinearVodSpacingDecoration(int rightSpacing, int verticalSpacing, int leftSpacing) {
            this.rightSpacing = rightSpacing;
            this.verticalSpacing = verticalSpacing;
            this.leftSpacing = leftSpacing;
        }

        /**
         * Insets are uniform, so each item sits leftSpacing plus rightSpacing from its neighbour,
         * for example 6 + 3 = 9 px, with verticalSpacing above and below.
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
