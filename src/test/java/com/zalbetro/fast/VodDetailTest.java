/*
 * Covers the movie detail screen from three entry points: the Learn More banner, a grid tile and a
 * saved resume position. The tests check the detail texts, the subtitle choice and the ExoPlayer
 * media source built from it, the trailer id handed to the YouTube player, and the resume and
 * restart buttons against the recents store. The values checked live in private fields, so helpers
 * reach them by reflection through field(), which also searches superclasses.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.adapters.SubtitleAdapter;
import com.zalbetro.fast.fragments.VodDetailFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodDetailTest extends AppTestSupport {

    @Test
    public void learnMoreShowsTheDetailAndPlaysWithTheChosenSubtitle() throws Exception {
        MainActivity activity = startMain();
        VodDetailFragment detail = openFromBanner(activity);
        assertEquals("Drama", text(detail, R.id.vod_detail_gener));
        assertEquals("2019", text(detail, R.id.vod_detail_year));
        assertEquals("98 min", text(detail, R.id.vod_detail_duration));
        assertEquals("A. Actor, B. Actor", text(detail, R.id.vod_detail_actors));
        assertEquals("C. Director", text(detail, R.id.vod_detail_director));
        assertEquals("PG", text(detail, R.id.vod_detail_mpaa));
        assertEquals("The Long Road: a film from the stand-in catalogue.", text(detail, R.id.vod_detail_description));
        assertEquals(4.2f, ((RatingBar) detail.getView().findViewById(R.id.vod_detail_rate)).getRating(), 0.01f);
        // With a logo, the logo board is shown and the plain name text is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vod_logo_board).getVisibility());
        assertEquals(View.INVISIBLE, detail.getView().findViewById(R.id.vod_detail_name).getVisibility());
        // The logo arrives later, so the test waits for a drawable.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.logo_image)).getDrawable() != null);

        GridView subtitles = activity.findViewById(R.id.subtitles_group);
        SubtitleAdapter adapter = (SubtitleAdapter) subtitles.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Arabic", adapter.getItem(1).getLanguage());
        // Calling the selection listener directly picks the Arabic subtitle at position 1.
        subtitles.getOnItemSelectedListener().onItemSelected(subtitles, null, 1, 1);
        // One row view is rebound to position 1 and then to 0, so the adapter must both set and
        // clear the background on a recycled view; only the selected row has one.
        View marked = adapter.getView(0, null, subtitles);
        assertNull(marked.getBackground());
        assertTrue(adapter.getView(1, marked, subtitles).getBackground() != null);
        assertNull(adapter.getView(0, marked, subtitles).getBackground());

        activity.findViewById(R.id.button_play).performClick();
        SimpleExoPlayer player = detail.getPlayerController().player;
        assertEquals(server.base() + "/vod/101.m3u8", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player).getVisibility());
        waitFor(() -> source(player) != null);
        // The prepared source is a MergingMediaSource whose second child carries the chosen
        // subtitle, so its URL is the .srt for the Arabic entry.
        MediaSource subtitle = ((MediaSource[]) field(source(player), "mediaSources"))[1];
        assertEquals(server.base() + "/subs/2.srt",
                subtitle.getMediaItem().playbackProperties.subtitles.get(0).uri.toString());
        assertPlays(player);

        // Back releases the player, leaving the controller's player null and Play visible again.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertNull(detail.getPlayerController().player);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_play).getVisibility());

        // The link is swapped for the URL from mp3NamedAsPlaylist, then restart plays it and
        // runUntil drives the player until READY.
        activity.appState.getSelectedVodInfo().setVideoLink(mp3NamedAsPlaylist().toString());
        activity.findViewById(R.id.btn_restart).performClick();
        runUntil(() -> detail.getPlayerController().player.getPlaybackState() == Player.STATE_READY);
        assertPlays(detail.getPlayerController().player);
    }

    @Test
    public void tileOpensItsDetailAndTheTrailerLoadsTheYouTubeId() throws Exception {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.button_vod));
        waitFor(() -> activity.findViewById(R.id.vod_list) != null
                && ((RecyclerView) activity.findViewById(R.id.vod_list)).getAdapter() != null);
        RecyclerView list = activity.findViewById(R.id.vod_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Child 1 is the second tile, Quiet Harbour.
        click(list.getChildAt(1));
        waitFor(() -> fragment(activity, "fragment_vod_detail") != null && fragment(activity, "fragment_vod_detail").isResumed());
        VodDetailFragment detail = (VodDetailFragment) fragment(activity, "fragment_vod_detail");
        assertEquals("Quiet Harbour", text(detail, R.id.vod_detail_name));
        assertEquals("2018", text(detail, R.id.vod_detail_year));

        click(activity.findViewById(R.id.button_trailer));
        YouTubePlayerView view = activity.findViewById(R.id.jal_yout_play);
        // The YouTube view delegates to a private legacy view, whose player holds the listeners
        // the app registered.
        LegacyYouTubePlayerView legacy = (LegacyYouTubePlayerView) field(view, "legacyTubePlayerView");
        List<String> loaded = new ArrayList<>();
        // A dynamic proxy replaces the real YouTube player: it records each loadVideo id and
        // answers every call with null.
        YouTubePlayer youTube = (YouTubePlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {YouTubePlayer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadVideo")) {
                        loaded.add((String) args[0]);
                    }
                    return null;
                });
        // Only the app's own listeners get onReady, iterated over a copy so a listener that
        // changes the list cannot break the loop; they must load the trailer id and show the
        // player view.
        for (YouTubePlayerListener listener : new ArrayList<>(legacy.getYouTubePlayer$core_release().getListeners())) {
            if (listener.getClass().getName().startsWith("com.zalbetro")) {
                listener.onReady(youTube);
            }
        }
        assertEquals(List.of("M7lc1UVf-VE"), loaded);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stary_jal_yout).getVisibility());
    }

    @Test
    public void savedPositionOffersResumeAndRestartPlaysFromTheStart() {
        MainActivity activity = startMain();
        // A saved position of 90000 ms for item 101 makes Play offer resume instead of starting
        // playback.
        activity.recents.addLongPosData("add", 8, 101, 90000);
        VodDetailFragment detail = openFromBanner(activity);

        click(activity.findViewById(R.id.button_play));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resume_container).getVisibility());
        assertNull(detail.getPlayerController().player);
        activity.findViewById(R.id.btn_resume).performClick();
        SimpleExoPlayer resumed = detail.getPlayerController().player;
        // Resume starts the player at the stored 90000 ms; the duration then settles at 98 × 60000
        // ms, matching the 98 min shown in the detail.
        assertEquals(90000, resumed.getCurrentPosition());
        waitFor(() -> resumed.getDuration() == 98 * 60000);
        // The stored position is deleted before Back, and after Back the recents store reports
        // 90000 again, so leaving the player writes the position.
        activity.recents.clearPosData("del", 8, 101);
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(90000, activity.recents.loadJalResPos(8, 101));

        activity.recents.addLongPosData("add", 8, 101, 90000);
        click(activity.findViewById(R.id.button_play));
        // Restart starts at 0 and also resets the stored position to 0.
        activity.findViewById(R.id.btn_restart).performClick();
        assertEquals(0, detail.getPlayerController().player.getCurrentPosition());
        assertEquals(0, activity.recents.loadJalResPos(8, 101));
        key(activity, KeyEvent.KEYCODE_BACK);
    }

    private VodDetailFragment openFromBanner(MainActivity activity) {
        click(activity.findViewById(R.id.LearnMore));
        waitFor(() -> fragment(activity, "fragment_vod_detail") != null && fragment(activity, "fragment_vod_detail").isResumed());
        assertEquals("101", server.lastFields("/api/vod").get("itemid"));
        return (VodDetailFragment) fragment(activity, "fragment_vod_detail");
    }

    private static String text(VodDetailFragment detail, int id) {
        return ((TextView) detail.getView().findViewById(id)).getText().toString();
    }

    /**
     * Sends a full down and up pair through dispatchKeyEvent, so the activity's own key routing is
     * used.
     */
    private static void key(MainActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** The media source the player was prepared with, unwrapped from ExoPlayer's playlist holder. */
    private static MergingMediaSource source(SimpleExoPlayer player) {
        // Follows ExoPlayer's private fields to the first playlist holder, returning null while
        // the playlist is empty so waitFor can poll it; any reflection failure becomes an
        // AssertionError.
        try {
            Object list = field(field(field(player, "player"), "internalPlayer"), "mediaSourceList");
            List<?> holders = (List<?>) field(list, "mediaSourceHolders");
            return holders.isEmpty() ? null : (MergingMediaSource) field(field(holders.get(0), "mediaSource"), "mediaSource");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches from the runtime class up through its superclasses and returns the first declared
     * field with that name, so private fields of a parent are reachable; NoSuchFieldException is
     * thrown only when no class in the chain declares it.
     */
    private static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
