/*
 * Pins the CatalogHelper channel rules on three hand-built channels numbered 0001 to 0003.
 * Filtering follows the same pattern as the other catalogue lists. "All" language and a null
 * category do not filter. Favourites and search each ignore language and category, and both flags
 * together require both conditions. The test also covers number padding to four digits, and lookup
 * by a typed number, which falls back to the selected channel when no number matches.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.models.category.Category;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.language.Language;

import app.ui.CatalogHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogChannelRulesTest extends AppTestSupport {

    @Test
    public void channelFilteringPaddingAndNumberLookup() {
        MainActivity activity = startMain();
        CatalogHelper helper = CatalogHelper.getInstance(activity);
        Channel news = channel("Morning News", "English", "News", false, "0001");
        Channel report = channel("World Report", "Arabic", "News", true, "0002");
        Channel goal = channel("Goal TV", "English", "Sports", true, "0003");
        List<Channel> all = Arrays.asList(news, report, goal);
        Language any = new Language("All");
        Language english = new Language("English");
        Category newsCategory = new Category("News");
        activity.appState.setSearchText("");

        assertEquals(Arrays.asList(news, report), helper.listChannels(all, any, newsCategory, false, false));
        assertEquals(all, helper.listChannels(all, any, null, false, false));
        assertEquals(Arrays.asList(news), helper.listChannels(all, english, newsCategory, false, false));
        assertEquals(Arrays.asList(news, goal), helper.listChannels(all, english, null, false, false));
        // World Report is Arabic and Goal TV is Sports, but both pass because only the favourite
        // flag is checked.
        assertEquals(Arrays.asList(report, goal), helper.listChannels(all, english, newsCategory, true, false));
        assertEquals(Arrays.asList(news, report), helper.listChannels(all, any, newsCategory, false, true));

        activity.appState.setSearchText("GOAL");
        // GOAL matches Goal TV regardless of case, and its Sports category does not stop it under
        // search.
        assertEquals(Arrays.asList(goal), helper.listChannels(all, english, newsCategory, false, true));
        activity.appState.setSearchText("o");
        // Morning News also contains "o" but is not a favourite, so it drops out.
        assertEquals(Arrays.asList(report, goal), helper.listChannels(all, any, newsCategory, true, true));
        assertEquals(Arrays.asList(news), helper.listChannels(all, english, newsCategory, false, false));

        // Left-pads to four digits: 7 becomes "0007".
        assertEquals("0007", helper.padNumber(7));
        // "3" is padded to "0003", which is Goal TV's number.
        assertSame(goal, helper.findChannelByNumber(all, helper.padNumberText("3")));
        activity.appState.setSelectedChannel(report);
        // "0099" matches no channel, so the lookup returns the channel held as selected in
        // appState.
        assertSame(report, helper.findChannelByNumber(all, helper.padNumberText("99")));
    }

    private static Channel channel(String name, String language, String category, boolean fav, String number) {
        Channel channel = new Channel();
        channel.setName(name);
        channel.setLanguage(language);
        channel.setCategory(category);
        channel.setFav(fav);
        channel.setNumber(number);
        return channel;
    }
}
