/*
 * Shows the VOD list for the current language and category in a horizontal RecyclerView grid with
 * even spacing. loadVods asks CatalogHelper to filter the shared VOD list and installs a new
 * adapter for the result. initViews loads with appState's favorites and recent flags.
 * checkFavorite then compares the selected VodInfo with the selected Vod, and when their marks
 * disagree it sends a toggle whose completion updates the Vod and redraws the grid.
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
import com.zalbetro.fast.adapters.VodAdapter;
import com.zalbetro.fast.models.vod.Vod;
import com.zalbetro.fast.models.vodinfo.VodInfo;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

import callbacks.FavoriteCallback;

import app.ui.CatalogHelper;

import java.util.List;

/**
 * Grid of VOD items for the selected language and category, filtered by the favorites and search
 * flags.
 */
public class VodGridFragment extends BaseFragment {

    private RecyclerView vodList;
    private List<Vod> vods;
    private VodAdapter vodAdapter;
    private VodInfo selectedInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vods;
    }

    @Override
    public void initViews(View view) {
        title = "fragment_vod";
        rootView = view;
        pageIndex  = 2;
        vodList = view.findViewById (R.id.vod_list);
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(hostActivity, 2,RecyclerView.HORIZONTAL, false);
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
        // Each item gets the spacing on all four sides, so neighbours end up two spacings apart.
        vodList.addItemDecoration(new SpacingDecoration(space));
        vodList.setLayoutManager(gridLayoutManager);
        // loadVods must run before checkFavorite, because a toggle's completion calls
        // notifyDataSetChanged on the adapter that loadVods creates. The second flag passed is
        // isRecentOnly.
        loadVods(((BaseActivity) hostActivity).appState.isFavoritesOnly(), ((BaseActivity) hostActivity).appState.isRecentOnly());
        selectedInfo = ((BaseActivity) hostActivity).appState.getSelectedVodInfo();
        checkFavorite();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

        public class SpacingDecoration extends RecyclerView.ItemDecoration {
            private int spacing;

            public SpacingDecoration(int spacing) {
                this.spacing = spacing;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spacing;
                outRect.top= spacing;
                outRect.bottom = spacing;
                outRect.right = spacing;
            }
        }

    public VodAdapter getAdapter() {
        return vodAdapter;
    }

    /**
     * Each call builds a new list and adapter and sets it on the RecyclerView, so getAdapter
     * returns the latest one. vodList must already be bound by initViews.
     */
    public void loadVods(boolean favoritesOnly, boolean isSearching) {
        vods = CatalogHelper.getInstance(hostActivity).listVods(((BaseActivity) hostActivity).sharedObject.getVods(), ((BaseActivity) hostActivity).appState.getSelectedLanguage(), ((BaseActivity) hostActivity).appState.getSelectedCategory(), favoritesOnly, isSearching);
        vodAdapter = new VodAdapter(hostActivity, vods, clickListener);
        vodList.setAdapter(vodAdapter);
        vodAdapter.notifyDataSetChanged();
    }

    /**
     * A toggle is sent only when the selected info is of the selected Vod and its favourite mark differs from the Vod's.
     */
    @SuppressLint("CheckResult")
    public void checkFavorite() {
        Vod vod = ((BaseActivity) hostActivity).appState.getSelectedVod();
        if (vod != null) {
            // selectedInfo must be non-null here. Ids are compared as strings with equals.
            if(selectedInfo.isFav() != vod.isFav() && selectedInfo.getId().equals(vod.getId())) {
                toggleFavorite( vod);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void toggleFavorite(final Vod vod) {
        // The callback is registered on the shared request manager before the request is sent.
        // "del" is sent for a favorite and "add" otherwise.
        FavoriteCallback favCallback = new FavoriteCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                System.out.println("object: " + result );
            }

            @Override
            public void onComplete() {
                // The visibility is set from the old flag before the flag flips. A favorite Vod
                // gets GONE and becomes a non-favorite, and a plain one gets VISIBLE and becomes a
                // favorite.
                vod.setFavVisibility( vod.isFav() ? View.GONE : View.VISIBLE);
                vod.setFav(!vod.isFav());
                vodAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        };
        ((MainActivity)hostActivity).requestManager.setListener( favCallback);
        ((MainActivity)hostActivity).requestManager.toggleFavorite( vod.isFav() ? "del" : "add", 2, Integer.valueOf(vod.getId()));
    }
}
