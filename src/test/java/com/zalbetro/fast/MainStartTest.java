/*
 * Checks start-up of MainActivity and two failure cases. The first test creates the activity with
 * an active login extra, confirms the loading fragment is added before start, then waits for the
 * menu. It then checks the catalogue counts, the latest-film details, the two recycler lists, the
 * favourites and home toggle, and a detail reload through RequestManager. The second replaces the
 * test server with a raw HttpServer on the same port that fails or malforms only /api/series, and
 * expects one onError per attempt while the channels request still goes out. The third checks that
 * closing LoginActivity kills the process and that MainActivity still starts, survives recreation
 * and leaves full screen on DPAD_CENTER.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.FavoriteCallback;
import com.sun.net.httpserver.HttpServer;
import com.zalbetro.fast.activities.LoginActivity;
import com.zalbetro.fast.activities.MainActivity;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest extends AppTestSupport {

    @Test
    public void startUpLoadsTheCatalogueAndShowsTheMenu() {
        // Only create runs here so the state right after onCreate can be checked before the rest
        // of the lifecycle.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("LOGINJAL", activeLogin("12345678"))).create();
        controller = main;
        MainActivity activity = main.get();
        // Flushes pending fragment transactions so the loading fragment added during create is
        // found.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment(activity, "fragment_loading").isAdded());
        // The remaining lifecycle steps finish start-up; the loading fragment is then replaced by
        // the menu.
        main.start().postCreate(null).resume().visible();
        waitFor(() -> fragment(activity, "fragment_menu") != null);
        assertEquals(4, activity.sharedObject.getVods().size());
        assertFalse(activity.sharedObject.getChannels().isEmpty());
        // The series list is requested with p set to tvSeriesList.
        assertEquals("tvSeriesList", server.lastFields("/api/series").get("p"));
        waitFor(() -> ((TextView) activity.findViewById(R.id.lastDesc)).length() > 0);

        assertEquals("The Long Road: a film from the stand-in catalogue.", text(activity, R.id.lastDesc));
        assertNull(fragment(activity, "fragment_loading"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo_last_image).getVisibility());
        assertEquals("98 min", text(activity, R.id.vod_detail_duration));
        assertEquals("2019", text(activity, R.id.vod_detail_year));
        assertEquals("PG", text(activity, R.id.vod_detail_mpaa));
        // With a tolerance of 0.3 any rating from 3.9 to 4.5 passes.
        assertEquals(4.2f, ((RatingBar) activity.findViewById(R.id.vod_detail_rate)).getRating(), 0.3f);
        // Only the end is checked, so the label text before the expiry date is not pinned.
        assertTrue(text(activity, R.id.expMas).endsWith("2099-12-31"));
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.lavod_list)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.laser_list)).getAdapter() != null);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.lavod_list)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) activity.findViewById(R.id.laser_list)).getAdapter().getItemCount() > 0);

        // FavSer hides the latest-series frame and shows youfav; Homebu reverses both.
        click(activity.findViewById(R.id.FavSer));
        assertEquals(View.GONE, activity.findViewById(R.id.frame_laseries).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.youfav).getVisibility());
        click(activity.findViewById(R.id.Homebu));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_laseries).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.youfav).getVisibility());

        // For the second VOD the title text is shown and the logo image hidden, the reverse of the
        // first film's details.
        activity.requestManager.loadVodDetail(activity.sharedObject.getVods().get(1), 0);
        waitFor(() -> text(activity, R.id.lastTitle).equals("Desert Chase"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lastTitle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logo_last_image).getVisibility());
    }

    @Test
    public void aFailedOrMalformedSeriesListReportsAnErrorAndTheChannelsStillLoad() throws Exception {
        MainActivity activity = startMain();
        // A JSON array whose only item carries just an id, run through server.xor, served with
        // status 500 in the first round and 200 in the second.
        byte[] malformed = server.xor("[{\"id\":\"9\"}]").getBytes(StandardCharsets.UTF_8);
        AtomicInteger status = new AtomicInteger(500);
        List<String> paths = new CopyOnWriteArrayList<>();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // The test server is stopped to free its port; the replacement binds to the same port
        // taken from server.base() so the app's base URL still reaches it.
        StandInServer.stop();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(server.base()).getPort()), 0);
        http.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            boolean series = exchange.getRequestURI().getPath().equals("/api/series");
            // Only /api/series gets a body; every other path gets 200 with length -1, which
            // HttpServer treats as no body.
            exchange.sendResponseHeaders(series ? status.get() : 200, series ? malformed.length : -1);
            if (series) {
                exchange.getResponseBody().write(malformed);
            }
            exchange.close();
        });
        http.start();
        try {
            // Replaces the request manager's listener so errors from loadSeriesList are collected
            // here.
            activity.requestManager.setListener(new FavoriteCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(Throwable cause) {
                    errors.add(cause);
                }

                @Override
                public void onComplete() {
                }
            });
            // Each round clears the records, then waits for exactly one error and a channels
            // request, showing the channel load goes on after the series failure whether it is a
            // 500 or a 200 with bad content.
            for (int code : new int[]{500, 200}) {
                status.set(code);
                paths.clear();
                errors.clear();
                activity.requestManager.loadSeriesList();
                waitFor(() -> errors.size() == 1 && paths.contains("/api/channels"));
            }
        } finally {
            // Stops at once, also when an assertion above failed, so the port is released.
            http.stop(0);
        }
    }

    @Test
    public void mainWorksAfterTheLoginScreenClosedAndAfterItIsRecreated() {
        // Destroying LoginActivity must kill the process; the record is cleared so the later
        // wasKilled check concerns MainActivity only.
        Robolectric.buildActivity(LoginActivity.class).setup().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        startMain();
        // recreate destroys and rebuilds the activity, so the new instance is taken from the
        // controller.
        controller.recreate();
        MainActivity activity = (MainActivity) controller.get();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // getDone reports the string "true" once start-up has finished loading.
        waitFor(() -> "true".equals(activity.sharedObject.getDone()) && activity.findViewById(R.id.button_tv) != null);

        click(activity.findViewById(R.id.button_tv));
        waitFor(() -> fragment(activity, "fragment_tv") != null && activity.findViewById(R.id.channel_list) != null);
        ListView channels = activity.findViewById(R.id.channel_list);
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        waitFor(() -> activity.appState.isFullScreen());
        // A DPAD_CENTER key-up during full-screen playback must leave full screen at once, without
        // waiting.
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(activity.appState.isFullScreen());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
