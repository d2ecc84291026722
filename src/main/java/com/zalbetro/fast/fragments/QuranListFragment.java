/*
 * Lists Quran entries in a ListView and turns selection into clicks. loadQurans gets entries from
 * CatalogHelper for appState's language and category with the favorites and search flags, installs
 * a new QuransAdapter and forwards clicks and selections to the inherited clickListener.
 * Navigation works on an index: onResume and the host's next and previous calls start from the
 * stored SELECTED_QURAN_POSITION, and selectItem highlights the row and fires a click, so a
 * programmatic selection takes the same path as a tap. Favorite changes go through MainActivity's
 * requestManager, and the entry's flag flips on completion.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.adapters.QuransAdapter;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.fav.FavItem;

import callbacks.FavoriteCallback;

import java.util.List;

import app.ui.CatalogHelper;
import app.ui.BaseActivity;
import app.ui.BaseFragment;

public class QuranListFragment extends BaseFragment {

    private ListView quranListView;
    private List<Quran> qurans;
    private QuransAdapter quransAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qurans_list;
    }

    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.menuOpen = false;
        title = "fragment_qurans";
        rootView = view;
        pageIndex = 4;

        quranListView = view.findViewById(R.id.quran_list);

        // The first load follows the current favorites and search state held in appState.
        loadQurans(((BaseActivity) hostActivity).appState.isFavoritesOnly(), ((BaseActivity) hostActivity).appState.isSearchMode());
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    /**
     * With 5 rows, position 4 gives 5, which fails the check, so nothing happens; position -1
     * gives 0 and selects the first row.
     */
    public void selectNext(int position){
        int nextPosition = position + 1;
        if(nextPosition < quransAdapter.getCount() && nextPosition >= 0)
            selectItem(nextPosition);
    }

    /**
     * Position 0 gives -1 and is ignored; with 5 rows, position 5 gives 4, the last row.
     */
    public void selectPrevious(int position){
        int previousPosition = position - 1;
        if(previousPosition < quransAdapter.getCount() && previousPosition >= 0)
            selectItem(previousPosition);
    }

    /**
     * refreshList runs first so the adapter marks the row, then performItemClick sends a freshly
     * built row view to the click listener as if the row were tapped. onResume passes its stored
     * index unchecked, so any exception is caught here and only printed.
     */
    public void selectItem(int position){
        try {
            quransAdapter.refreshList(position);
            quranListView.performItemClick(quransAdapter.getView(position, null, null), position, quransAdapter.getItemId(position));
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onResume() {
        super.onResume();

        selectItem(((BaseActivity) hostActivity).dataLoader.readInt("SELECTED_QURAN_POSITION"));
    }

    /**
     * Each call replaces qurans and quransAdapter and sets both listeners again, so a reference to
     * an earlier adapter no longer matches the list.
     */
    public void loadQurans(boolean favoritesOnly, boolean searchApplied){
        qurans = CatalogHelper.getInstance(hostActivity).listQurans(((BaseActivity) hostActivity).sharedObject.getQurans(), ((BaseActivity) hostActivity).appState.getSelectedLanguage(), ((BaseActivity) hostActivity).appState.getSelectedCategory(), favoritesOnly, searchApplied);
        quransAdapter = new QuransAdapter(hostActivity, qurans);
        quranListView.setAdapter(quransAdapter);
        quranListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                clickListener.onItemClick(adapterView, view, position, id);
            }
        });

        quranListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                clickListener.onItemSelected(adapterView, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        quransAdapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    public void toggleSelectedFavorite(){
        quransAdapter.getItem(((BaseActivity) hostActivity).dataLoader.readInt("TEMP_POSITION"));

        toggleFavorite(((BaseActivity) hostActivity).appState.getSelectedQuran());
    }

    /**
     * The flag changes locally only after onComplete. The request asks "del" when the entry is a
     * favorite and "add" otherwise. The callback replaces the listener on the host's
     * requestManager, which requires the host to be MainActivity.
     */
    @SuppressLint("CheckResult")
    public void toggleFavorite(Quran quran) {

        FavoriteCallback callback = new FavoriteCallback() {
            @Override
            public void onStart() {

            }

            // The returned entity replaces sharedObject's favorites list; the cast assumes it is a
            // List of FavItem.
            @Override
            public void onSuccess(Object entity) {
                System.out.println("object: " + entity);
                ((BaseActivity) hostActivity).sharedObject.setFavItemList((List<FavItem>) entity);
            }

            @Override
            public void onComplete() {
                // The visibility is chosen from isFav before setFav flips it: a favorite gets GONE
                // and becomes a non-favorite, and a non-favorite gets VISIBLE and becomes a
                // favorite.
                quran.setFavVisibility(quran.isFav()? View.GONE : View.VISIBLE);
                quran.setFav(!quran.isFav());
                quransAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable cause) {
                // Only prints the cause; onError itself leaves the entry's flag unchanged.
                cause.printStackTrace();
            }
        };

        ((MainActivity) hostActivity).requestManager.setListener(callback);
        ((MainActivity) hostActivity).requestManager.toggleFavorite(quran.isFav()? "del" : "add", 4, Integer.valueOf(quran.getId()));
    }

}
