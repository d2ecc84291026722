/*
 * Shows the radio catalogue in a ListView and forwards taps and focus changes to the shared
 * clickListener. loadRadios filters the host's radios through CatalogHelper by the selected
 * language and category and by the favourites and search flags. Stepping and resuming go through
 * clickItem, which fakes a tap so that the normal click path runs. A favourite toggle sends a
 * request and flips the radio's flag only when that request completes.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.adapters.RadiosAdapter;
import com.zalbetro.fast.models.radio.Radio;

import java.util.List;

import app.ui.BaseActivity;
import app.ui.BaseFragment;
import callbacks.FavoriteCallback;
import app.ui.CatalogHelper;

public class RadioListFragment extends BaseFragment {

    private ListView list;
    private List<Radio> radios;
    private RadiosAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qurans_list;
    }

    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.showingEpg = false;
        title = "fragment_channels";
        rootView = view;
        pageIndex = 1;
        list = view.findViewById(R.id.quran_list);
        loadRadios(((BaseActivity) hostActivity).appState.isFavoritesOnly(), ((BaseActivity) hostActivity).appState.isSearchMode());
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * Each call replaces the radio list, the adapter and both listeners. Reloading after a filter
     * change therefore starts a new adapter instead of updating the old one.
     */
    public void loadRadios(boolean favoritesOnly, boolean isSearching) {
        radios = CatalogHelper.getInstance(hostActivity).listRadios(((BaseActivity) hostActivity).sharedObject.getRadios(), ((BaseActivity) hostActivity).appState.getSelectedLanguage(), ((BaseActivity) hostActivity).appState.getSelectedCategory(),
                favoritesOnly, isSearching);
        adapter = new RadiosAdapter(hostActivity,radios);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                clickListener.onItemClick(adapterView, view, position, id);
            }
        });
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                clickListener.onItemSelected(adapterView, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * For example, with 5 items and index 4, nextIndex is 5, which fails the bound, so nothing is
     * clicked.
     */
    public void selectNext(int index) {
        int nextIndex = index + 1;
        if (nextIndex < adapter.getCount() && nextIndex>=0) {
            clickItem(nextIndex);
        }
    }

    /**
     * With index 0, previousIndex is -1 and nothing is clicked.
     */
    public void selectPrevious(int index) {
        int previousIndex = index - 1;
        if (previousIndex < adapter.getCount() && previousIndex>=0) {
            clickItem(previousIndex);
        }
    }

    /**
     * Builds a detached row with getView and passes it to performItemClick, which fires the
     * listener set in loadRadios. Any exception is printed and the click is dropped. That includes
     * a bad position or a null adapter before loadRadios runs.
     */
    public void clickItem(int position) {
        try {
            adapter.refreshList(position);
            View item = adapter.getView(position, null, null);
            list.performItemClick(item, position, adapter.getItemId(position));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public void toggleSelectedFavorite() {
        adapter.getItem(((BaseActivity) hostActivity).dataLoader.readInt("TEMP_POSITION"));
        toggleFavorite(((BaseActivity) hostActivity).appState.getSelectedRadio());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays a click on the stored position, so coming back to the fragment runs the normal
        // click handling again.
        clickItem(((BaseActivity) hostActivity).dataLoader.readInt("SELECTED_RADIO_POSITION"));
    }

    /**
     * The action comes from the current flag: a favourite sends "del", otherwise "add". The
     * listener replaces whatever was set on the shared requestManager.
     */
    @SuppressLint("CheckResult")
    public void toggleFavorite(final Radio radio) {
        FavoriteCallback favCallback = new FavoriteCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object object) {
                System.out.println("object: "+object);
            }

            @Override
            public void onComplete() {
                // Visibility is taken from the old flag before the flip. A former favourite gets
                // GONE, then isFav becomes false.
                radio.setFavVisibility(radio.isFav() ? View.GONE : View.VISIBLE);
                radio.setFav(!radio.isFav());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        ((MainActivity)hostActivity).requestManager.setListener(favCallback);
        ((MainActivity)hostActivity).requestManager.toggleFavorite(radio.isFav()?"del":"add",5,radio.getId());
    }
}
