/*
 * Drives the VOD browse screen: onResume attaches the actions, categories and grid child fragments
 * and finds the shared header, and the methods here keep them in step with the host's appState.
 * Picking a language from the popup stores it with its first category, rewrites the header and
 * refreshes the lists. Each edit in the search box is written into appState, then the lists are
 * rebuilt with search flags and the header is rebuilt, which ends by clearing the stored search
 * text.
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

import utils.Analytics;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

/**
 * VOD browse screen. Its child fragments are looked up in onResume and stay null until then, so every
 * use is null-checked.
 */
public class BrowseFragment extends BaseFragment {
    /**
     * Its changeLanguage view is the anchor for the language popup, so without it the popup is
     * never shown.
     */
    private ActionsFragment actionsFragment;
    private CategoriesFragment categoriesFragment;
    private VodGridFragment vodsFragment;
    private HeaderFragment headerFragment;

    /**
     * Runs from a popup click. It stores the language and its first category in appState, writes
     * the language name into the header, then refreshes with the selection focused, categories
     * shown, favorites off and no search. An exception is printed and swallowed, and any steps
     * already done stay in effect.
     */
    private void selectLanguage(Language language) {
        try {
        ((BaseActivity) hostActivity).appState.setSelectedLanguage(language);

            // A language with no categories leaves the selected category null, and one whose list
            // is [A, B] selects A.
            Category selectedCategory =
                    language.getCategories().size() > 0 ? language.getCategories().get(0) : null;

            ((BaseActivity) hostActivity).appState.setSelectedCategory(selectedCategory);

        if (headerFragment != null) {
            headerFragment.setHeaderLanguage(getString(R.string.header_text, getString(R.string.vods), language.getName()) );
        }



            refreshLists(true, false,false, false );

        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until onResume has attached the grid. The two flags go straight to loadVods.
     */
    public void refreshVods(boolean favoritesOnly, boolean isSearching) {
        if (vodsFragment != null) {

            vodsFragment.loadVods(favoritesOnly, isSearching);

        }
    }

    /**
     * The grid is reloaded only inside the categories check, so before onResume neither list
     * changes. The fourth showCategories argument is always false.
     */
    public void refreshLists(boolean focusSelected, boolean hideCategories, boolean favoritesOnly, boolean isSearching) {

        if (categoriesFragment != null) {
            categoriesFragment.showCategories(((BaseActivity) hostActivity).appState.getSection(), focusSelected, hideCategories, false );
            refreshVods(favoritesOnly, isSearching);
        }
    }

    @Override
    public int getLayoutId() {
        return (R.layout.fragment_vod);
    }

    /**
     * Resets favoritesOnly to false each time the view is built. rootView must be set before
     * setupSearch, which finds the search input through it.
     */
    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.vodDetailOpen = false;
        title = "fragment_tv";
        Analytics.logScreen(hostActivity, "Vod");
        ((BaseActivity) hostActivity).appState.browseOpen  = true;
        ((BaseActivity) hostActivity).appState.favoritesOnly = false;
        rootView = view;
        setupSearch();
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * Builds a fresh popup listing the shared VOD languages and registers it in appState. It is
     * shown below actionsFragment.changeLanguage only when the actions fragment exists; otherwise
     * it is built and registered but not displayed.
     */
    public void showLanguagePopup() {
        PopupWindow languagePopup = ((BaseActivity) hostActivity).popupFactory.createPopupWindow();
        GridView gridView = ((BaseActivity) hostActivity).popupFactory.createGridView(5);
        gridView.setAdapter(new LanguageAdapter(hostActivity, ((BaseActivity) hostActivity).sharedObject.getVodLanguages()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Language selectedLanguage = (Language) parent.getItemAtPosition(position);
                selectLanguage(selectedLanguage);
            }
        });
        languagePopup.setContentView(gridView);
        ((BaseActivity) hostActivity).appState.setPopupWindow(languagePopup);
        if (actionsFragment != null) {
            languagePopup.showAsDropDown(actionsFragment.changeLanguage, 0, 0);
        }
    }
    public VodGridFragment getVodsFragment() {
        return vodsFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.findViewById(R.id.main_container).setBackground(getResources().getDrawable(R.drawable.background_tv));
        // Child fragments are attached again on every resume, so the fields track the current
        // instances. updateHeader(false) then refreshes the header without touching the
        // full-screen state.
        actionsFragment = (ActionsFragment) childFragments.attachFragment("fragment_actions", R.id.frame_actions);
        categoriesFragment = (CategoriesFragment) childFragments.attachFragment("fragment_categories", R.id.frame_categories);
        vodsFragment = (VodGridFragment) childFragments.attachFragment("fragment_vods", R.id.frame_vods);
        headerFragment = (HeaderFragment) ((BaseActivity) hostActivity).preferences.findFragment("fragment_header");
        updateHeader(false);
    }

    /**
     * Sets the favorites toggle label, then picks the header subtitle. It uses the search text
     * when one is stored, else the favorites title in favorites mode, else the selected language
     * name, or an empty string with no language. For search text "abc" the subtitle is the
     * search_results string followed by ":abc". The stored search text is cleared at the end of
     * every call, whatever endSearch is.
     */
    public void updateHeader(boolean endSearch) {
        if (actionsFragment != null) {
            actionsFragment.setShowFavoritesText(getString(((BaseActivity) hostActivity).appState.isFavoritesOnly() ? R.string.show_all : R.string.show_favorites));
        }
        Language selectedLanguage = ((BaseActivity) hostActivity).appState.getSelectedLanguage();
        if (headerFragment != null) {
            if (TextUtils.isEmpty(((BaseActivity) hostActivity).appState.getSearchText())) {
                headerFragment.setHeaderLanguage(getString(R.string.header_text, getString(R.string.vods),
                        ((BaseActivity) hostActivity).appState.isFavoritesOnly() ? getString(R.string.favorite_vods) : selectedLanguage != null ? selectedLanguage.getName() : ""));
            } else {
                headerFragment.setHeaderLanguage(getString(R.string.header_text, getString(R.string.vods), getString(R.string.search_results) + ":"+((BaseActivity) hostActivity).appState.getSearchText()));
            }
            headerFragment.setHeaderBackground(R.color.color_40_000000);
        }
        // Only a call with endSearch true ends the active search.
        if(endSearch) {
            ((BaseActivity) hostActivity).appState.setFullScreen(false);
        }
        ((BaseActivity) hostActivity).appState.setSearchText("");
    }

    public void setupSearch() {
        ((BaseActivity) hostActivity).appState.searchOpen = true;
        final EditText searchInput = rootView.findViewById(R.id.search_input_jal);
        // The stored text is filled in before the watcher is added, so restoring it does not
        // trigger a refresh.
        searchInput.setText(((BaseActivity) hostActivity).appState.getSearchText());
        refreshLists(true, false, false, false);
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
                // Empty text gives refreshLists(true, false, false, false), and text "ab" gives
                // refreshLists(false, true, false, true), which hides categories. Lists are
                // rebuilt before updateHeader, while appState still holds the typed text.
                boolean isSearching = !TextUtils.isEmpty(s);
                refreshLists(!isSearching, isSearching, false, isSearching );
                updateHeader(true);
            }
        });
    }
}
