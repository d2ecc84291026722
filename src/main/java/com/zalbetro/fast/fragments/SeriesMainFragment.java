package com.zalbetro.fast.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zalbetro.fast.R;
import com.zalbetro.fast.adapters.LanguageAdapter;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.language.Language;

import app.ui.BaseActivity;
import app.ui.BaseFragment;
import utils.Analytics;

/**
 * Series screen. The search box here is part of the layout rather than a popup, and it is wired
 * once in initViews.
 */
public class SeriesMainFragment extends BaseFragment {

    private SeriesListFragment series;
    private CategoriesFragment categories;
    private ActionsFragment actions;
    private HeaderFragment header;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_series;
    }

    @Override
    public void initViews(View view) {
        title = "fragment_tv";
        Analytics.logScreen(hostActivity,"Series");
        ((BaseActivity) hostActivity).appState.showingEpg = false;
        ((BaseActivity) hostActivity).appState.inFavorite = true;
        ((BaseActivity) hostActivity).appState.searching = true;
        rootView = view;
        // Must come after rootView is set, because setupSearch finds the search box through
        // rootView.
        setupSearch();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    public void showLanguageMenu() {
        PopupWindow languagePopup = ((BaseActivity) hostActivity).popupFactory.createPopupWindow();
        GridView gridView = ((BaseActivity) hostActivity).popupFactory.createGridView(5);
        gridView.setAdapter(new LanguageAdapter(hostActivity, ((BaseActivity) hostActivity).sharedObject.getSerLanguages()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Language item = (Language) parent.getItemAtPosition(position);
                selectLanguage(item);
            }
        });
        languagePopup.setContentView(gridView);
        ((BaseActivity) hostActivity).appState.setPopupWindow(languagePopup);
        if (actions!=null) {
            languagePopup.showAsDropDown(actions.changeLanguage, 0, 0);
        }
    }

    /**
     * Same steps as for radios: first category or none, header updated, then categories and list
     * reloaded. Exceptions are printed and swallowed.
     */
    private void selectLanguage(Language item) {
        try{
            Category category = null;
            ((BaseActivity) hostActivity).appState.setSelectedLanguage(item);
            if (item.getCategories().size()>0)
                category = item.getCategories().get(0);
            ((BaseActivity) hostActivity).appState.setSelectedCategory(category);
            if (header!=null) {
                header.setHeaderLanguage(getString(R.string.header_text,getString(R.string.tvseries),item.getName()));
            }
            refreshCategories(true, false, false,false);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void refreshSeriesList(boolean favoritesList, boolean isSearching) {
        if (series!=null) {
            series.loadSeries(favoritesList, isSearching);
        }
    }

    /**
     * Does nothing, including no list reload, when the categories fragment is absent.
     */
    public void refreshCategories(boolean focusSelected, boolean hideCategories, boolean favoritePage, boolean isSearching) {
        if (categories!=null) {
            categories.showCategories(((BaseActivity) hostActivity).appState.getSection(), focusSelected, hideCategories,false);
            refreshSeriesList(favoritePage, isSearching);
        }
    }

    public SeriesListFragment getSeriesList() {
        return series;
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.findViewById(R.id.main_container).setBackground(getResources().getDrawable(R.drawable.background_tv));
        // Attaches actions, categories and the series list before refreshHeader reads them. This
        // screen has no player.
        actions = (ActionsFragment) childFragments.addFragment("fragment_actions", R.id.frame_actions);
        categories = (CategoriesFragment) childFragments.addFragment("fragment_categories", R.id.frame_categories);
        series = (SeriesListFragment) childFragments.addFragment("fragment_serieses", R.id.frame_serieses);
        header = (HeaderFragment) ((BaseActivity) hostActivity).preferences.findFragment("fragment_header");
        refreshHeader(false);
    }

    /**
     * With no selected language and no search text outside favourite mode, the header gets an
     * empty name instead of failing.
     */
    public void refreshHeader(boolean removeSearch) {
        if (actions!=null){
            actions.setShowFavoritesText(getString(((BaseActivity) hostActivity).appState.isFavoritesOnly()?R.string.show_all:R.string.show_favorites));
        }
        Language language = ((BaseActivity) hostActivity).appState.getSelectedLanguage();
        if (header!=null) {
            if (TextUtils.isEmpty(((BaseActivity) hostActivity).appState.getSearchText())) {
                header.setHeaderLanguage(getString(R.string.header_text,getString(R.string.tvseries),
                        ((BaseActivity) hostActivity).appState.isFavoritesOnly()?getString(R.string.favorite_series):language!=null?language.getName():""));
            } else {
                header.setHeaderLanguage(getString(R.string.header_text,getString(R.string.tvseries),
                        getString(R.string.search_results) +":"+ ((BaseActivity) hostActivity).appState.getSearchText()));
            }
            header.setHeaderBackground(R.color.color_40_000000);
        }
        // Only clears search mode when asked, but always clears the stored search text. The
        // watcher stores it again on the next edit.
        if (removeSearch){
            ((BaseActivity) hostActivity).appState.setSearchMode(false);
        }
        ((BaseActivity) hostActivity).appState.setSearchText("");
    }

    public void setupSearch() {
        ((BaseActivity) hostActivity).appState.showingSearchPopup = true;
        EditText searchInput = rootView.findViewById(R.id.search_input_jal);
        // The text is set before the watcher is added, so the restored query doesn't trigger a
        // reload.
        searchInput.setText(((BaseActivity) hostActivity).appState.getSearchText());
        refreshCategories(true, false,false, false);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((BaseActivity) hostActivity).appState.setSearchText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the categories with the selected one focused. Any text hides
                // them and searches.
                boolean isSearching = !TextUtils.isEmpty(s);
                refreshCategories(!isSearching, isSearching,false, isSearching);
                refreshHeader(true);
            }
        });
    }
}
