/*
 * Routes button clicks and category radio choices from the host activity to whichever content
 * screens are present. Each handler looks up the TV, VOD, series, Quran, radio, detail and
 * settings fragments by tag through the activity's preferences object. A null result means that
 * screen is not showing, and every screen that is found gets the call. Navigation buttons go
 * instead to the navigator singletons. Selection and mode state shared between screens lives in
 * the activity's appState, which these methods read or update before refreshing the fragments.
 * Every method casts the context to BaseActivity, so any other Context fails on first use.
 */
package controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalbetro.fast.R;
import com.zalbetro.fast.fragments.QuranHostFragment;
import com.zalbetro.fast.fragments.RadioMainFragment;
import com.zalbetro.fast.fragments.SeriesDetailFragment;
import com.zalbetro.fast.fragments.SeriesMainFragment;
import com.zalbetro.fast.fragments.SettingsFragment;
import com.zalbetro.fast.fragments.TvFragment;
import com.zalbetro.fast.fragments.VodDetailFragment;
import com.zalbetro.fast.fragments.BrowseFragment;
import com.zalbetro.fast.models.category.Category;

import java.util.List;

import app.nav.ArtworkController;
import app.nav.SeriesNavigator;
import app.nav.SettingsNavigator;
import app.nav.TvNavigator;
import app.nav.VodNavigator;
import app.ui.BaseActivity;

/**
 * Reached through getInstance as one shared instance. The public constructor still allows separate
 * instances, and those keep whatever context they were built with.
 */
public class ButtonClickHandler {
    /**
     * Rebound on each getInstance call and cast to BaseActivity in every handler.
     */
    private Context context;
    /**
     * The field is volatile so that a thread seeing a non-null reference outside the lock also
     * sees the fully constructed object.
     */
    private static volatile ButtonClickHandler instance = null;
    /**
     * Guards only the first construction. The context rebinding after it runs without the lock.
     */
    private static Object lock = new Object();

    public ButtonClickHandler(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field means only the first call constructs the
     * instance. Every call binds it to the context passed, so a recreated activity replaces the
     * destroyed one.
     */
    public static ButtonClickHandler getInstance(Context context) {
        // The volatile field is read once into a local, so the usual already-built path costs a
        // single volatile read.
        ButtonClickHandler localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ButtonClickHandler(context);
                }
            }
        }
        localInstance.context = context;
        return localInstance;
    }

    /**
     * Takes no action for any group or checked id.
     */
    public void onRadioChecked(RadioGroup group, int checkedId) {
    }

    /**
     * All fragment lookups happen before the switch. A button shared by several screens, such as
     * search or language, therefore acts on every one currently attached, and ids not listed leave
     * everything unchanged.
     */
    public void onButtonClick(View view, String text) {
        TvFragment tvFragment = (TvFragment) ((BaseActivity)context).preferences.findFragment("fragment_tv");
        BrowseFragment vodFragment = (BrowseFragment) ((BaseActivity)context).preferences.findFragment("fragment_vod");
        VodDetailFragment vodDetailFragment = (VodDetailFragment) ((BaseActivity)context).preferences.findFragment("fragment_vod_detail");
        QuranHostFragment quranFragment = (QuranHostFragment) ((BaseActivity)context).preferences.findFragment("fragment_quran");
        RadioMainFragment radioFragment = (RadioMainFragment) ((BaseActivity)context).preferences.findFragment("fragment_radio");
        SeriesMainFragment seriesFragment = (SeriesMainFragment) ((BaseActivity)context).preferences.findFragment("fragment_series");
        SeriesDetailFragment seriesDetailFragment = (SeriesDetailFragment) ((BaseActivity)context).preferences.findFragment("fragment_series_detail");
        SettingsFragment settingsFragment = (SettingsFragment) ((BaseActivity)context).preferences.findFragment("fragment_settings");

        switch (view.getId()) {
            // Only the settings screen reacts. Without it the click has no effect.
            case R.id.button_connect:
                if (null != settingsFragment) {
                    settingsFragment.saveActiveCode();
                }
                break;
            case R.id.button_tv:
                // The navigation buttons hand off to the navigator singletons, bound to this same
                // context, and do not depend on which fragments are attached.
                TvNavigator.getInstance(context).openTv();
                break;
            case R.id.button_vod:
                VodNavigator.getInstance(context).openVod();
                break;
            // Passing true asks for the trailer of the series held in appState. The trailerOnly
            // flag is raised only when the detail screen exists, and only after playSeries
            // returns.
            case R.id.series_button_trailer:
                if (null != seriesDetailFragment) {
                    seriesDetailFragment.playSeries(((BaseActivity)context).appState.getSelectedSeries(), true);
                    ((BaseActivity)context).appState.trailerOnly = true;
                }
                break;
            case R.id.button_tvseries:
                SeriesNavigator.getInstance(context).openSeries();
                break;
            case R.id.button_quran:
                ArtworkController.getInstance(context).openQuran();
                break;
            case R.id.button_radio:
                ArtworkController.getInstance(context).openRadio();
                break;
            // Each present TV, Quran and radio screen toggles its own favourite, but only while
            // not in full screen. A press during full-screen playback changes nothing.
            case R.id.toggle_favorite:
                if (null != tvFragment) {
                    if (!((BaseActivity)context).appState.isFullScreen()) {

                        tvFragment.toggleFavorite();
                    }
                }
                if (null != quranFragment) {
                    if (!((BaseActivity)context).appState.isFullScreen()) {

                        quranFragment.toggleQuranFavorite();
                    }
                }
                if (null != radioFragment) {
                    if (!((BaseActivity)context).appState.isFullScreen()) {

                        radioFragment.toggleRadioFavorite();
                    }
                }
                break;
            // Only the TV search box is held back in full screen. The VOD, Quran, radio and series
            // searches open regardless.
            case R.id.open_search:
                if (null != tvFragment) {
                    if (!((BaseActivity)context).appState.isFullScreen()) {

                        tvFragment.showSearchBox();
                    }
                }

                if (null != vodFragment) {
                    vodFragment.setupSearch();
                }

                if (null != quranFragment) {
                    quranFragment.showSearchPopup();
                }

                if (null != radioFragment) {
                    radioFragment.showSearchPopup();
                }

                if (null != seriesFragment) {
                    seriesFragment.setupSearch();
                }
                break;
            // Steps radio and Quran playback forward. The TV screen is not involved.
            case R.id.custom_exo_next:
                System.out.println("asdsad");
                if (null != radioFragment) {
                    radioFragment.selectNextRadio();
                }
                if (null != quranFragment) {
                    quranFragment.selectNextQuran();
                }
                break;
            // Mirror of the next button, stepping radio and Quran back.
            case R.id.custom_exo_prev:

                if (null != radioFragment) {
                    radioFragment.selectPreviousRadio();
                }
                if (null != quranFragment) {
                    quranFragment.selectPreviousQuran();
                }
                break;
            case R.id.show_favorites:
                Log.i("Kovar", "ButtonListener");
                if (null != tvFragment) {
                    Log.i("Kovar", "tvFragment ButtonListener");
                    ((BaseActivity)context).appState.isFullScreen();
                }

                // The four screens below flip the favourites-only mode and refresh their list and header.
                boolean favoritesOnly = !((BaseActivity)context).appState.isFavoritesOnly();
                // The new flag is computed once, before any screen writes it, so several attached
                // screens all get the same value instead of flipping it back and forth. For
                // example, with favouritesOnly false and both VOD and series present, both store
                // true and reload with true.
                if (null != vodFragment) {
                    Log.i("Kovar", "vodFragment ButtonListener" + ((BaseActivity)context).appState.isFullScreen());
                    ((BaseActivity)context).appState.setFavoritesOnly(favoritesOnly);
                    vodFragment.refreshVods(favoritesOnly, false);
                    vodFragment.updateHeader(false);
                }

                if (null != seriesFragment) {
                    ((BaseActivity)context).appState.setFavoritesOnly(favoritesOnly);
                    seriesFragment.refreshSeriesList(favoritesOnly, false);
                    seriesFragment.refreshHeader(false);
                }
                if (null != radioFragment) {
                    Log.i("Kovar", "radioFragment ButtonListener");
                    ((BaseActivity)context).appState.setFavoritesOnly(favoritesOnly);
                    radioFragment.refreshRadioList(favoritesOnly, false);
                    radioFragment.refreshHeader(false);
                }

                if (null != quranFragment) {
                    Log.i("Kovar", "tvFragment ButtonListener");
                    ((BaseActivity)context).appState.setFavoritesOnly(favoritesOnly);
                    quranFragment.refreshQuranList(favoritesOnly, false);
                    quranFragment.updateHeader(false);
                }
                break;
            // The TV popup is again suppressed in full screen. The other four screens open theirs
            // unconditionally, with radio and series using a menu method.
            case R.id.change_language:
                if (null != tvFragment) {
                    if (!((BaseActivity)context).appState.isFullScreen()) {
                        tvFragment.showLanguagePopup();
                    }
                }

                if (null != vodFragment) {
                    vodFragment.showLanguagePopup();
                }

                if (null != quranFragment) {
                    quranFragment.showLanguagePopup();
                }

                if (null != radioFragment) {
                    radioFragment.showLanguageMenu();
                }

                if (null != seriesFragment) {
                    seriesFragment.showLanguageMenu();
                }

                break;
            // Play and trailer share playVod with the VOD info stored in appState. They differ
            // only in the boolean, false for button_play and true for button_trailer.
            case R.id.button_play:
                if (null != vodDetailFragment) {
                    vodDetailFragment.playVod(((BaseActivity)context).appState.getSelectedVodInfo(),false);
                }
                break;
            case R.id.button_trailer:
                if (null != vodDetailFragment) {
                    vodDetailFragment.playVod(((BaseActivity)context).appState.getSelectedVodInfo(),true);
                }
                break;
            case R.id.button_settings:
                SettingsNavigator.getInstance(context).openSettings();
                break;
        }
    }

    /**
     * categoryIndex is an index into the category list, not matched against category ids. For
     * example, 2 picks the third category.
     */
    @SuppressLint("ResourceType")
    public void selectCategoryRadio(RadioButton button, boolean isChecked, int categoryIndex) {
        // Only these three screens list by category here. Quran and radio category clicks arrive
        // through ItemClickHandler instead.
        TvFragment tvFragment = (TvFragment) ((BaseActivity)context).preferences.findFragment("fragment_tv");
        BrowseFragment vodFragment = (BrowseFragment) ((BaseActivity)context).preferences.findFragment("fragment_vod");
        SeriesMainFragment seriesFragment = (SeriesMainFragment) ((BaseActivity)context).preferences.findFragment("fragment_series");
        // The button is forced checked before the bounds test, so even an out-of-range index
        // leaves it checked.
        button.setChecked(true);
        // The list comes from the currently selected language, so the same index picks a different
        // category after a language change.
        List<Category> categories = (((BaseActivity)context).appState.getSelectedLanguage()).getCategories();
        // An index at or past the end returns silently. With three categories, index 3 returns
        // here while index 2 goes on.
        if(categories.size() <= categoryIndex) {
            return;
        }
        Category category = categories.get(categoryIndex);

        Log.i("Kovar", "category===" + categoryIndex );
        // This is a reference comparison, so picking the current category again skips every
        // refresh. Unlike the Quran and radio path in ItemClickHandler, which forwards appState's
        // favourites and search flags, these refreshes pass false for both arguments.
        if (category != (((BaseActivity)context).appState.getSelectedCategory())) {
            ((BaseActivity)context).appState.setSelectedCategory(category);

            if (null != vodFragment) {
                vodFragment.refreshVods(false, false);
            }

            if (null != seriesFragment) {
                seriesFragment.refreshSeriesList(false, false);
            }

            if (null != tvFragment) {
                tvFragment.updateChannelsFragment(false, false);
            }
        }

    }
}
