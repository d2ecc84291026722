/*
 * Drives the TV-series flow of MainActivity end to end: browsing posters by category, language and
 * search, opening one series, playing an episode and the trailer, adding a favourite and backing
 * out. The helpers read state straight from views on the activity after idle() has drained the
 * main looper. The single test depends on call order: the detail opens from whatever row the
 * search left first, and the final Favorite check passes only because the favourite was added
 * earlier in the same run.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.adapters.SeriesPosterAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest extends AppTestSupport {

    private MainActivity activity;

    @Test
    public void browseOpenDetailPlayEpisodeAndTrailerFavouriteAndBack() throws Exception {
        activity = startMain();
        // Seeds a saved playback position in the recents store before the series screen opens, so
        // that data exists when the detail's episode rows are built.
        activity.recents.addLongPosData("add", 8, 201102, 5000);
        click(activity.findViewById(R.id.button_tvseries));
        // Both conditions are needed: the fragment can be resumed before its list has an adapter,
        // and names() uses that adapter without a null check.
        waitFor(() -> shown("fragment_series") && seriesList().getAdapter() != null);

        // opens on the "Favorite" category, and nothing is a favourite yet
        assertEquals(List.of(), names());
        clickCategory("Crime");
        assertEquals(List.of("City Detectives", "Mountain Tales"), names());
        click(activity.findViewById(R.id.change_language));
        GridView languages = (GridView) activity.appState.getPopupWindow().getContentView();
        languages.performItemClick(null, 1, 1);
        idle();
        assertEquals("Series - English", text(R.id.header_language));
        assertEquals(List.of("Harbour Lights"), names());
        ((TextView) activity.findViewById(R.id.search_input_jal)).setText("mountain");
        idle();
        // Search is not confined to the English list shown above: mountain returns Mountain Tales,
        // which that list lacked, and uppercase HARBOUR still matches, so case is ignored.
        assertEquals(List.of("Mountain Tales"), names());
        ((TextView) activity.findViewById(R.id.search_input_jal)).setText("HARBOUR");
        idle();
        assertEquals(List.of("Harbour Lights"), names());

        RecyclerView list = seriesList();
        // The RecyclerView has no child views to click until it is measured and laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1920, 1080);
        click(list.getChildAt(0));
        waitFor(() -> shown("fragment_series_detail") && episodeList().getAdapter() != null);
        Map<String, String> fields = server.lastFields("/api/series");
        assertEquals("episode", fields.get("page"));
        assertEquals("201", fields.get("itemid"));
        assertEquals("Harbour Lights", text(R.id.series_detail_name));
        assertEquals("2017", text(R.id.series_detail_year));
        assertEquals("Drama", text(R.id.series_detail_genre));
        assertEquals("D. Actor, E. Actor", text(R.id.series_detail_cast));
        assertEquals("F. Director", text(R.id.series_detail_director));
        assertEquals("Harbour Lights: a series from the stand-in catalogue.", text(R.id.series_detail_description));
        assertEquals(3.75f, ((RatingBar) activity.findViewById(R.id.series_detail_rate)).getRating(), 0.1);

        ListView seasons = activity.findViewById(R.id.season_list);
        assertEquals(List.of("Season 1", "Season 2"), List.of(seasons.getAdapter().getItem(0), seasons.getAdapter().getItem(1)));
        ListView episodes = episodeList();
        assertEquals(3, episodes.getAdapter().getCount());
        assertEquals(View.INVISIBLE, episodes.getAdapter().getView(0, null, episodes).findViewById(R.id.watched).getVisibility());
        assertEquals(View.VISIBLE, episodes.getAdapter().getView(1, null, episodes).findViewById(R.id.watched).getVisibility());
        // Picking the second season swaps the episode rows; the third row of that season is then
        // played, and source() reads its URL back from the player.
        seasons.performItemClick(null, 1, 1);
        idle();
        episodeList().performItemClick(null, 2, 2);
        idle();
        assertEquals(server.base() + "/media/episode201203.mp4", source());
        BetterVideoPlayer episode = activity.findViewById(R.id.better_player);
        assertTrue(episode.isPrepared() && episode.isPlaying());

        // Back closes the player and removes its view, so the lookup finds nothing.
        back();
        assertNull(activity.findViewById(R.id.better_player));
        click(activity.findViewById(R.id.series_button_trailer));
        assertEquals(server.base() + "/media/series201_trailer.mp4", source());
        back();
        // The favourite request goes out in the background and may still be in flight after Back,
        // which is why /api/favorites is awaited below instead of read at once.
        click(activity.findViewById(R.id.series_button_favorite));
        back();
        waitFor(() -> shown("fragment_series") && seriesList().getAdapter() != null);
        assertNull(fragment(activity, "fragment_series_detail"));
        assertFalse(activity.appState.isDetailOpen());

        waitFor(() -> !server.lastFields("/api/favorites").isEmpty());
        Map<String, String> favourite = server.lastFields("/api/favorites");
        // The request carries action add, type 3 and series id 201, and the local favourites for
        // type 3 then hold that id.
        assertEquals(List.of("add", "3", "201"), List.of(favourite.get("action"), favourite.get("type"), favourite.get("id")));
        assertEquals(List.of("201"), activity.favorites.loadJalFavList(3));
        ((TextView) activity.findViewById(R.id.search_input_jal)).setText("");
        idle();
        clickCategory("Favorite");
        assertEquals(List.of("Harbour Lights"), names());
    }

    /**
     * Runs the tasks already queued on the paused main looper, so work posted by a click or text
     * change is done before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(String tag) {
        Fragment fragment = fragment(activity, tag);
        return fragment != null && fragment.isResumed();
    }

    private RecyclerView seriesList() {
        return activity.findViewById(R.id.series_list);
    }

    private ListView episodeList() {
        return activity.findViewById(R.id.episode_list);
    }

    private List<String> names() {
        SeriesPosterAdapter adapter = (SeriesPosterAdapter) seriesList().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }

    /**
     * Clicks every radio child whose label equals the name exactly; an unknown name clicks
     * nothing, so the next assertion fails instead.
     */
    private void clickCategory(String name) {
        RadioGroup group = activity.findViewById(R.id.categories_radio_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(name)) {
                click(group.getChildAt(i));
            }
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Delivers BACK as a lone key-up straight to onKeyUp rather than through dispatchKeyEvent,
     * then drains the looper.
     */
    private void back() {
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The stand-in keeps the source it was handed in a private field. */
    private String source() throws Exception {
        // Reads the player's private source field by reflection; a source that was never set comes
        // back as the string null.
        Field field = BetterVideoPlayer.class.getDeclaredField("source");
        field.setAccessible(true);
        return String.valueOf(field.get(activity.findViewById(R.id.better_player)));
    }
}
