/*
 * Runs the live TV screen: it drives the player, category list, channel list, actions bar and
 * infobar child fragments, plus a header fragment owned by the host activity. Selection and mode
 * state (language, category, channel, search text, favorites-only, full screen, typed channel
 * number) live in the activity's shared appState; methods here change that state and then redraw.
 * The usual redraw is updateCategoriesFragment, which refreshes categories and then channels,
 * followed by updateHeader. initViews and onResume must run first, because they bind the views and
 * attach the children the other methods call. One CountDownTimer commits typed channel numbers and
 * another keeps the infobar up; both are cancelled when the infobar is hidden and when the
 * fragment is destroyed.
 */
package com.zalbetro.fast.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.adapters.LanguageAdapter;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.language.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.Analytics;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.CatalogHelper;

public class TvFragment extends BaseFragment {

    /**
     * Public so other screens can reach it; set in onResume from the activity-level fragment
     * manager rather than this fragment's children, and may be null, so every use here is
     * null-checked.
     */
    public HeaderFragment headerFragment;
    private ActionsFragment actionsFragment;
    private CategoriesFragment categoriesFragment;
    private View leftMenu;
    private ChannelListFragment channelsFragment;
    private PlayerFragment playerFragment;
    private View maskView;
    private View favBox;
    private TextView titleText;
    private Button favButton;
    private Button closeButton;
    private Button searchButton;
    private EditText searchInput;
    private View categoriesFrame;

    /**
     * At most one of each timer runs at a time: every new start cancels the previous one.
     */
    private CountDownTimer infobarTimer;
    private CountDownTimer channelNumberTimer;

    private InfobarFragment infobarFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tv;
    }

    /**
     * Makes the language current and selects its first category, or null when it has none, then
     * redraws categories with initial focus. Any exception from these steps stops the remaining
     * steps and is printed, not rethrown, so a failed language switch leaves the screen as it was
     * after the last step that succeeded.
     */
    private void selectLanguage(Language language) {
        Category category = null;
        try {
            ((BaseActivity) hostActivity).appState.setSelectedLanguage(language);
            category = language.getCategories().size() > 0 ? language.getCategories().get(0) : null;
            ((BaseActivity) hostActivity).appState.setSelectedCategory(category);
            if (headerFragment != null) {
                headerFragment.setHeaderLanguage(getString(R.string.header_text, getString(R.string.tv), language.getName()));
            }
            updateCategoriesFragment(true, false, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews(View rootView) {
        title = "fragment_tv";
        Analytics.logScreen(hostActivity, "Live");
        ((BaseActivity) hostActivity).appState.lockSelection = false;
        ((BaseActivity) hostActivity).appState.lockFavorites = false;
        leftMenu = this.rootView.findViewById(R.id.left_menu);
        favBox = this.rootView.findViewById(R.id.msfav_box);
        maskView = this.rootView.findViewById(R.id.ll_mask);
        titleText = this.rootView.findViewById(R.id.long_title_ch);
        favButton = this.rootView.findViewById(R.id.btn_fav);
        closeButton = this.rootView.findViewById(R.id.btn_close);
        searchButton = this.rootView.findViewById(R.id.btn_search);
        searchInput = this.rootView.findViewById(R.id.searchbo);
        categoriesFrame = this.rootView.findViewById(R.id.frame_categories);
        this.rootView = rootView;
        ((BaseActivity) hostActivity).appState.setFullScreen(false);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Children are attached again on each resume, so the fields below always refer to the
        // fragments currently attached, not to ones from an earlier resume.
        hostActivity.findViewById(R.id.main_container).setBackground(getResources().getDrawable(R.drawable.background_tv));

        // The infobar is attached hidden; showInfobarTemporarily shows it later and updates its
        // channel info.
        infobarFragment = (InfobarFragment) childFragments.attachHiddenFragment("fragment_infobar", R.id.frame_infobar);
        playerFragment = (PlayerFragment) childFragments.attachFragment("fragment_exoplayer", R.id.frame_player);
        categoriesFragment = (CategoriesFragment) childFragments.attachFragment("fragment_categories", R.id.frame_categories);
        channelsFragment = (ChannelListFragment) childFragments.attachFragment("fragment_channels", R.id.frame_channels);
        actionsFragment = (ActionsFragment) childFragments.attachFragment("fragment_actions", R.id.frame_actions);
        // The header belongs to the activity, so it is looked up there by tag instead of being
        // attached here.
        headerFragment = (HeaderFragment) ((BaseActivity) hostActivity).preferences.findFragment("fragment_header");
        updateHeader(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Safe to call at any time; a timer that was never created is skipped.
     */
    public void cancelTimers() {
        if (infobarTimer != null) infobarTimer.cancel();
        if (channelNumberTimer != null) channelNumberTimer.cancel();
    }

    public void showLanguagePopup() {
        // The popup is registered in appState below, and it is only shown when the actions bar
        // exists, anchored under its change-language control.
        PopupWindow languagePopup = ((BaseActivity) hostActivity).popupFactory.createPopupWindow();
        GridView gridView = ((BaseActivity) hostActivity).popupFactory.createGridView(5);
        Category selectedCategory = ((BaseActivity) hostActivity).appState.getSelectedCategory();
        String categoryTitle = selectedCategory == null ? null : selectedCategory.getName();
        List<Language> languages = new ArrayList<>();
        // Only languages that contain the currently selected category; with none selected, every
        // language that has a category
        for (Language language : ((BaseActivity) hostActivity).sharedObject.getLanguages()) {
            for (Category category : language.getCategories()) {
                if (categoryTitle == null || category.getName().equals(categoryTitle)) {
                    languages.add(language);
                    // The break adds each language at most once even if several of its categories
                    // match. Example: with News selected, a language with Sports and News is
                    // listed once and a language with only Movies is left out.
                    break;
                }
            }
        }
        gridView.setAdapter(new LanguageAdapter(hostActivity, languages));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Language language = (Language) parent.getItemAtPosition(position);
                // Picking a language rebuilds categories and channels through selectLanguage.
                selectLanguage(language);
            }
        });
        languagePopup.setContentView(gridView);
        ((BaseActivity) hostActivity).appState.setPopupWindow(languagePopup);
        if (actionsFragment != null)
            languagePopup.showAsDropDown(actionsFragment.changeLanguage, 0, 0);
    }

    public PlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    public void hideInfobar() {
        // Timers are cancelled too, otherwise the next infobar tick would show it again within 300
        // ms.
        childFragments.hideFragment("fragment_infobar");
        cancelTimers();
    }

    public void selectNextChannel() {
        if (channelsFragment != null) {
            // The channel list moves on from the position stored under SELECTED_CHANNEL_POSITION,
            // not from its own focus.
            channelsFragment.selectNext(((BaseActivity) hostActivity).dataLoader.readInt("SELECTED_CHANNEL_POSITION"));
        }
    }

    public void selectNextLanguage() {
        List<Language> languages = ((BaseActivity) hostActivity).sharedObject.getLanguages();
        int position = languages.indexOf(((BaseActivity) hostActivity).appState.getSelectedLanguage());
        // No wrap-around: at the last language, or when the current language is not in the list
        // (index -1), nothing changes. With 3 languages at index 1 it moves to index 2; at index 2
        // it stays.
        if (position >= 0 && position < languages.size() - 1) {
            position++;
            selectLanguage(languages.get(position));
        }
    }

    // Collects up to four digits and tunes to the matching channel after two seconds without input
    @SuppressLint("CheckResult")
    public void onDigitEntered(char number) {
        if (channelNumberTimer != null) {
            channelNumberTimer.cancel();
        }
        String channelNumber = ((BaseActivity) hostActivity).appState.getChannelNumber();
        // A fifth digit starts a new number. Example: stored 1234 plus 5 gives 5, while stored 12
        // plus 3 gives 123.
        if (channelNumber.length() >= 4) {
            ((BaseActivity) hostActivity).appState.setChannelNumber("");
            channelNumber = "";
        }
        channelNumber += String.valueOf(number);
        // Assumes onResume has attached the player; the typed digits are shown on the player's
        // overlay until the timer fires.
        TextView numberView = playerFragment.getChannelNumber();
        numberView.setText(channelNumber);
        numberView.setVisibility(View.VISIBLE);
        ((BaseActivity) hostActivity).appState.setChannelNumber(channelNumber);
        // Each digit restarts this two-second window, so a number is only looked up after the
        // viewer pauses; the ticks do nothing.
        channelNumberTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                CatalogHelper catalogHelper = CatalogHelper.getInstance(hostActivity);
                // The typed text is padded before lookup so it can be compared with the channel
                // numbers in the shared catalog.
                String paddedNumber = catalogHelper.padNumberText(((BaseActivity) hostActivity).appState.getChannelNumber());
                Channel channel = catalogHelper.findChannelByNumber(((BaseActivity) hostActivity).sharedObject.getChannels(), paddedNumber);
                numberView.setVisibility(View.GONE);
                // Categories and channels are redrawn with the selected item focused even when no
                // new channel is tuned.
                updateCategoriesFragment(true, false, false, false, false);
                // The stored number is cleared. A number that matches no channel resolves to the
                // one already playing, which is not retuned.
                ((BaseActivity) hostActivity).appState.setChannelNumber("");
                if (channel != ((BaseActivity) hostActivity).appState.getSelectedChannel()) {
                    ((BaseActivity) hostActivity).appState.setSelectedChannel(channel);
                    // The selection is refreshed before playback so category, language and header
                    // match the new channel.
                    reloadSelection();
                    playChannel(channel);
                }
            }
        }.start();
    }

    public void playChannel(Channel channel) {
        // The last-watched id is saved only when a player exists to play the channel.
        if (playerFragment != null) {
            playerFragment.playChannel(channel);
            ((BaseActivity) hostActivity).dataLoader.saveString("last_watched_channel_id", channel.getId());
        }
        // The infobar only pops up in full screen, where the channel list is hidden.
        if (((BaseActivity) hostActivity).appState.isFullScreen())
            showInfobarTemporarily();
    }

    public void selectPreviousLanguage() {
        List<Language> languages = ((BaseActivity) hostActivity).sharedObject.getLanguages();
        int position = languages.indexOf(((BaseActivity) hostActivity).appState.getSelectedLanguage());
        // Mirror of selectNextLanguage: no wrap-around, and at the first language or with no
        // current language nothing changes.
        if (position > 0 && position <= languages.size() - 1) {
            position--;
            selectLanguage(languages.get(position));
        }
    }

    public void onChannelUp() {
        selectNextChannel();
    }

    public void onChannelDown() {
        selectPreviousChannel();
    }

    public void selectPreviousChannel() {
        if (channelsFragment != null) {
            channelsFragment.selectPrevious(((BaseActivity) hostActivity).dataLoader.readInt("SELECTED_CHANNEL_POSITION"));
        }
    }

    /**
     * Derives the category from the selected channel and keeps the current language, looking it up
     * from the channel only when none is set. Favorites-only is cleared before updateHeader so the
     * header shows the language name rather than the favorites title.
     */
    private void reloadSelection() {
        Channel channel = ((BaseActivity) hostActivity).appState.getSelectedChannel();
        Language language = ((BaseActivity) hostActivity).appState.getSelectedLanguage();
        CatalogHelper catalogHelper = CatalogHelper.getInstance(hostActivity);
        ((BaseActivity) hostActivity).appState.setSelectedCategory(catalogHelper.findChannelCategory(((BaseActivity) hostActivity).sharedObject.getCategories(), channel));
        if (language == null)
            ((BaseActivity) hostActivity).appState.setSelectedLanguage(catalogHelper.findChannelLanguage(((BaseActivity) hostActivity).sharedObject.getLanguages(), channel));
        else
            ((BaseActivity) hostActivity).appState.setSelectedLanguage(language);
        updateCategoriesFragment(false, false, false, false, false);
        ((BaseActivity) hostActivity).appState.setFavoritesOnly(false);
        updateHeader(false);
    }

    /**
     * Builds the header text from appState, then clears the search text, so a search term appears
     * in the header only once. resetFavorite is applied after the text is built, so the header
     * still reflects the favorites mode that was active when it was called.
     */
    public void updateHeader(boolean resetFavorite) {
        if (actionsFragment != null) {
            actionsFragment.setShowFavoritesText(getString(((BaseActivity) hostActivity).appState.isFavoritesOnly() ?
                    R.string.show_all : R.string.show_favorites));
        }
        if (headerFragment != null) {
            // A non-empty search text takes priority over both favorites mode and the language
            // name.
            headerFragment.setHeaderLanguage((TextUtils.isEmpty(((BaseActivity) hostActivity).appState.getSearchText())) ?
                    getString(R.string.header_text, getString(R.string.tv),
                            ((BaseActivity) hostActivity).appState.isFavoritesOnly() ? getString(R.string.favorite_channels) : ((BaseActivity) hostActivity).appState.getSelectedLanguage().getName()) :
                    getString(R.string.header_text, getString(R.string.tv),
                            getString(R.string.search_results) + ":" + ((BaseActivity) hostActivity).appState.getSearchText()));
            headerFragment.setHeaderBackground(R.color.color_40_000000);
        }
        if (resetFavorite) ((BaseActivity) hostActivity).appState.setFavoritesOnly(false);
        ((BaseActivity) hostActivity).appState.setSearchText("");
    }

    public void openSearch() {
        // Despite its name, this enters full screen: header, channel list, categories and actions
        // are hidden and the player expands. It does nothing when already in full screen or
        // without a player.
        if (playerFragment != null && !((BaseActivity) hostActivity).appState.isFullScreen()) {
            ((BaseActivity) hostActivity).appState.setFullScreen(true);
            ((BaseActivity) hostActivity).preferences.hideFragment("fragment_header");
            List<String> fragments = new ArrayList<>();
            fragments.add("fragment_channels");
            fragments.add("fragment_categories");
            searchInput.setVisibility(View.GONE);
            categoriesFrame.setVisibility(View.VISIBLE);

            // The left menu animates out before it is made invisible so the slide plays.
            leftMenu.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.hide_from_right_to_left));
            leftMenu.setVisibility(View.GONE);
            fragments.add("fragment_actions");
            childFragments.hideFragments(fragments);
            // Favorites-only and search text are reset before the lists reload so full screen
            // starts from the plain language selection.
            updateHeader(true);
            updateCategoriesFragment(true, false, false, false, false);
            playerFragment.expandPlayer();
            showInfobarTemporarily();
            // reloadSelection redraws lists and header again, aligning them with the channel that
            // keeps playing.
            reloadSelection();
        }
    }

    @SuppressLint("CheckResult")
    public void closeSearch() {
        // Leaves full screen, the reverse of openSearch; does nothing when not in full screen or
        // without a player.
        if (playerFragment != null && ((BaseActivity) hostActivity).appState.isFullScreen()) {
            ((BaseActivity) hostActivity).appState.setFullScreen(false);
            ((BaseActivity) hostActivity).preferences.attachFragment("fragment_header", R.id.frame_header);

            // Each hidden child is reattached by tag into its own container id.
            HashMap<String, Integer> fragments = new HashMap<>();
            fragments.put("fragment_channels", R.id.frame_channels);
            fragments.put("fragment_categories", R.id.frame_categories);
            fragments.put("fragment_actions", R.id.frame_actions);

            leftMenu.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.show_from_right_to_left));
            leftMenu.setVisibility(View.VISIBLE);
            childFragments.showFragments(fragments);
            playerFragment.fillPlayer();
            if (channelsFragment != null) {
                // After the list returns, focus goes to the playing channel so remote navigation
                // resumes from it.
                channelsFragment.focusSelectedChannelFromTop();
            }
            // Also cancels the infobar timer so the bar cannot reappear after returning to the
            // normal layout.
            hideInfobar();
        }
    }

    public void showSearchBox() {
        ((BaseActivity) hostActivity).appState.searchActive = true;
        categoriesFrame.setVisibility(View.GONE);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.isFocusableInTouchMode();
        searchInput.setFocusable(true);
        searchInput.requestFocus();

        searchInput.setText(((BaseActivity) hostActivity).appState.getSearchText());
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
                boolean searching = !TextUtils.isEmpty(s);
                // Non-empty text hides the categories and lists the channels in search mode.
                // Empty text shows the categories again with the selected one focused.
                updateCategoriesFragment(!searching, searching, false, searching, false);
            }
        });
    }

    /**
     * Only reloads when the channel list is attached.
     */
    public void updateChannelsFragment(boolean favoritesOnly, boolean isSearching) {
        if (channelsFragment != null) {
            channelsFragment.loadChannels(favoritesOnly, isSearching);
        }
    }

    /**
     * Categories are redrawn for the current section, then channels load with the given flags;
     * when the categories fragment is absent neither is refreshed.
     */
    public void updateCategoriesFragment(boolean focusSelected, boolean hideCategories,
                                         boolean favoritesOnly, boolean isSearching, boolean initialFocus) {
        if (categoriesFragment != null) {
            categoriesFragment.showCategories(((BaseActivity) hostActivity).appState.getSection(),
                    focusSelected, hideCategories, initialFocus);
            updateChannelsFragment(favoritesOnly, isSearching);
        }
    }

    /**
     * Opens the side panel for the selected channel, with a label that says whether it will add or
     * remove the favorite. The click listeners are set again on each opening so they act on that
     * channel.
     */
    public void showFavoritePanel() {
        Channel channel = ((BaseActivity) hostActivity).appState.getSelectedChannel();
        if (channel.isFav()) {
            favButton.setText(R.string.remove_ch_fav);
        } else {
            favButton.setText(R.string.add_ch_fav);
        }
        maskView.setVisibility(View.VISIBLE);
        favBox.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.show_from_left_to_right));
        favBox.setVisibility(View.VISIBLE);
        titleText.setText(channel.getName());
        favButton.setFocusable(true);
        favButton.requestFocus();
        ((BaseActivity) hostActivity).sharedObject.setIsBox(0);

        // Search closes the panel before opening the search box, so the two never show together.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maskView.setVisibility(View.GONE);
                favBox.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.hide_from_right_to_left));
                favBox.setVisibility(View.GONE);
                showSearchBox();
            }
        });

        // Tapping the mask outside the panel dismisses it without other effects.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setVisibility(View.GONE);
                favBox.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.hide_from_right_to_left));
                favBox.setVisibility(View.GONE);
            }
        });

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
                // Reads the channel captured when the panel opened, after the toggle, so the label
                // follows the new favorite state.
                if (channel.isFav()) {
                    favButton.setText(R.string.remove_ch_fav);
                } else {
                    favButton.setText(R.string.add_ch_fav);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close also returns focus to the selected channel in the list.
                if (channelsFragment != null) {
                    channelsFragment.focusSelectedChannel();
                }
                maskView.setVisibility(View.GONE);
                favBox.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.hide_from_right_to_left));
                favBox.setVisibility(View.GONE);
            }
        });
    }

    // Keeps the infobar visible for five seconds, then hides it
    public void showInfobarTemporarily() {
        // Precondition: infobarFragment is attached in onResume, so it must exist before this is
        // called.
        infobarFragment.updateChannelInfo();
        if (infobarTimer != null)
            infobarTimer.cancel();
        // Every 300 ms tick shows the infobar again, so it stays visible for the five seconds even
        // if something hides it meanwhile; only hideInfobar, which cancels this timer, ends that
        // early.
        infobarTimer = new CountDownTimer(5000, 300) {
            @Override
            public void onFinish() {
                childFragments.hideFragment("fragment_infobar");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                childFragments.showFragment("fragment_infobar");
            }
        }.start();
    }

    @SuppressLint("CheckResult")
    public void toggleFavorite() {
        if (channelsFragment != null) {
            // The channel list owns the toggle for its selected channel; nothing happens when it
            // is not attached.
            channelsFragment.toggleSelectedFavorite();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so no timer callback reaches the child fragments or activity after
        // destruction.
        cancelTimers();
        // Closing TV from full screen leaves the flag and the header as closing full screen does.
        if (((BaseActivity) hostActivity).appState.isFullScreen()) {
            ((BaseActivity) hostActivity).appState.setFullScreen(false);
            ((BaseActivity) hostActivity).preferences.attachFragment("fragment_header", R.id.frame_header);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
