/*
 * Filters the VOD list loaded at startup, ids 101 to 104, through CatalogHelper.listVods. Two
 * items are marked favourite first. The language "All" and a null category do not filter. The
 * favourites flag ignores language and category. The search text matches names regardless of case
 * and overrides the category filter. Favourites and search together need both. An empty search
 * text leaves the normal filters in place.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;

import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.language.Language;
import com.zalbetro.fast.models.vod.Vod;

import app.ui.CatalogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogVodRulesTest extends AppTestSupport {

    @Test
    public void listVodsFiltersByAudioCategoryFavouritesAndName() {
        MainActivity activity = startMain();
        CatalogHelper catalog = CatalogHelper.getInstance(activity);
        List<Vod> vods = activity.sharedObject.getVods();
        // Positions 1 and 3 hold ids 102 and 104, as the unfiltered order on the next lines shows.
        vods.get(1).setFav(true);
        vods.get(3).setFav(true);
        Language all = new Language("All");
        Language english = new Language("English");
        Category drama = new Category("Drama");
        Category action = new Category("Action");

        assertEquals(Arrays.asList("101", "102", "103", "104"), ids(catalog.listVods(vods, all, null, false, false)));
        assertEquals(Arrays.asList("101", "103"), ids(catalog.listVods(vods, all, drama, false, false)));
        assertEquals(Arrays.asList("101", "104"), ids(catalog.listVods(vods, english, null, false, false)));
        assertEquals(Arrays.asList("104"), ids(catalog.listVods(vods, english, action, false, false)));
        // 102 is not both English and Drama, yet it passes because favourites ignore those
        // filters.
        assertEquals(Arrays.asList("102", "104"), ids(catalog.listVods(vods, english, drama, true, false)));

        activity.appState.setSearchText("RUN");
        // 104 is Action, yet it passes a Drama filter because its name matches RUN under search.
        assertEquals(Arrays.asList("104"), ids(catalog.listVods(vods, english, drama, false, true)));
        assertEquals(Arrays.asList("101"), ids(catalog.listVods(vods, english, drama, false, false)));
        activity.appState.setSearchText("n");
        // 104 is the only favourite whose name contains an n.
        assertEquals(Arrays.asList("104"), ids(catalog.listVods(vods, all, null, true, true)));
        activity.appState.setSearchText("");
        // An empty search text gives the same result as the plain English and Drama filter.
        assertEquals(Arrays.asList("101"), ids(catalog.listVods(vods, english, drama, false, true)));
    }

    private static List<String> ids(List<Vod> vods) {
        List<String> ids = new ArrayList<>();
        for (Vod vod : vods) {
            ids.add(vod.getId());
        }
        return ids;
    }
}
