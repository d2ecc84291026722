/*
 * Drives the main screen under Robolectric to check channel favourites end to end, and checks that
 * upgrading the favourites and play-position databases empties them. The first test marks a Quran
 * item as a favourite and goes back. It then toggles the first TV channel from its long-press
 * panel and checks the fields sent to /api/favorites, the local FavDatabase, the button label, the
 * row icon and that the Quran favourite is still set. It then destroys the activity, restarts the
 * backend and a new activity, opens the Favorite category and removes the channel again. The
 * helpers all read the activity field, so after startMain replaces it they act on the new
 * instance.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.models.channel.Channel;
import com.zalbetro.fast.models.fav.FavDatabase;
import com.zalbetro.fast.models.fav.ResumeDatabase;
import com.zalbetro.fast.models.quran.Quran;

import app.ui.BaseActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelFavouritesTest extends AppTestSupport {

    /**
     * Reassigned when the activity is rebuilt mid-test, so helpers read it through this field
     * rather than holding the first instance.
     */
    private MainActivity activity;

    @Test
    public void longPressPanelAddsAndRemovesFavouritesLocallyAndOnTheServer() throws Exception {
        activity = startMain();
        // a Quran favourite first: the channel toggle must not run the Quran screen's callback left in RequestManager
        click(activity.findViewById(R.id.button_quran));
        waitFor(() -> fragment(activity, "fragment_quran") != null && activity.appState.getSelectedQuran() != null);
        Quran quran = activity.appState.getSelectedQuran();
        click(activity.findViewById(R.id.toggle_favorite));
        waitForFavourites();
        assertTrue(quran.isFav());
        // Back is sent as a down and up pair to leave the Quran screen, so button_tv exists again
        // before the TV screen is opened.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> activity.findViewById(R.id.button_tv) != null);
        openTv();

        Button fav = longPressFirstRow();
        assertEquals(activity.getString(R.string.add_ch_fav), fav.getText().toString());
        click(fav);
        waitForFavourites();
        assertFields("add");
        assertEquals(activity.getString(R.string.remove_ch_fav), fav.getText().toString());
        // Channel id 1 stored under favourite type 1, the same type and id that assertFields
        // expects in the request.
        assertTrue(activity.favorites.loadJalFavList(1).contains("1"));
        assertEquals(View.VISIBLE, favouriteIcon());
        assertTrue(quran.isFav());

        // Tearing down the activity and restarting the backend means the Favorite category checked
        // below must be built again at start-up, not kept in the first activity's memory.
        controller.pause().stop().destroy();
        stopBackend();
        startBackend();
        activity = startMain();
        openTv();
        // Clicks the view with id 100; the assertion after it expects this to select the category
        // named Favorite.
        click(activity.findViewById(100));
        idle();
        assertEquals("Favorite", activity.appState.getSelectedCategory().getName());
        // The Favorite category holds exactly the one channel added before the restart.
        assertEquals(1, channels().getCount());
        assertEquals("Morning News", ((Channel) channels().getItemAtPosition(0)).getName());

        fav = longPressFirstRow();
        assertEquals(activity.getString(R.string.remove_ch_fav), fav.getText().toString());
        click(fav);
        waitForFavourites();
        assertFields("del");
        // After removal, the local list no longer holds id 1 and the row icon is hidden.
        assertFalse(activity.favorites.loadJalFavList(1).contains("1"));
        assertEquals(View.GONE, favouriteIcon());
    }

    @Test
    public void upgradingTheFavouriteAndPositionDatabasesStartsThemEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // Row added before the upgrade so an empty list afterwards shows the upgrade dropped it.
        FavDatabase favorites = new FavDatabase(context);
        favorites.addData("add", 1, 5);
        favorites.onUpgrade(favorites.getWritableDatabase(), 1, 2);
        assertTrue(favorites.loadJalFavList(1).isEmpty());
        ResumeDatabase recents = new ResumeDatabase(context);
        recents.addPosData("add", 8, 101, 900);
        recents.onUpgrade(recents.getWritableDatabase(), 1, 2);
        // A missing position reads back as 0.
        assertEquals(0, recents.loadJalResPos(8, 101));
    }

    private void waitForFavourites() {
        // Done when the server has recorded a favourites request and the TOGGLEFAV entry is gone
        // from BaseActivity.mDisposables, so the request has returned and its subscription has
        // ended before anything is asserted.
        waitFor(() -> !server.lastFields("/api/favorites").isEmpty() && !BaseActivity.mDisposables.containsKey("TOGGLEFAV"));
    }

    private void openTv() {
        click(activity.findViewById(R.id.button_tv));
        // Waits for at least one child so getChildAt(0) in the helpers returns a row and not null.
        waitFor(() -> fragment(activity, "fragment_tv") != null && channels() != null && channels().getChildCount() > 0);
    }

    private Button longPressFirstRow() {
        ListView list = channels();
        // Calls the long-click listener directly with position 0 and id 0, then idles the main
        // looper so the panel is shown before its visibility is checked.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msfav_box).getVisibility());
        // The returned button's text switches between the add and remove labels.
        return activity.findViewById(R.id.btn_fav);
    }

    private void assertFields(String action) {
        Map<String, String> fields = server.lastFields("/api/favorites");
        // Checks the last /api/favorites fields: the given action, with type and id both 1 for the
        // first channel.
        assertEquals(action, fields.get("action"));
        assertEquals("1", fields.get("type"));
        assertEquals("1", fields.get("id"));
    }

    private int favouriteIcon() {
        return channels().getChildAt(0).findViewById(R.id.list_item_favorite_icon).getVisibility();
    }

    private ListView channels() {
        return activity.findViewById(R.id.channel_list);
    }

    /**
     * Runs every task queued on the main looper so posted UI updates land before the next
     * assertion.
     */
    private static void idle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
