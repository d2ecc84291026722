/*
 * Turns list clicks and focus changes into playback and state updates for the TV, Quran and radio
 * screens and the VOD subtitle list. A click first records the clicked row's position and pixel
 * top under screen-specific keys through the activity's dataLoader. It then compares the item with
 * the one held in appState. The same item while its player is playing toggles play/pause or opens
 * a panel. A different item is stored in appState, highlighted in its adapter and played. Category
 * clicks update appState's category and reload the Quran or radio list with the current favourites
 * and search flags.
 */
package controllers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zalbetro.fast.R;
import com.zalbetro.fast.adapters.CategoriesAdapter;
import com.zalbetro.fast.adapters.ChannelsAdapter;
import com.zalbetro.fast.adapters.QuransAdapter;
import com.zalbetro.fast.adapters.RadiosAdapter;
import com.zalbetro.fast.adapters.SubtitleAdapter;
import com.zalbetro.fast.fragments.PlayerFragment;
import com.zalbetro.fast.fragments.QuranHostFragment;
import com.zalbetro.fast.fragments.RadioMainFragment;
import com.zalbetro.fast.fragments.TvFragment;
import com.zalbetro.fast.fragments.VodDetailFragment;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.quran.Quran;
import com.zalbetro.fast.models.radio.Radio;
import com.zalbetro.fast.models.subtitle.Subtitle;

import app.nav.ArtworkController;
import app.nav.ArtworkLoader;
import app.ui.BaseActivity;

/**
 * Handles list clicks and selection changes, dispatching on the id of the list view. Only the
 * context of the latest getInstance call is kept, and it must be a BaseActivity.
 */
public class ItemClickHandler {
    private Context context;

    private static volatile ItemClickHandler instance = null;
    /**
     * Guards only first construction.
     */
    private static Object lock = new Object();

    public ItemClickHandler(Context context) {
        this.context = context;
    }

    /**
     * Double-checked construction. The context assignment after it runs on every call, outside the
     * lock.
     */
    public static ItemClickHandler getInstance(Context context) {
        ItemClickHandler localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ItemClickHandler(context);
                }
            }
        }
        localInstance.context = context;
        return localInstance;
    }

    /**
     * Fragments are looked up on each click. A null lookup means that screen is absent, and its
     * branch is skipped.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        TvFragment tvFragment = (TvFragment) ((BaseActivity)context).preferences.findFragment("fragment_tv");
        QuranHostFragment quranFragment = (QuranHostFragment) ((BaseActivity)context).preferences.findFragment("fragment_quran");
        RadioMainFragment radioFragment = (RadioMainFragment) ((BaseActivity)context).preferences.findFragment("fragment_radio");
        VodDetailFragment vodDetailFragment = (VodDetailFragment) ((BaseActivity)context).preferences.findFragment("fragment_vod_detail");

        // Dispatch goes by list id, not by adapter type. Each branch casts the adapter and its
        // items to the types that screen's list holds, such as ChannelsAdapter and Channel for
        // channel_list.
        int listId = parent.getId();
        if (listId == R.id.channel_list) {
            if (null != tvFragment) {
                Channel channel = (Channel) parent.getAdapter().getItem(position);
                // getTop is the row's pixel offset inside the list. It is saved next to the row
                // position under a paired key.
                int topChannel = v.getTop();
                ((BaseActivity)context).dataLoader.saveInt("SELECTED_CHANNEL_Y_POSITION", topChannel);
                ((BaseActivity)context).dataLoader.saveInt("SELECTED_CHANNEL_POSITION", position);
                PlayerFragment playerFragment = tvFragment.getPlayerFragment();
                // Same channel clicked while it is already playing
                if (channel == ((BaseActivity)context).appState.getSelectedChannel()
                        && (channel == ((BaseActivity)context).appState.getSelectedChannel() && playerFragment != null && playerFragment.getPlayer()
                            .isPlaying())) {
                    // A box type value of 3 shows the favourite panel on a repeat click. Any other
                    // value opens search instead.
                    if(((BaseActivity)context).sharedObject.getIsBox() != 3) {
                        tvFragment.openSearch();
                    } else {
                        tvFragment.showFavoritePanel();
                    }

                }else{
                    ((BaseActivity)context).appState.setSelectedChannel(channel);
                    ((ChannelsAdapter)parent.getAdapter()).refreshList(position);

                    // appState and the adapter highlight are updated before playChannel, so the
                    // new channel is already current when playback starts.
                    tvFragment.playChannel(channel);

                    // For box type 3 the favourite panel also follows every newly played channel.
                    if(((BaseActivity)context).sharedObject.getIsBox() == 3) {
                        tvFragment.showFavoritePanel();
                    }
                }
            }
        } else if (listId == R.id.quran_list) {

            // The radio screen is served by this same list id, in the block after the Quran one.
            // Each attached screen saves under its own keys.
            if (null != quranFragment) {
                Quran quran = (Quran) parent.getAdapter().getItem(position);

                int topQuran = v.getTop();
                ((BaseActivity)context).dataLoader.saveInt("SELECTED_QURAN_Y_POSITION", topQuran);

                ((BaseActivity)context).dataLoader.saveInt("SELECTED_QURAN_POSITION", position);

                PlayerFragment playerFragment = quranFragment.getPlayerFragment();

                if (quran == ((BaseActivity)context).appState.getSelectedQuran() && (quran == ((BaseActivity)context).appState.getSelectedQuran()
                        && playerFragment != null && playerFragment.getPlayer().isPlaying())) {
                    // A repeat click on the item that is already playing pauses or resumes it
                    // rather than restarting it.
                    quranFragment.togglePlayPause();
                } else {
                    ((BaseActivity)context).appState.setSelectedQuran(quran);
                    ((QuransAdapter)parent.getAdapter()).refreshList(position);
                    // playerFragment was fetched before playQuran, so artwork loads only into a
                    // player view that existed before this click.
                    quranFragment.playQuran(quran);
                    if(playerFragment!=null){
                        ArtworkController.getInstance(context).loadArtwork(playerFragment.getPlayerView());
                    }
                }
            }

            if (null != radioFragment) {
                Radio radio = (Radio) parent.getAdapter().getItem(position);
                int topRadio = v.getTop();
                ((BaseActivity)context).dataLoader.saveInt("SELECTED_RADIO_Y_POSITION", topRadio);
                ((BaseActivity)context).dataLoader.saveInt("SELECTED_RADIO_POSITION", position);
                PlayerFragment playerFragment = radioFragment.getPlayerFragment();
                // Same repeat test as the Quran block: the selected radio with a playing player
                // toggles play/pause.
                if (radio == ((BaseActivity)context).appState.getSelectedRadio() && (radio == ((BaseActivity)context).appState.getSelectedRadio() && playerFragment != null && playerFragment.getPlayer().isPlaying())) {
                    radioFragment.togglePlayPause();
                } else {
                    ((BaseActivity)context).appState.setSelectedRadio(radio);
                    ((RadiosAdapter)parent.getAdapter()).refreshList(position);
                    radioFragment.playRadio(radio);
                    if(playerFragment!=null){
                        // The radio artwork goes through ArtworkLoader, while the Quran artwork
                        // goes through ArtworkController.
                        ArtworkLoader.getInstance(context).loadArtwork(playerFragment.getPlayerView());
                    }
                }
            }
        } else if (listId == R.id.category_list || listId == R.id.radio_category_list) {
            // category_list and radio_category_list share this branch. The Quran and radio screens
            // each save the position under their own keys.
            if (null != quranFragment) {
                Category category = (Category) parent.getAdapter().getItem(position);

                int topCategory = v.getTop();

                ((BaseActivity)context).dataLoader.saveInt("SELECTED_QURAN_CATEGORY_Y_POSITION", topCategory);

                ((BaseActivity)context).dataLoader.saveInt("SELECTED_QURAN_CATEGORY_POSITION", position);
                // Another reference comparison, so clicking the selected category only saves
                // positions. The reload forwards appState's current favourites and search flags,
                // so an active filter stays in force across the category change.
                if (category != ((BaseActivity)context).appState.getSelectedCategory()) {
                    ((BaseActivity)context).appState.setSelectedCategory(category);
                    ((CategoriesAdapter)parent.getAdapter()).refreshList(position);
                    quranFragment.refreshQuranList(((BaseActivity)context).appState.isFavoritesOnly(), ((BaseActivity)context).appState.isSearchMode());
                }
            }
            if (null != radioFragment) {
                Category category = (Category) parent.getAdapter().getItem(position);

                int topCategory = v.getTop();
                ((BaseActivity)context).dataLoader.saveInt("SELECTED_RADIO_CATEGORY_Y_POSITION", topCategory);

                ((BaseActivity)context).dataLoader.saveInt("SELECTED_RADIO_CATEGORY_POSITION", position);
                if (category != ((BaseActivity)context).appState.getSelectedCategory()) {
                    ((BaseActivity)context).appState.setSelectedCategory(category);
                    ((CategoriesAdapter)parent.getAdapter()).refreshList(position);
                    radioFragment.refreshRadioList(((BaseActivity)context).appState.isFavoritesOnly(), ((BaseActivity)context).appState.isSearchMode());
                }
            }
        } else if (listId == R.id.subtitles_group) {
            if (null != vodDetailFragment) {
                // A click in the subtitle list only moves focus up to the play button. The
                // subtitle itself is chosen in onItemSelected.
                vodDetailFragment.getPlayButton().requestFocus(View.FOCUS_UP);
            }
        }
    }

    /**
     * Runs on focus or selection changes, not clicks.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.category_list:
            case R.id.channel_list:
            case R.id.quran_list:
                ((BaseActivity)context).dataLoader.saveInt("TEMP_POSITION", position);
                break;
            case R.id.subtitles_group:
                SubtitleAdapter subtitleAdapter = (SubtitleAdapter) parent.getAdapter();
                // The focused subtitle becomes appState's choice at once, without a click.
                // notifyDataSetChanged then redraws the rows.
                Subtitle subtitle = subtitleAdapter.getItem(position);
                ((BaseActivity)context).appState.setSelectedSubtitle(subtitle);
                subtitleAdapter.notifyDataSetChanged();
                break;
        }
    }
}
