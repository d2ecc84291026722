/*
 * Drives the radio screen: the list from /api/radio, category and language filters, playback with
 * next and previous, the favourite request and search. names renders any list of radios,
 * categories or languages as "[a, b]" so a whole filter result is compared as one string.
 * assertPlaying checks the selected radio's int id and the media URL the player was handed. A
 * search can find a station outside the current language and category filter.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.fragments.RadioMainFragment;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.radio.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadioTest extends AppTestSupport {

    @Test
    public void radioScreenFiltersPlaysStepsAndFavourites() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.button_radio));
        waitFor(() -> fragment(activity, "fragment_radio") != null && fragment(activity, "fragment_radio").getView() != null
                && ((ListView) fragment(activity, "fragment_radio").requireView().findViewById(R.id.quran_list)).getAdapter() != null);
        assertEquals("radioList", server.lastFields("/api/radio").get("p"));
        RadioMainFragment host = (RadioMainFragment) fragment(activity, "fragment_radio");
        ListView list = host.requireView().findViewById(R.id.quran_list);
        ListView categories = host.requireView().findViewById(R.id.radio_category_list);
        // Initially two categories, and the first one's two stations.
        assertEquals("[Music, Talk]", names(categories));
        assertEquals("[City FM, Jazz Hour]", names(list));

        clickRow(list, 0);
        PlayerView playerView = host.getPlayerFragment().getPlayerView();
        assertPlaying(activity, playerView, 301);
        assertArtworkShown(playerView);
        // The id of the station last played is persisted under last_listened_radio_id.
        assertEquals("301", activity.dataLoader.readString("last_listened_radio_id"));
        click(playerView.findViewById(R.id.custom_exo_next));
        // Ids are not consecutive: next from 301 lands on 303.
        assertPlaying(activity, playerView, 303);
        assertPlays(playerView.getPlayer());
        click(playerView.findViewById(R.id.custom_exo_prev));
        assertPlaying(activity, playerView, 301);
        assertPlays(playerView.getPlayer());

        click(activity.findViewById(R.id.toggle_favorite));
        waitFor(() -> activity.appState.getSelectedRadio().isFav());
        assertEquals("add", server.lastFields("/api/favorites").get("action"));
        // Type 5 and the station id are the fields sent for a radio favourite.
        assertEquals("5", server.lastFields("/api/favorites").get("type"));
        assertEquals("301", server.lastFields("/api/favorites").get("id"));

        clickRow(categories, 1);
        // The second category, Talk, holds only Voice of the Coast.
        assertEquals("[Voice of the Coast]", names(list));

        click(activity.findViewById(R.id.change_language));
        AdapterView<?> languages = (AdapterView<?>) activity.appState.getPopupWindow().getContentView();
        assertEquals("[All, English, Arabic]", names(languages));
        // Row 1 is English, after All; choosing it leaves only Music and its two stations.
        clickRow(languages, 1);
        activity.appState.getPopupWindow().dismiss();
        assertEquals("[Music]", names(categories));
        assertEquals("[City FM, Jazz Hour]", names(list));

        click(activity.findViewById(R.id.open_search));
        EditText search = activity.appState.getPopupWindow().getContentView().findViewById(R.id.search_input);
        search.setText("coast");
        // "coast" matches "Voice of the Coast" despite the case and although that station lies
        // outside the Music category shown.
        assertEquals("[Voice of the Coast]", names(list));
        activity.appState.getPopupWindow().dismiss();
    }

    private static String names(AdapterView<?> view) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            String name = item instanceof Radio ? ((Radio) item).getName()
                    : item instanceof Category ? ((Category) item).getName() : ((Language) item).getName();
            // The separator goes before every item except the first.
            text.append(i == 0 ? "" : ", ").append(name);
        }
        return "[" + text + "]";
    }

    private static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        waitFor(() -> true);
    }

    private void assertPlaying(MainActivity activity, PlayerView playerView, int id) {
        assertEquals(id, activity.appState.getSelectedRadio().getId());
        // The URL is the server base plus /media/radio, the id and .mp3, e.g. /media/radio301.mp3.
        assertEquals(server.base() + "/media/radio" + id + ".mp3",
                playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
