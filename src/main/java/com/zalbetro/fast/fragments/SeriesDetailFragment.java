/*
 * Fills a series detail screen from the SeriesInfo in the activity's appState, then asks
 * SeriesNavigator to load its episodes. The reply arrives through setItems, which groups episodes
 * into seasons and shows the first. A season click filters that season's episodes in showSeason.
 * An episode click in playEpisode stores the episode's link and now-playing details, and
 * showPlayer then swaps the details for a child BetterPlayerFragment. handleBackPressed removes
 * the player first and closes the screen only on the next press.
 */
package com.zalbetro.fast.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalbetro.fast.R;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.adapters.EpisodesAdapter;
import com.zalbetro.fast.adapters.SeasonAdapter;
import com.zalbetro.fast.models.Series.Series;
import com.zalbetro.fast.models.episode.Episode;
import com.zalbetro.fast.models.seriesinfo.SeriesInfo;

import java.util.ArrayList;
import java.util.List;

import app.nav.SeriesNavigator;
import app.ui.BaseActivity;
import app.ui.BaseFragment;

/**
 * Series detail screen: the selected series' details, its episodes by season, and a player for an
 * episode or the trailer.
 */
public class SeriesDetailFragment extends BaseFragment {

    /**
     * The shared object from appState: the favourite toggle and playEpisode change it in place.
     */
    private SeriesInfo seriesInfo;
    private List<Episode> episodes = new ArrayList<>();
    /**
     * Rows of the episode list map by index into this list, which holds only the current season.
     */
    private List<Episode> seasonEpisodes = new ArrayList<>();
    /**
     * Parallel to seasons: seasonNumbers[i] is the season shown as label seasons[i], and i is the
     * season list row.
     */
    private List<Integer> seasonNumbers = new ArrayList<>();
    private List<String> seasons = new ArrayList<>();
    private SeasonAdapter seasonAdapter;
    private EpisodesAdapter episodesAdapter;
    private ListView seasonList;
    private ListView episodeList;
    private View detailsView;
    private View playerFrame;
    private ImageView favMark;
    /**
     * Null while no player is shown, which is how handleBackPressed chooses what to close.
     */
    private BetterPlayerFragment playerFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_series_detail;
    }

    @Override
    public void initViews(View view) {
        title = "fragment_series_detail";
        rootView = view;
        ((BaseActivity) hostActivity).appState.vodDetailOpen = true;
        // appState must already hold the series info, because every field below reads from it.
        seriesInfo = ((BaseActivity) hostActivity).appState.getSeriesInfo();

        detailsView = view.findViewById(R.id.series_detail_content);
        playerFrame = view.findViewById(R.id.frame_series_player);
        favMark = view.findViewById(R.id.series_detail_fav);
        seasonList = view.findViewById(R.id.season_list);
        episodeList = view.findViewById(R.id.episode_list);

        ((TextView) view.findViewById(R.id.series_detail_name)).setText(seriesInfo.getName());
        ((TextView) view.findViewById(R.id.series_detail_year)).setText(String.valueOf(seriesInfo.getYear()));
        ((TextView) view.findViewById(R.id.series_detail_genre)).setText(seriesInfo.getgenre());
        ((TextView) view.findViewById(R.id.series_detail_cast)).setText(seriesInfo.getcast());
        ((TextView) view.findViewById(R.id.series_detail_director)).setText(seriesInfo.getdirector());
        ((TextView) view.findViewById(R.id.series_detail_description)).setText(seriesInfo.getDescription());
        favMark.setVisibility(seriesInfo.isFav() ? View.VISIBLE : View.GONE);
        // A rate text that does not parse throws here, and the shared catch then also skips the
        // picture load below.
        try {
            ((RatingBar) view.findViewById(R.id.series_detail_rate)).setRating(Float.parseFloat(seriesInfo.getrate()) / 2);
            Picasso.with(hostActivity).load(seriesInfo.getPicture()).placeholder(R.drawable.image_not_found).error(R.drawable.image_not_found).into((ImageView) view.findViewById(R.id.series_detail_image));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The trailer button only reports the click with this fragment's title; nothing here
        // starts playback.
        view.findViewById(R.id.series_button_trailer).setOnClickListener(v -> clickListener.onTextChanged(v, title));
        view.findViewById(R.id.series_button_favorite).setOnClickListener(v -> {
            // Only the in-memory flag and the mark change here.
            seriesInfo.setFav(!seriesInfo.isFav());
            favMark.setVisibility(seriesInfo.isFav() ? View.VISIBLE : View.GONE);
        });
        seasonList.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> showSeason(position));
        episodeList.setOnItemClickListener((AdapterView<?> parent, View v, int position, long id) -> playEpisode(position));

        // Loading starts after the lists and listeners exist, so the later setItems call finds
        // them ready.
        SeriesNavigator.getInstance(hostActivity).loadSeriesDetail(((BaseActivity) hostActivity).appState.getSelectedSeries());
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    /**
     * Called with the episode reply, possibly off the main thread.
     */
    public void setItems(List<Episode> items) {
        // Adapters must be set on the main thread, and the reply may arrive on another thread.
        hostActivity.runOnUiThread(() -> {
            episodes = items;
            // Both lists are cleared so a second reply does not repeat seasons.
            seasonNumbers.clear();
            seasons.clear();
            for (Episode episode : episodes) {
                // Type 8 with the numeric episode id; a result above 0 shows the watched mark. An
                // id that is not an int throws NumberFormatException.
                int watched = ((MainActivity) hostActivity).recents.loadJalResPos(8, Integer.parseInt(episode.getId()));
                episode.setFavVisibility(watched > 0 ? View.VISIBLE : View.INVISIBLE);
                // Seasons keep first-seen order: episodes in seasons 2, 1, 2 give rows "Season 2"
                // and "Season 1".
                if (!seasonNumbers.contains(episode.getSeason())) {
                    seasonNumbers.add(episode.getSeason());
                    seasons.add("Season " + episode.getSeason());
                }
            }
            seasonAdapter = new SeasonAdapter(hostActivity, seasons);
            seasonList.setAdapter(seasonAdapter);
            // With no episodes, no season is shown and the episode list keeps its previous
            // adapter.
            if (!seasons.isEmpty()) {
                showSeason(0);
            }
        });
    }

    public void showSeason(int position) {
        // Needs setItems to have run first, since seasonAdapter is null until then.
        seasonAdapter.setSelectedPosition(position);
        seasonAdapter.notifyDataSetChanged();
        seasonEpisodes = new ArrayList<>();
        for (Episode episode : episodes) {
            // The Integer from the list is unboxed, so seasons are compared by value.
            if (episode.getSeason() == seasonNumbers.get(position)) {
                seasonEpisodes.add(episode);
            }
        }
        episodesAdapter = new EpisodesAdapter(hostActivity, seasonEpisodes);
        episodeList.setAdapter(episodesAdapter);
    }

    public void playEpisode(int position) {
        Episode episode = seasonEpisodes.get(position);
        episodesAdapter.setSelectedPosition(position);
        episodesAdapter.notifyDataSetChanged();
        // showPlayer passes seriesInfo to the player, so the link must be set before it is called.
        seriesInfo.setVideoLink(episode.getLink());
        ((BaseActivity) hostActivity).sharedObject.setnowplayingid(Integer.parseInt(episode.getId()));
        ((BaseActivity) hostActivity).sharedObject.setNowplayingser(seriesInfo.getName() + " ");
        ((BaseActivity) hostActivity).sharedObject.setNowplayingtitle(episode.getName());
        showPlayer(false);
    }

    /**
     * Plays the shown series' trailer (trailer true) or its chosen episode.
     */
    public void playSeries(Series series, boolean trailer) {
        // The player reads seriesInfo as last set, so a non-trailer call plays the link stored by
        // playEpisode.
        showPlayer(trailer);
    }

    private void showPlayer(boolean trailer) {
        detailsView.setVisibility(View.GONE);
        playerFrame.setVisibility(View.VISIBLE);
        // The player is created once and reused. commitNow attaches it before setSeries is called
        // below.
        if (playerFragment == null) {
            playerFragment = new BetterPlayerFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.frame_series_player, playerFragment, "fragment_betterplayer").commitNow();
        }
        playerFragment.setSeries(seriesInfo, null, trailer);
    }

    /**
     * BACK: closes the player when one is open, otherwise the detail.
     */
    public void handleBackPressed() {
        if (playerFragment != null) {
            // The first BACK only removes the player and restores the details.
            getChildFragmentManager().beginTransaction().remove(playerFragment).commitNow();
            playerFragment = null;
            ((BaseActivity) hostActivity).appState.trailerOnly = false;
            playerFrame.setVisibility(View.GONE);
            detailsView.setVisibility(View.VISIBLE);
            return;
        }
        ((BaseActivity) hostActivity).appState.vodDetailOpen = false;
        // The second BACK clears the detail flag and pops the parent back stack.
        getParentFragmentManager().popBackStack();
    }
}
