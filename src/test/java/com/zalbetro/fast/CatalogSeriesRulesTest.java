/*
 * Checks the series rules in two parts. listSeries filters hand-built series by language,
 * category, favourites and the shared search text. Under search or favourites, category is
 * dropped, and both flags together need both conditions. The second part opens the episode screen
 * for the first series of the loaded catalogue. It then replaces that screen's episodes with a
 * fixed set and checks that the season list has one row per season present, and that the episode
 * list follows the chosen season.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;

import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.fragments.SeriesDetailFragment;
import com.zalbetro.fast.models.Series.Series;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.episode.Episode;
import com.zalbetro.fast.models.language.Language;

import java.util.ArrayList;
import java.util.List;

import app.nav.SeriesNavigator;
import app.ui.CatalogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogSeriesRulesTest extends AppTestSupport {

    private static Series series(String name, String language, String category, boolean fav) {
        Series series = new Series();
        series.setName(name);
        series.setLanguage(language);
        series.setCategory(category);
        series.setFav(fav);
        return series;
    }

    /**
     * Accepts a mix of Series and Episode objects. Any other element type fails the cast.
     */
    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof Series ? ((Series) item).getName() : ((Episode) item).getName());
        }
        return names;
    }

    @Test
    public void listSeriesFiltersByLanguageCategoryFavouritesAndSearch() {
        MainActivity activity = startMain();
        CatalogHelper helper = CatalogHelper.getInstance(activity);
        List<Series> all = List.of(series("Red Sea", "English", "Drama", false), series("Blue Nile", "Arabic", "Drama", true),
                series("Green Hills", "English", "Crime", true), series("Grey Town", "English", "Drama", false));
        Language any = new Language("All");
        Language english = new Language("English");
        Category drama = new Category("Drama");

        // Three of the four are Drama. Green Hills is Crime, so it drops out.
        assertEquals(List.of("Red Sea", "Blue Nile", "Grey Town"), names(helper.listSeries(all, any, drama, false, false)));
        assertEquals(4, helper.listSeries(all, any, null, false, false).size());
        assertEquals(List.of("Red Sea", "Grey Town"), names(helper.listSeries(all, english, drama, false, false)));
        assertEquals(List.of("Red Sea", "Green Hills", "Grey Town"), names(helper.listSeries(all, english, null, false, false)));
        // The favourites flag keeps Blue Nile (Arabic) and Green Hills (Crime) regardless of the
        // English and Drama filters.
        assertEquals(List.of("Blue Nile", "Green Hills"), names(helper.listSeries(all, english, drama, true, false)));

        activity.appState.setSearchText("gRe");
        // "gRe" matches Green Hills and Grey Town regardless of case. Green Hills passes although
        // it is Crime, because search ignores category.
        assertEquals(List.of("Green Hills", "Grey Town"), names(helper.listSeries(all, english, drama, false, true)));
        // Grey Town matches the search but is not a favourite.
        assertEquals(List.of("Green Hills"), names(helper.listSeries(all, english, drama, true, true)));
        assertEquals(List.of("Red Sea", "Grey Town"), names(helper.listSeries(all, english, drama, false, false)));
        activity.appState.setSearchText("");
        // An empty search text with the flag set falls back to the language and category filters.
        assertEquals(List.of("Red Sea", "Grey Town"), names(helper.listSeries(all, english, drama, false, true)));
    }

    @Test
    public void episodesAreGroupedBySeason() {
        MainActivity activity = startMain();
        Series first = activity.sharedObject.getSerieses().get(0);
        activity.appState.setSelectedSeries(first);
        // Opens episode 0 of the first series, which brings up the series detail fragment with its
        // season and episode lists.
        SeriesNavigator.getInstance(activity).openEpisode(first, 0);
        ListView[] lists = new ListView[2];
        // The array lets the lambda store the found view, since a lambda can only capture
        // effectively final locals.
        waitFor(() -> (lists[1] = activity.findViewById(R.id.episode_list)) != null && lists[1].getAdapter() != null);
        lists[0] = activity.findViewById(R.id.season_list);

        List<Episode> episodes = new ArrayList<>();
        // Seasons 1 and 3 are interleaved and season 2 is absent. This checks that episodes are
        // gathered per season and that no row appears for a missing season.
        int[][] seasonAndId = {{1, 11}, {3, 31}, {1, 12}, {3, 32}, {1, 13}};
        for (int[] item : seasonAndId) {
            Episode episode = new Episode();
            episode.setId(String.valueOf(item[1]));
            episode.setName("E" + item[1]);
            episode.setSeason(item[0]);
            episodes.add(episode);
        }
        SeriesDetailFragment detail = (SeriesDetailFragment) fragment(activity, "fragment_series_detail");
        detail.setItems(episodes);
        shadowOf(Looper.getMainLooper()).idle();

        // The first season's episodes show without any click, in the order they were given.
        assertEquals(List.of("Season 1", "Season 3"), items(lists[0].getAdapter()));
        assertEquals(List.of("E11", "E12", "E13"), names(items(activity.<ListView>findViewById(R.id.episode_list).getAdapter())));
        // Row 1 is Season 3. Clicking it switches the episode list to E31 and E32.
        lists[0].performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("E31", "E32"), names(items(activity.<ListView>findViewById(R.id.episode_list).getAdapter())));
    }

    /**
     * Reads the adapter items by position into a list so they can be compared with the expected
     * names.
     */
    private static List<Object> items(Adapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }
}
