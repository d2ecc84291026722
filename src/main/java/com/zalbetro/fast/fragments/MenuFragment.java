/*
 * Builds the home menu. It has section buttons, home and favorites tabs, a "learn more" action and
 * the account expiry text. initViews wires up every listener, adds the shared header and sets the
 * expiry line. onResume then adds the movie, series and favorites preview child fragments, and
 * restores focus from the section and home tab stored in appState. Section clicks go through
 * buttonClick, which the binding class connects; everything else is handled by listeners set in
 * initViews. The favorites and home clicks swap which preview rows are visible, and the choice is
 * saved as a home tab value that the next onResume reads back.
 */
package com.zalbetro.fast.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.zalbetro.fast.R;
import com.zalbetro.fast.models.login.Login;
import com.zalbetro.fast.models.vod.Vod;

import java.util.List;

import app.ui.BaseActivity;
import app.ui.BaseFragment;

public class MenuFragment extends BaseFragment {
    /**
     * These three child previews are assigned only in onResume, so they, and their getters, are
     * null before the first resume.
     */
    private VodPreviewFragment vodsFragment;
    private SeriesPreviewFragment seriesFragment;
    private GridSeriesFragment favoritesFragment;
    /**
     * The header is held in the activity-level fragment manager, not in childFragments, so it
     * outlives this fragment's child views.
     */
    private HeaderFragment headerFragment;
    private Button tvButton, vodButton, tvSeriesButton, quranButton, radioButton, youtubeButton, settingsButton,learnMoreButton;
    private Button homeButton , favoritesButton;
    /**
     * Each selector is visible only while its tab button has focus, and the focus listeners toggle
     * it.
     */
    private View homeSelector,favoritesSelector;
    private TextView expireText  ;
    /**
     * These are six section buttons in the order tv, vod, tvseries, quran, radio, settings. The
     * YouTube button is not part of this list, so onResume never restores focus to it.
     */
    @BindViews({R.id.button_tv, R.id.button_vod, R.id.button_tvseries, R.id.button_quran, R.id.button_radio, R.id.button_settings})
    List<Button> buttonViews;

    /**
     * Forwards the clicked button with the title "fragment_menu". The listener gets the button
     * itself, so it can tell the sections apart by view id.
     */
    @OnClick({R.id.button_tv, R.id.button_vod, R.id.button_tvseries, R.id.button_quran, R.id.button_radio, R.id.button_settings})
    public void buttonClick(Button button) {
        clickListener.onTextChanged(button, title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void initViews(View view) {
        ((BaseActivity) hostActivity).appState.navigationLocked = false;
        rootView = view;
        // This title is the tag sent along with every section click from buttonClick.
        title = "fragment_menu";
        // The header is added here and looked up again by tag in onResume. Both places must use the
        // same "fragment_header" tag.
        headerFragment = (HeaderFragment) ((BaseActivity) hostActivity).preferences.addFragment("fragment_header", R.id.frame_header);
        learnMoreButton = rootView.findViewById(R.id.LearnMore);
        tvButton = rootView.findViewById(R.id.button_tv);
        vodButton = rootView.findViewById(R.id.button_vod);
        tvSeriesButton = rootView.findViewById(R.id.button_tvseries);
        quranButton = rootView.findViewById(R.id.button_quran);
        radioButton = rootView.findViewById(R.id.button_radio);
        youtubeButton = rootView.findViewById(R.id.button_youtube);
        settingsButton = rootView.findViewById(R.id.button_settings);
        homeButton = rootView.findViewById(R.id.Homebu);
        favoritesButton = rootView.findViewById(R.id.FavSer);
        expireText = rootView.findViewById(R.id.expMas);
        homeSelector = rootView.findViewById(R.id.homsele);
        favoritesSelector = rootView.findViewById(R.id.favsele);
        // Reads the stored login from the activity's sharedObject. The expiry line below depends
        // on it being present.
        Login login = ((BaseActivity) hostActivity).sharedObject.getLogin();
        // An empty expiry date shows "-". Otherwise the expire_in string, a space and the date are
        // joined; for a date value "31/12", that gives "<expire_in text> 31/12".
        expireText.setText(login.getExpireDate().isEmpty() ? "-" : getString(R.string.expire_in) + " " + login.getExpireDate());


        // vodsFragment is only assigned in onResume, so on the first pass this call does nothing.
        refreshVods();

        // Opens the details of the first VOD in the shared list.
        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index 0 is read directly, so this click needs the shared VOD list to hold at
                // least one entry. The VOD is stored as the selection in appState before
                // loadVodDetailSimple is asked to load it with 0.
                Vod vod = ((BaseActivity) hostActivity).sharedObject.getVods().get(0);
                ((BaseActivity) hostActivity).appState.setSelectedVod(vod);
                ((BaseActivity) hostActivity).appState.setSelectedVod(vod);
                ((BaseActivity) hostActivity).requestManager.loadVodDetailSimple(vod, 0);
            }
        });

        // Every focus listener in this method follows this pattern: zoom_inn when focus is gained
        // and zoom_out when it is lost.
        learnMoreButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                }
            }
        });
        // Besides the zoom, this listener shows homeSelector while the home tab has focus and
        // removes it from the layout (GONE) when focus leaves.
        homeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                   view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                   homeSelector.setVisibility(View.VISIBLE);
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                    homeSelector.setVisibility(View.GONE);

                }



            }
        });

        // The home tab stores 10 as the home tab. It then shows the latest movies and latest
        // series titles and rows, and hides the favorites title and row.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((BaseActivity) hostActivity).appState.setHomeTab( 10);


                // The views are looked up again on every click, not cached, so each lookup goes
                // through rootView.
                View latestMoviesTitle = rootView.findViewById(R.id.lastemtex);
                View latestMoviesRow = rootView.findViewById(R.id.vodline);
                View latestSeriesTitle = rootView.findViewById(R.id.lastestex);
                View latestSeriesRow = rootView.findViewById(R.id.frame_laseries);
                View favoritesRow = rootView.findViewById(R.id.favline);
                View favoritesTitle = rootView.findViewById(R.id.youfav);

                favoritesTitle.setVisibility(View.GONE);
                favoritesRow.setVisibility(View.GONE);
                latestMoviesTitle.setVisibility(View.VISIBLE);
                latestMoviesRow.setVisibility(View.VISIBLE);
                latestSeriesTitle.setVisibility(View.VISIBLE);
                latestSeriesRow.setVisibility(View.VISIBLE);



            }
        });

        // The favorites tab stores 9. onResume checks for exactly that value to reopen this tab
        // after returning to the menu.
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) hostActivity).appState.setHomeTab(9);


                View latestMoviesTitle = rootView.findViewById(R.id.lastemtex);
                View latestMoviesRow = rootView.findViewById(R.id.vodline);
                View latestSeriesTitle = rootView.findViewById(R.id.lastestex);
                View latestSeriesRow = rootView.findViewById(R.id.frame_laseries);
                // These two ids are the same pair the home click hides; here both are shown.
                View favoritesTitle = rootView.findViewById(R.id.youfav);
                View favoritesRow = rootView.findViewById(R.id.favline);

                // frame_laseries holds the series preview added in onResume, so hiding it hides
                // that fragment too.
                latestMoviesTitle.setVisibility(View.GONE);
                latestMoviesRow.setVisibility(View.GONE);
                latestSeriesTitle.setVisibility(View.GONE);
                latestSeriesRow.setVisibility(View.GONE);
                favoritesTitle.setVisibility(View.VISIBLE);
                favoritesRow.setVisibility(View.VISIBLE);





            }
        });



        // This mirrors the home tab's focus handling, but toggles favoritesSelector instead.
        favoritesButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                    favoritesSelector.setVisibility(View.VISIBLE);
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                    favoritesSelector.setVisibility(View.GONE);

                }



            }
        });

        // The remaining section buttons only animate on focus. Their clicks reach buttonClick
        // through the binding class.
        tvButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                }
            }
        });

        vodButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                }


            }
        });

        tvSeriesButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                }


            }
        });

        quranButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                }


            }
        });

        radioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                }


            }
        });

        youtubeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                }


            }
        });

        settingsButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus){
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_inn));
                }else{
                    view.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.zoom_out));
                }


            }
        });

    }

    /**
     * This is left empty because the views are configured in initViews.
     */
    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * Returns null until onResume has run for the first time.
     */
    public GridSeriesFragment getFavoritesFragment() {
        return favoritesFragment;
    }

    /**
     * Returns null until onResume has run for the first time.
     */
    public SeriesPreviewFragment getSeriesFragment() {
        return seriesFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The main container background is reset on each resume, not only once, so it comes back
        // after another screen has replaced it.
        hostActivity.findViewById(R.id.main_container).setBackground(getResources().getDrawable(R.drawable.background));
        // On each resume the three previews are requested by tag from childFragments, and whatever
        // is returned is stored. The tags tie each preview to its frame.
        vodsFragment = (VodPreviewFragment) childFragments.addFragment("fragment_lvods", R.id.frame_lavods);
        seriesFragment = (SeriesPreviewFragment) childFragments.addFragment("fragment_lasers", R.id.frame_laseries);
        favoritesFragment=(GridSeriesFragment)childFragments.addFragment("fragment_lafaser",R.id.frame_lafavs);

        // The header is looked up again by the same tag that initViews used to add it. The result
        // may be null, which the check below allows for.
        headerFragment = (HeaderFragment) ((BaseActivity) hostActivity).preferences.findFragment("fragment_header");

        // Restore focus to the menu entry that was last selected
        for (Button button : buttonViews) {
            // Section values map to buttons as follows: 1 is tv, 2 is vod, 4 is quran, 5 is
            // tvseries and 6 is settings. No value maps to radio, and any other section leaves
            // focus where it is.
            if (((BaseActivity) hostActivity).appState.getSection() == 1 && button.getId() == R.id.button_tv) {
                button.requestFocus(View.FOCUS_DOWN);
            }
            if (((BaseActivity) hostActivity).appState.getSection() == 4 && button.getId() == R.id.button_quran) {
                button.requestFocus(View.FOCUS_DOWN);
            }
            if (((BaseActivity) hostActivity).appState.getSection() == 2 && button.getId() == R.id.button_vod) {
                button.requestFocus(View.FOCUS_DOWN);
            }
            if (((BaseActivity) hostActivity).appState.getSection() == 5 && button.getId() == R.id.button_tvseries) {
                button.requestFocus(View.FOCUS_DOWN);
            }
            if (((BaseActivity) hostActivity).appState.getSection() == 6 && button.getId() == R.id.button_settings) {
                button.requestFocus(View.FOCUS_DOWN);
            }


            // This check sits inside the loop, so with home tab 9 it runs once per button (six
            // times). Each time it refocuses favorites and calls its click listener, which stores
            // 9 again and shows the favorites rows. Because it comes after the section checks,
            // favorites ends up holding focus.
            if (((BaseActivity) hostActivity).appState.getHomeTab() == 9){
                favoritesButton.requestFocus(View.FOCUS_DOWN);
                favoritesButton.callOnClick();
            }

        }

        // The header is adjusted only when it was found. Its language text is cleared and its
        // background is made transparent for this screen.
        if (headerFragment != null) {
            headerFragment.setHeaderLanguage("");
            headerFragment.setHeaderBackground(R.color.transparent);
        }
    }

    /**
     * Returns null until onResume has assigned it.
     */
    public VodPreviewFragment getVodsFragment() {
        return vodsFragment;
    }

    /**
     * Safe to call before onResume; it is skipped until the VOD preview fragment exists.
     */
    public void refreshVods() {
        // The null check makes the call from initViews a no-op on the first pass.
        if (vodsFragment != null) {
            vodsFragment.loadVods();
        }
    }
}
