/*
 * Exercises live TV in MainActivity: the channel list loads and a channel starts playing, then
 * fullscreen toggling, D-pad zapping, numeric entry, category and language filtering, search, and
 * playback of the URL from mp3NamedAsPlaylist. Helpers reach the ExoPlayer instance through the
 * TvFragment's player fragment and read the selected channel from app state. key() drains the
 * looper after each key so assertions see its effect. The default time zone is changed at the
 * start and reset by the @After method so later tests run with the usual zone.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextClock;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.fragments.TvFragment;
import com.zalbetro.fast.models.channel.Channel;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvTest extends AppTestSupport {

    private MainActivity activity;

    @Test
    public void liveTvBrowsesPlaysZapsAndTunes() throws Exception {
        // Set before the activity starts; the info bar TextClock is checked further down to report
        // this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        activity = startMain();
        click(activity.findViewById(R.id.button_tv));
        waitFor(() -> fragment(activity, "fragment_tv") != null && channelList() != null);

        assertEquals("Morning News", playing().getName());
        assertEquals(playing().getLink(), playedUri());
        assertPlays(player());
        assertEquals(playing().getId(), activity.dataLoader.readString("last_watched_channel_id"));
        assertEquals(2, channelList().getCount());

        // Clicking the channel already playing goes fullscreen; the centre key leaves it and a
        // touch on the player enters it again.
        channelList().performItemClick(channelList().getChildAt(0), 0, 0);
        idle();
        assertTrue(activity.appState.isFullScreen());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.appState.isFullScreen());
        activity.findViewById(R.id.player).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertTrue(activity.appState.isFullScreen());
        assertEquals("Morning News", text(R.id.infobar_channel_name));
        assertEquals("0001", text(R.id.infobar_channel_number));
        assertTrue(text(R.id.infobar_time).length() > 0);
        String clockZone = ((TextClock) activity.findViewById(R.id.infobar_time)).getTimeZone();
        assertEquals("America/New_York", TimeZone.getTimeZone(clockZone).getID());

        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("World Report", playing().getName());
        assertEquals(playing().getLink(), playedUri());
        assertEquals("World Report", text(R.id.infobar_channel_name));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Morning News", playing().getName());

        // Digits are shown as typed and tuned only after a pause, so idling two seconds lets the
        // delayed tune run; 4 selects Match Day.
        key(KeyEvent.KEYCODE_4);
        assertEquals("4", text(R.id.channel_number));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Match Day", playing().getName());
        assertEquals(playing().getLink(), playedUri());
        assertPlays(player());
        assertEquals(playing().getId(), activity.dataLoader.readString("last_watched_channel_id"));
        // Typing 4 and then 1, with a pause after each, ends on Morning News: each pause commits
        // the digits typed before it, and the later entry wins.
        key(KeyEvent.KEYCODE_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        key(KeyEvent.KEYCODE_1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Morning News", playing().getName());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.appState.isFullScreen());

        // The category buttons are found by the plain ids 101 and 102 rather than resource ids;
        // 101 selects News.
        click(activity.findViewById(101));
        idle();
        assertEquals("News", activity.appState.getSelectedCategory().getName());
        assertEquals(2, channelList().getCount());
        // Media next and previous step through languages: next picks English, leaving one News
        // channel, and previous returns to All.
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("English", activity.appState.getSelectedLanguage().getName());
        assertEquals(1, channelList().getCount());
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("All", activity.appState.getSelectedLanguage().getName());
        click(activity.findViewById(102));
        idle();
        click(activity.findViewById(R.id.change_language));
        assertTrue(activity.appState.getPopupWindow().isShowing());
        GridView grid = (GridView) activity.appState.getPopupWindow().getContentView();
        grid.performItemClick(null, 2, 2);
        idle();
        assertEquals("Arabic", activity.appState.getSelectedLanguage().getName());

        key(KeyEvent.KEYCODE_PROG_GREEN);
        ((EditText) activity.findViewById(R.id.searchbo)).setText("goal");
        idle();
        assertEquals(1, channelList().getCount());
        assertEquals("Goal TV", ((Channel) channelList().getItemAtPosition(0)).getName());

        // A bare Channel with only a link is played through the player fragment, bypassing the
        // list; runUntil then drives the player until it reports READY.
        Channel mislabelled = new Channel();
        mislabelled.setLink(mp3NamedAsPlaylist().toString());
        ((TvFragment) fragment(activity, "fragment_tv")).getPlayerFragment().playChannel(mislabelled);
        runUntil(() -> player().getPlaybackState() == Player.STATE_READY);
        assertPlays(player());
        assertEquals(mislabelled.getLink(), playedUri());
    }

    @After
    public void restoreTimeZone() {
        // Passing null makes TimeZone fall back to the JVM's own default zone.
        TimeZone.setDefault(null);
    }

    private ListView channelList() {
        return activity.findViewById(R.id.channel_list);
    }

    private Channel playing() {
        return activity.appState.getSelectedChannel();
    }

    private String playedUri() {
        return player().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private SimpleExoPlayer player() {
        return ((TvFragment) fragment(activity, "fragment_tv")).getPlayerFragment().getPlayer().player;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a key-up event stamped with the current uptime and hands it straight to onKeyUp, then
     * drains the looper.
     */
    private void key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        activity.onKeyUp(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
