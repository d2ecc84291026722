/*
 * Hosts the series screen. It attaches the actions, categories and series-list children, and
 * drives them from appState's language, category, favourites and search state. The search box sits
 * in this fragment's own layout and is wired once in initViews. Typing stores the text in
 * appState, reloads through refreshCategories and rebuilds the header through refreshHeader, which
 * then clears the stored text. The child fields are set only in onResume, so every call that uses
 * them checks for null first.
 */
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

public class SeriesMainFragment extends BaseFragment {

    private SeriesListFragment seriesListFragment;
    private CategoriesFragment categoriesFragment;
    private ActionsFragment actionsFragment;
    private HeaderFragment headerFragment;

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
        // rootView must be set before setupSearch, which looks up the search box through it.
        rootView = view;
        setupSearch();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * The grid has 5 columns and lists getSerLanguages. The popup is opened only when
     * actionsFragment provides the anchor.
     */
    public void showLanguageMenu() {
        PopupWindow languagePopup = ((BaseActivity) hostActivity).popupFactory.createPopupWindow();
        GridView gridView = ((BaseActivity) hostActivity).popupFactory.createGridView(5);
        gridView.setAdapter(new LanguageAdapter(hostActivity, ((BaseActivity) hostActivity).sharedObject.getSerLanguages()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Language language = (Language) parent.getItemAtPosition(position);
                selectLanguage(language);
            }
        });
        languagePopup.setContentView(gridView);
        ((BaseActivity) hostActivity).appState.setPopupWindow(languagePopup);
        if (actionsFragment!=null) {
            languagePopup.showAsDropDown(actionsFragment.changeLanguage, 0, 0);
        }
    }

    /**
     * With no categories, the selected category is null. The list reloads with favourites and
     * search off. An exception is printed, and the state set before it stays.
     */
    private void selectLanguage(Language language) {
        try{
            Category category = null;
            ((BaseActivity) hostActivity).appState.setSelectedLanguage(language);
            if (language.getCategories().size()>0)
                category = language.getCategories().get(0);
            ((BaseActivity) hostActivity).appState.setSelectedCategory(category);
            if (headerFragment!=null) {
                headerFragment.setHeaderLanguage(getString(R.string.header_text,getString(R.string.tvseries),language.getName()));
            }
            refreshCategories(true, false, false,false);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void refreshSeriesList(boolean favoritesOnly, boolean isSearching) {
        if (seriesListFragment!=null) {
            seriesListFragment.loadSeries(favoritesOnly, isSearching);
        }
    }

    /**
     * favoritesOnly and isSearching go only to the list reload, and the categories always get
     * false as the last argument. Without a categories fragment, the list isn't reloaded either.
     */
    public void refreshCategories(boolean focusSelected, boolean hideCategories, boolean favoritesOnly, boolean isSearching) {
        if (categoriesFragment!=null) {
            categoriesFragment.showCategories(((BaseActivity) hostActivity).appState.getSection(), focusSelected, hideCategories,false);
            refreshSeriesList(favoritesOnly, isSearching);
        }
    }

    public SeriesListFragment getSeriesList() {
        return seriesListFragment;
    }

    /**
     * The children are attached in order: actions, categories, series list. The header comes from
     * preferences, and refreshHeader(false) keeps search mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        hostActivity.findViewById(R.id.main_container).setBackground(getResources().getDrawable(R.drawable.background_tv));
        actionsFragment = (ActionsFragment) childFragments.addFragment("fragment_actions", R.id.frame_actions);
        categoriesFragment = (CategoriesFragment) childFragments.addFragment("fragment_categories", R.id.frame_categories);
        seriesListFragment = (SeriesListFragment) childFragments.addFragment("fragment_serieses", R.id.frame_serieses);
        headerFragment = (HeaderFragment) ((BaseActivity) hostActivity).preferences.findFragment("fragment_header");
        refreshHeader(false);
    }

    /**
     * A null language shows an empty name instead of failing. The search text is cleared at the
     * end, so the next call shows the language or favourites header.
     */
    public void refreshHeader(boolean removeSearch) {
        if (actionsFragment!=null){
            actionsFragment.setShowFavoritesText(getString(((BaseActivity) hostActivity).appState.isFavoritesOnly()?R.string.show_all:R.string.show_favorites));
        }
        Language language = ((BaseActivity) hostActivity).appState.getSelectedLanguage();
        if (headerFragment!=null) {
            if (TextUtils.isEmpty(((BaseActivity) hostActivity).appState.getSearchText())) {
                headerFragment.setHeaderLanguage(getString(R.string.header_text,getString(R.string.tvseries),
                        ((BaseActivity) hostActivity).appState.isFavoritesOnly()?getString(R.string.favorite_series):language!=null?language.getName():""));
            } else {
                headerFragment.setHeaderLanguage(getString(R.string.header_text,getString(R.string.tvseries),
                        getString(R.string.search_results) +":"+ ((BaseActivity) hostActivity).appState.getSearchText()));
            }
            headerFragment.setHeaderBackground(R.color.color_40_000000);
        }
        if (removeSearch){
            ((BaseActivity) hostActivity).appState.setSearchMode(false);
        }
        ((BaseActivity) hostActivity).appState.setSearchText("");
    }

    /**
     * categoriesFragment is set only in onResume. When that hasn't run, the refreshCategories call
     * here does nothing. The saved text is put in before the watcher is added, so it doesn't
     * trigger a reload.
     */
    public void setupSearch() {
        ((BaseActivity) hostActivity).appState.showingSearchPopup = true;
        EditText searchInput = rootView.findViewById(R.id.search_input_jal);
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
                // This shows the typed text in the header, then turns search mode off and empties
                // the stored text.
                refreshHeader(true);
            }
        });
    }
}
