/*
 * Drives the Quran screen: loading the list from /api/quran, playing items, stepping between them
 * by on-screen buttons and media keys, pause, fast forward and rewind, favourites, language and
 * category filters, search, and keeping the favourite after the screen is reopened. Recorder is
 * installed as the player view's control dispatcher so the test sees which player actions the
 * media keys routed through it, while each one is still passed on. Items are identified by string
 * ids, and assertPlaying checks both the selected Quran in app state and the media URL the player
 * was given.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.fragments.QuranHostFragment;
import com.zalbetro.fast.models.quran.Quran;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuranTest extends AppTestSupport {

    /** Records what the player's buttons ask of the player. */
    private static class Recorder extends DefaultControlDispatcher {
        /**
         * In call order; a play-when-ready request is logged as play or pause by its flag.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            calls.add(playWhenReady ? "play" : "pause");
            return super.dispatchSetPlayWhenReady(player, playWhenReady);
        }

        @Override
        public boolean dispatchFastForward(Player player) {
            calls.add("ffwd");
            return super.dispatchFastForward(player);
        }

        @Override
        public boolean dispatchRewind(Player player) {
            calls.add("rew");
            return super.dispatchRewind(player);
        }
    }

    @Test
    public void quranScreenBrowsesPlaysStepsAndKeepsFavourites() {
        MainActivity activity = startMain();
        QuranHostFragment host = openQuran(activity);
        assertEquals("quranList", server.lastFields("/api/quran").get("p"));
        ImageView background = host.requireView().findViewById(R.id.forback);
        waitFor(() -> {
            // Advances the main looper 50 ms per check so delayed image loading can finish and the
            // background becomes a bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return background.getDrawable() instanceof BitmapDrawable;
        });

        ListView list = host.requireView().findViewById(R.id.quran_list);
        assertEquals(2, list.getCount());
        clickRow(list, 0);
        PlayerView playerView = host.getPlayerFragment().getPlayerView();
        assertPlaying(activity, playerView, "401");
        assertArtworkShown(playerView);
        // The id of the item last played is persisted under last_listened_quran_id.
        assertEquals("401", activity.dataLoader.readString("last_listened_quran_id"));

        // Steps through both items with the next and previous buttons and with the media keys,
        // checking the selection and URL after each.
        click(playerView.findViewById(R.id.custom_exo_next));
        assertPlaying(activity, playerView, "402");
        key(activity, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlaying(activity, playerView, "401");
        key(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying(activity, playerView, "402");
        click(playerView.findViewById(R.id.custom_exo_prev));
        assertPlaying(activity, playerView, "401");

        Player player = playerView.getPlayer();
        assertPlays(player);
        Recorder recorder = new Recorder();
        // Installed after playback starts so only the key presses below are recorded.
        playerView.setControlDispatcher(recorder);
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // Position taken after the pause; two seconds of run time later it must be unchanged.
        long paused = player.getCurrentPosition();
        runFor(Duration.ofSeconds(2));
        assertEquals(paused, player.getCurrentPosition());
        key(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        // Fast forward moves 15000 ms and rewind 5000 ms, so positions read paused+15000, then
        // paused+10000.
        assertEquals(paused + 15000, player.getCurrentPosition());
        key(activity, KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(paused + 10000, player.getCurrentPosition());
        // Play/pause, fast forward and rewind each reached the dispatcher once, in that order.
        assertEquals("[pause, ffwd, rew]", recorder.calls.toString());
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        click(playerView.findViewById(R.id.custom_exo_next));
        assertPlaying(activity, playerView, "402");
        // Switching item starts the new one near its beginning, under one second.
        assertTrue(playerView.getPlayer().getCurrentPosition() < 1000);
        // Back on item 401, so the favourite below applies to it.
        click(playerView.findViewById(R.id.custom_exo_prev));

        click(activity.findViewById(R.id.toggle_favorite));
        waitFor(() -> activity.appState.getSelectedQuran().isFav());
        assertEquals("add", server.lastFields("/api/favorites").get("action"));
        // Type 4 and id 401 are the fields sent for this Quran item.
        assertEquals("4", server.lastFields("/api/favorites").get("type"));
        assertEquals("401", server.lastFields("/api/favorites").get("id"));

        click(activity.findViewById(R.id.change_language));
        // The language popup's content view is itself the list of languages.
        AdapterView<?> languages = (AdapterView<?>) activity.appState.getPopupWindow().getContentView();
        clickRow(languages, 0);
        activity.appState.getPopupWindow().dismiss();
        ListView categories = host.requireView().findViewById(R.id.category_list);
        assertEquals(2, categories.getCount());
        // Selecting the second category leaves a single item, the translation.
        clickRow(categories, 1);
        assertEquals("Yasin (translation)", ((Quran) list.getItemAtPosition(0)).getName());
        assertEquals(1, list.getCount());

        click(activity.findViewById(R.id.open_search));
        EditText search = activity.appState.getPopupWindow().getContentView().findViewById(R.id.search_input);
        // Typing filters the list at once; "baq" leaves only Al-Baqarah.
        search.setText("baq");
        assertEquals(1, list.getCount());
        assertEquals("Al-Baqarah", ((Quran) list.getItemAtPosition(0)).getName());
        activity.appState.getPopupWindow().dismiss();

        activity.onBackPressed();
        waitFor(() -> fragment(activity, "fragment_quran") == null);
        host = openQuran(activity);
        // After reopening, the first item in the shared list must still be a favourite with its
        // icon visible.
        Quran first = activity.sharedObject.getQurans().get(0);
        assertTrue(first.isFav());
        assertEquals(View.VISIBLE, first.getFavVisibility());
    }

    private QuranHostFragment openQuran(MainActivity activity) {
        click(activity.findViewById(R.id.button_quran));
        // Waits until the fragment has a view and its list has an adapter, so rows can be built.
        waitFor(() -> fragment(activity, "fragment_quran") != null && fragment(activity, "fragment_quran").getView() != null
                && ((ListView) fragment(activity, "fragment_quran").requireView().findViewById(R.id.quran_list)).getAdapter() != null);
        return (QuranHostFragment) fragment(activity, "fragment_quran");
    }

    private static void clickRow(AdapterView<?> list, int position) {
        // Builds the row from the adapter rather than from the list's children, so it works before
        // layout, then clicks it with that position and its item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        waitFor(() -> true);
    }

    private static void key(MainActivity activity, int keyCode) {
        // Only a key-up is sent, straight to the activity's onKeyUp.
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        waitFor(() -> true);
    }

    private void assertPlaying(MainActivity activity, PlayerView playerView, String id) {
        Quran quran = activity.appState.getSelectedQuran();
        assertEquals(id, quran.getId());
        // The URL is the server base plus /media/quran, the id and .mp3, e.g. /media/quran401.mp3.
        assertEquals(server.base() + "/media/quran" + id + ".mp3",
                playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
