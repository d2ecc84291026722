package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbetro.fast.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest extends AppTestSupport {

    @Test
    public void startUpLoadsTheCatalogueAndShowsTheMenu() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("LOGINJAL", activeLogin("12345678"))).create();
        controller = main;
        MainActivity activity = main.get();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment(activity, "fragment_loading").isAdded());
        main.start().postCreate(null).resume().visible();
        waitFor(() -> fragment(activity, "fragment_menu") != null);
        assertEquals(4, activity.sharedObject.getVods().size());
        assertFalse(activity.sharedObject.getChannels().isEmpty());
        assertEquals("tvSeriesList", server.lastFields("/api/series").get("p"));
        waitFor(() -> ((TextView) activity.findViewById(R.id.lastDesc)).length() > 0);

        assertEquals("The Long Road: a film from the stand-in catalogue.", text(activity, R.id.lastDesc));
        assertNull(fragment(activity, "fragment_loading"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo_last_image).getVisibility());
        assertEquals("98 min", text(activity, R.id.vod_detail_duration));
        assertEquals("2019", text(activity, R.id.vod_detail_year));
        assertEquals("PG", text(activity, R.id.vod_detail_mpaa));
        assertEquals(4.2f, ((RatingBar) activity.findViewById(R.id.vod_detail_rate)).getRating(), 0.3f);
        assertTrue(text(activity, R.id.expMas).endsWith("2099-12-31"));
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.lavod_list)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.laser_list)).getAdapter() != null);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.lavod_list)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) activity.findViewById(R.id.laser_list)).getAdapter().getItemCount() > 0);

        click(activity.findViewById(R.id.FavSer));
        assertEquals(View.GONE, activity.findViewById(R.id.frame_laseries).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.youfav).getVisibility());
        click(activity.findViewById(R.id.Homebu));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_laseries).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.youfav).getVisibility());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
