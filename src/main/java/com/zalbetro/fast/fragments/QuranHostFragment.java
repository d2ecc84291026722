/*
 * Runs the Quran screen by routing actions to its child fragments. onResume attaches the actions,
 * player, categories and list children, fetches the header and refreshes its text, and the public
 * methods then act as the screen's entry points. Language choice and search text are written into
 * the host's appState, after which updateCategories redraws the categories and reloads the list
 * through refreshQuranList. Player commands reach the PlayerFragment's TvPlayerController only
 * when both exist, and list navigation starts from the SELECTED_QURAN_POSITION index stored in
 * dataLoader.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalbetro.fast.R;
import com.zalbetro.fast.adapters.LanguageAdapter;
import com.zalbetro.fast.api.RequestManager;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.quran.Quran;

import utils.Analytics;
import app.player.TvPlayerController;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import com.squareup.picasso.Picasso;

/**
 * Quran screen that shows the actions, player, categories and list fragments in their frames, and
 * looks up the shared header fragment. Child fields stay null until onResume runs, so every method
 * checks them before use.
 */
public class QuranHostFragment extends BaseFragment {

    private PlayerFragment playerFragment;
    private CategoriesFragment categoriesFragment;
    private ActionsFragment actionsFragment;
    private HeaderFragment headerFragment;
    private QuranListFragment quranListFragment;
    private ImageView backgroundImage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quran;
    }

    /**
     * Resets the menu, fullscreen and VOD-detail flags in appState so the screen opens in its
     * plain mode, logs the screen view, then loads the background image.
     */
    @Override
    public void initViews(View rootView) {
        ((BaseActivity) hostActivity).appState.menuOpen = false;
        this.title = "fragment_quran";
        Analytics.logScreen(hostActivity, "Quran");
        ((BaseActivity) hostActivity).appState.fullscreen = false; ((BaseActivity) hostActivity).appState.vodDetailOpen = false;
        this.rootView = rootView;

        backgroundImage = rootView.findViewById(R.id.forback);

        // Picasso shows public_bg while loading and if the load fails; the catch only prints an
        // exception raised while building the URL or request, so view setup carries on.
        try {
            String url = RequestManager.JalUdec() + "/qU02123.jpg";
            Picasso.with(hostActivity).load(url).fit().centerCrop().placeholder(R.drawable.public_bg).error(R.drawable.public_bg).into(backgroundImage);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onResume() {
        super.onResume();

        // The main container's background is replaced on every resume, not only the first.
        hostActivity.findViewById(R.id.main_container).setBackground(getResources().getDrawable(R.drawable.background_tv));

        // Children are attached and the fields reassigned on each resume; a tag that yields
        // another fragment type makes the cast throw ClassCastException.
        this.actionsFragment = (ActionsFragment) childFragments.attachFragment("fragment_actions", R.id.frame_actions);
        this.playerFragment = (PlayerFragment) childFragments.attachFragment("fragment_exoplayer", R.id.frame_player);
        this.categoriesFragment = (CategoriesFragment) childFragments.attachFragment("fragment_categories", R.id.frame_categories);
        this.quranListFragment = (QuranListFragment) childFragments.attachFragment("fragment_qurans", R.id.frame_qurans);
        // The header is found through preferences rather than attached as a child, and may be
        // null, which updateHeader and applyLanguage check before use.
        this.headerFragment = (HeaderFragment) ((BaseActivity) hostActivity).preferences.findFragment("fragment_header");

        Log.i("", "");

        // Passing false keeps the favorites-only flag; the stored search text is still cleared.
        updateHeader(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {

    }

    /**
     * Fills a five-column grid with sharedObject's Quran languages, and a tap passes that language
     * to applyLanguage. The popup is stored in appState before it is shown, and when
     * actionsFragment is still null it is stored but never anchored under changeLanguage.
     */
    public void showLanguagePopup() {
        PopupWindow popupWindow = ((BaseActivity) hostActivity).popupFactory.createPopupWindow();
        GridView languageGridView = ((BaseActivity) hostActivity).popupFactory.createGridView(5);

        languageGridView.setAdapter(new LanguageAdapter(hostActivity, ((BaseActivity) hostActivity).sharedObject.getQurLanguages()));
        languageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Language language = (Language) adapterView.getItemAtPosition(position);
                applyLanguage(language);
            }
        });

        popupWindow.setContentView(languageGridView);
        ((BaseActivity) hostActivity).appState.setPopupWindow(popupWindow);

        if(actionsFragment != null)
            popupWindow.showAsDropDown(actionsFragment.changeLanguage, 0, 0);
    }

    /**
     * Does nothing when the player fragment or its controller is missing; rewindPlayer and
     * togglePlayPause use the same guard.
     */
    public void fastForwardPlayer(){
        if(playerFragment != null) {
            TvPlayerController playerController = playerFragment.getPlayer();
            if(playerController != null)
                playerController.fastForward();
        }
    }

    /**
     * Sets the language and its first category, or a null category when it has none. If an
     * exception is thrown, appState keeps whatever was already set.
     */
    private void applyLanguage(Language language) {
        try {
            ((BaseActivity) hostActivity).appState.setSelectedLanguage(language);

            Category category = null;
            if(language.getCategories().size() > 0)
                category = language.getCategories().get(0);
            ((BaseActivity) hostActivity).appState.setSelectedCategory(category);

            // The header becomes header_text formatted with the quran string and the chosen
            // language's name.
            if(headerFragment != null)
                headerFragment.setHeaderLanguage(getString(R.string.header_text, getString(R.string.quran), language.getName()));
            // Reloads the categories with the selected one focused and the list unfiltered.
            updateCategories(true, false, false, false);

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The id and category are saved only after the player fragment takes the call; with no player
     * fragment nothing is played or saved.
     */
    public void playQuran(Quran quran){
        if(playerFragment != null) {
            playerFragment.playQuran(quran);

            ((BaseActivity) hostActivity).dataLoader.saveString("last_listened_quran_id", quran.getId());
            ((BaseActivity) hostActivity).dataLoader.saveString("last_listened_quran_category", quran.getCategory());
        }
    }

    /**
     * Steps back from the stored position; the range check lives in
     * QuranListFragment.selectPrevious, so from position 0 nothing changes.
     */
    public void selectPreviousQuran(){
        if(quranListFragment != null)
            quranListFragment.selectPrevious(((BaseActivity) hostActivity).dataLoader.readInt("SELECTED_QURAN_POSITION"));
    }

    /**
     * The favorites label names the opposite action: show_all while favorites-only is on,
     * show_favorites otherwise. With empty search text the header shows favorite_qurans or the
     * selected language's name; otherwise it shows search_results, a colon and the text, so
     * searching "al" shows the results label followed by ":al". Both read appState before the
     * resetFavorites branch and the search-text clear run, so they show the state on entry, and
     * every call leaves the search text empty.
     */
    public void updateHeader(boolean resetFavorites){

        if(actionsFragment != null)
            actionsFragment.setShowFavoritesText(getString(((BaseActivity) hostActivity).appState.isFavoritesOnly()? R.string.show_all : R.string.show_favorites));

        if(headerFragment != null) {

            if (TextUtils.isEmpty(((BaseActivity) hostActivity).appState.getSearchText()))
                headerFragment.setHeaderLanguage(getString(R.string.header_text, getString(R.string.quran), ((BaseActivity) hostActivity).appState.isFavoritesOnly()? getString(R.string.favorite_qurans) : ((BaseActivity) hostActivity).appState.getSelectedLanguage().getName()));
            else
                headerFragment.setHeaderLanguage(getString(R.string.header_text, getString(R.string.quran), getString(R.string.search_results) + ":" + ((BaseActivity) hostActivity).appState.getSearchText()));

            headerFragment.setHeaderBackground(R.color.color_40_000000);
        }

        if(resetFavorites)
            ((BaseActivity) hostActivity).appState.setFavoritesOnly(false);

        ((BaseActivity) hostActivity).appState.setSearchText("");
    }

    public void rewindPlayer(){
        if(playerFragment != null) {
            TvPlayerController playerController = playerFragment.getPlayer();
            if(playerController != null)
                playerController.rewind();
        }
    }

    /**
     * fastForward and rewind are plain aliases that call the guarded player methods.
     */
    public void fastForward(){
        fastForwardPlayer();
    }

    public void rewind(){
        rewindPlayer();
    }

    public PlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    /**
     * Steps forward from the stored position; QuranListFragment.selectNext ignores a step past the
     * last row.
     */
    public void selectNextQuran(){
        if(quranListFragment != null)
            quranListFragment.selectNext(((BaseActivity) hostActivity).dataLoader.readInt("SELECTED_QURAN_POSITION"));
    }


    /**
     * Sets searchActive and opens a text field under the actions fragment's openSearch view; the
     * field is not shown when actionsFragment is null, though searchActive and the stored popup
     * are already set.
     */
    public void showSearchPopup() {
        ((BaseActivity) hostActivity).appState.searchActive = true;

        PopupWindow popupWindow = ((BaseActivity) hostActivity).popupFactory.createPopupWindow();

        LayoutInflater inflater = (LayoutInflater)
                hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_search_input, null);
        EditText etSearch = popupView.findViewById(R.id.search_input);
        // The text is set before the watcher is added, so prefilling fires no watcher callback.
        etSearch.setText(((BaseActivity) hostActivity).appState.getSearchText());

        // Before any typing, the lists are reloaded with the selected category focused and no
        // search filter.
        updateCategories(true, false, false, false);

        // onTextChanged stores the new text in appState before afterTextChanged runs, so appState
        // holds the typed text while updateCategories reloads the list; updateHeader(true) then
        // shows it in the header, turns favorites-only off and clears the stored text again.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((BaseActivity) hostActivity).appState.setSearchText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" gives updateCategories(false, true, false, true); emptying the field
                // shows the categories again with no filter.
                boolean isSearching = !TextUtils.isEmpty(s);
                updateCategories(!isSearching, isSearching, false, isSearching);
                updateHeader(true);
            }
        });

        popupWindow.setContentView(popupView);
        ((BaseActivity) hostActivity).appState.setPopupWindow(popupWindow);

        if(actionsFragment != null){
            popupWindow.showAsDropDown(actionsFragment.openSearch, 0, 0);
        }
    }


    /**
     * Does nothing until onResume has attached the list fragment.
     */
    public void refreshQuranList(boolean favoritesOnly, boolean searchApplied){
        if(quranListFragment != null)
            quranListFragment.loadQurans(favoritesOnly, searchApplied);
    }

    /**
     * The last showCategories argument is always false here, and the list reloads only when
     * categoriesFragment exists, so without it the list is not refreshed even if quranListFragment
     * is set.
     */
    public void updateCategories(boolean focusSelected, boolean hideCategories, boolean favoritesOnly, boolean searchApplied){
        if(categoriesFragment != null) {
            categoriesFragment.showCategories(((BaseActivity) hostActivity).appState.getSection(), focusSelected, hideCategories, false);
            refreshQuranList(favoritesOnly, searchApplied);
        }
    }

    @SuppressLint("CheckResult")
    public void toggleQuranFavorite(){
        if(quranListFragment != null) {
            quranListFragment.toggleSelectedFavorite();
        }
    }

    public void togglePlayPause(){
        if(playerFragment != null) {
            TvPlayerController playerController = playerFragment.getPlayer();
            if(playerController != null)
                playerController.togglePlayPause();
        }
    }
}
