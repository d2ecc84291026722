/*
 * Hosts the radio screen. It places actions, player, categories and list children in its frames,
 * and routes menu, search, favourite and playback commands to them. Language choice, search text
 * and favourites mode live in the host's appState. Changing them updates appState first, then
 * refreshCategories redraws the categories and reloads the list, and refreshHeader rewrites the
 * header. The last step of refreshHeader always clears the stored search text, so the header has
 * to be built before it.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zalbetro.fast.R;
import com.zalbetro.fast.adapters.LanguageAdapter;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.radio.Radio;

import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.player.TvPlayerController;
import utils.Analytics;

/**
 * Radio screen. The child fragments stay null until onResume attaches them. Every method here checks for
 * null first and does nothing when its fragment is missing.
 */
public class RadioMainFragment extends BaseFragment {

    private RadioListFragment radioListFragment;
    private CategoriesFragment categoriesFragment;
    private ActionsFragment actionsFragment;
    private HeaderFragment headerFragment;
    private PlayerFragment playerFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quran;
    }

    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.showingEpg = false;
        title = "fragment_radio";
        Analytics.logScreen(hostActivity,"Radio");
        ((BaseActivity) hostActivity).appState.inFavorite = false;
        ((BaseActivity) hostActivity).appState.searching = false;
        rootView = view;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * The grid has 5 columns and lists getQurLanguages. The popup is registered in appState even
     * when actionsFragment is null, but it is shown only when an anchor exists.
     */
    public void showLanguageMenu() {
        PopupWindow languagePopup = ((BaseActivity) hostActivity).popupFactory.createPopupWindow();
        GridView gridView = ((BaseActivity) hostActivity).popupFactory.createGridView(5);
        gridView.setAdapter(new LanguageAdapter(hostActivity, ((BaseActivity) hostActivity).sharedObject.getQurLanguages()));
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
     * The first category of the language becomes the selected one. A language with no categories
     * leaves the selected category null. The list then reloads with favourites and search both
     * off. An exception is printed, and the appState changes made before it stay.
     */
    private void selectLanguage(Language language) {
        try{
            Category category = null;
            ((BaseActivity) hostActivity).appState.setSelectedLanguage(language);
            if (language.getCategories().size()>0)
                category = language.getCategories().get(0);
            ((BaseActivity) hostActivity).appState.setSelectedCategory(category);
            if (headerFragment!=null) {
                headerFragment.setHeaderLanguage(getString(R.string.header_text,getString(R.string.radio),language.getName()));
            }
            refreshCategories(true, false, false,false);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The start index comes from the stored SELECTED_RADIO_POSITION, not from the ListView's own
     * selection.
     */
    public void selectPreviousRadio() {
        if (radioListFragment!=null) {
            radioListFragment.selectPrevious(((BaseActivity) hostActivity).dataLoader.readInt("SELECTED_RADIO_POSITION"));
        }
    }

    public void selectNextRadio(){
        if (radioListFragment!=null) {
            radioListFragment.selectNext(((BaseActivity) hostActivity).dataLoader.readInt("SELECTED_RADIO_POSITION"));
        }
    }

    public void togglePlayPause() {
        if (playerFragment!=null) {
            TvPlayerController tvPlayerController = playerFragment.getPlayer();
            if (tvPlayerController !=null){
                tvPlayerController.togglePlayPause();
            }
        }
    }

    /**
     * The radio acted on is appState's selected radio, as read by
     * RadioListFragment.toggleSelectedFavorite.
     */
    @SuppressLint("CheckResult")
    public void toggleRadioFavorite() {
        if (radioListFragment!=null) {
            radioListFragment.toggleSelectedFavorite();
        }
    }

    /**
     * The saved search text is put in before the TextWatcher is added. Filling the box therefore
     * doesn't trigger a reload itself, and the explicit refreshCategories call does the first
     * load.
     */
    public void showSearchPopup() {
        ((BaseActivity) hostActivity).appState.showingSearchPopup = true;
        PopupWindow searchPopup = ((BaseActivity) hostActivity).popupFactory.createPopupWindow();
        LayoutInflater layoutInflater
                = (LayoutInflater) hostActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View searchPopupView = layoutInflater.inflate(R.layout.popup_search_input, null);
        EditText searchInput = searchPopupView.findViewById(R.id.search_input);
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
                // Empty text returns to normal browsing with the selected category focused. Any text
                // hides the categories and reloads the list in search mode.
                boolean isSearching = !TextUtils.isEmpty(s);
                refreshCategories(!isSearching, isSearching,false, isSearching);
                // refreshHeader(true) shows "search results:text", turns search mode off and
                // clears the stored text. For example, typing "ab" stores "ab", reloads with
                // isSearching true, shows the "ab" header and then leaves the stored text empty.
                refreshHeader(true);
            }
        });
        searchPopup.setContentView(searchPopupView);
        ((BaseActivity) hostActivity).appState.setPopupWindow(searchPopup);
        if (actionsFragment!=null) {
            searchPopup.showAsDropDown(actionsFragment.openSearch, 0, 0);
        }
    }

    /**
     * favoritesOnly and isSearching reach only the list reload. The category display always gets
     * false as its last argument. If there is no categories fragment, the list isn't reloaded
     * either.
     */
    public void refreshCategories(boolean focusSelected, boolean hideCategories, boolean favoritesOnly, boolean isSearching) {
        if (categoriesFragment!=null) {
            categoriesFragment.showCategories(((BaseActivity) hostActivity).appState.getSection(), focusSelected, hideCategories,false);
            refreshRadioList(favoritesOnly, isSearching);
        }
    }

    public void refreshRadioList(boolean favoritesOnly, boolean isSearching) {
        if (radioListFragment!=null) {
            radioListFragment.loadRadios(favoritesOnly, isSearching);
        }
    }

    /**
     * Whether favourites mode is on picks both the actions label (show_all or show_favorites) and,
     * with no search text, the header name (favorite_radios or the language name). Because the
     * search text is cleared at the end, a second call shows the language or favourites header.
     * removeSearch only decides whether search mode is also turned off.
     */
    public void refreshHeader(boolean removeSearch) {
        if (actionsFragment!=null){
            actionsFragment.setShowFavoritesText(getString(((BaseActivity) hostActivity).appState.isFavoritesOnly()?R.string.show_all:R.string.show_favorites));
        }
        if (headerFragment!=null) {
            if (TextUtils.isEmpty(((BaseActivity) hostActivity).appState.getSearchText())) {
                headerFragment.setHeaderLanguage(getString(R.string.header_text,getString(R.string.radio),
                        ((BaseActivity) hostActivity).appState.isFavoritesOnly()?getString(R.string.favorite_radios):((BaseActivity) hostActivity).appState.getSelectedLanguage().getName()));
            } else {
                headerFragment.setHeaderLanguage(getString(R.string.header_text,getString(R.string.radio),
                        getString(R.string.search_results) + ":" + ((BaseActivity) hostActivity).appState.getSearchText()));
            }
            headerFragment.setHeaderBackground(R.color.color_40_000000);
        }
        if (removeSearch){
            ((BaseActivity) hostActivity).appState.setSearchMode(false);
        }
        ((BaseActivity) hostActivity).appState.setSearchText("");
    }

    public PlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The children are attached in order: actions, player, categories, list. Only then can
        // refreshHeader reach actionsFragment. The header comes from preferences and not from
        // childFragments.
        hostActivity.findViewById(R.id.main_container).setBackground(getResources().getDrawable(R.drawable.background_tv));
        actionsFragment = (ActionsFragment) childFragments.addFragment("fragment_actions", R.id.frame_actions);
        playerFragment = (PlayerFragment) childFragments.addFragment("fragment_exoplayer", R.id.frame_player);
        categoriesFragment = (CategoriesFragment) childFragments.addFragment("fragment_categories", R.id.frame_categories);
        radioListFragment = (RadioListFragment) childFragments.addFragment("fragment_radios", R.id.frame_qurans);
        headerFragment = (HeaderFragment) ((BaseActivity) hostActivity).preferences.findFragment("fragment_header");
        // false keeps the current search mode when the screen resumes.
        refreshHeader(false);
    }

    /**
     * The radio id is saved as text only when a player exists to play it.
     */
    public void playRadio(Radio selectedRadio) {
        if (playerFragment!=null) {
            playerFragment.playRadio(selectedRadio);
            ((BaseActivity) hostActivity).dataLoader.saveString("last_listened_radio_id",String.valueOf(selectedRadio.getId()));
        }
    }
}
