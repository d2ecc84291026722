package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.ui.BaseActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zalbetro.fast.activities.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Shared setup: the stand-in backend, fresh app singletons, and MainActivity started as the login hands it over. */
public abstract class AppTestSupport {

    private static final String[] SINGLETONS = {
            "com.zalbetro.fast.api.RequestManager", "com.zalbetro.fast.models.shared.SharedObject",
            "app.ui.AppState", "app.ui.CatalogHelper", "app.ui.GridPopupFactory", "app.ui.FontLoader",
            "app.ui.DisplayHelper", "app.ui.DeviceInfo", "app.ui.AppConfig", "app.ui.SignalIconUpdater",
            "app.ui.ActivityFragmentBinder", "app.nav.ArtworkController", "app.nav.ArtworkLoader",
            "app.nav.ContentLoader", "app.nav.SeriesNavigator", "app.nav.SettingsNavigator", "app.nav.TvNavigator",
            "app.nav.VodNavigator", "controllers.KeyEventHandler", "controllers.FocusHandler",
            "controllers.ItemClickHandler", "controllers.ButtonClickHandler", "dialogs.DialogHelper", "http.HttpClient"};

    protected StandInServer server;
    protected ActivityController<? extends BaseActivity> controller;

    @Before
    public void startBackend() throws Exception {
        server = StandInServer.start();
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getName().equals("instance")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        BaseActivity.activities.clear();
        BaseActivity.mDisposables.clear();
    }

    @After
    public void stopBackend() {
        StandInServer.stop();
    }

    /** The login JSON that RequestManager.login hands to MainActivity; the test builds an active one itself. */
    protected static String activeLogin(String code) {
        return "[{\"userCode\":\"" + code + "\",\"userId\":\"7\",\"months\":\"12\",\"startDate\":\"2026-01-01\","
                + "\"expireDate\":\"2099-12-31\",\"package\":\"Full\",\"adult\":\"0\",\"status\":\"active\","
                + "\"Message\":\"Welcome\"}]";
    }

    /** Starts MainActivity with the login extra and waits for the catalogue chain to show the menu. */
    protected MainActivity startMain() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("LOGINJAL", activeLogin("12345678"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controller = main;
        MainActivity activity = main.get();
        waitFor(() -> fragment(activity, "fragment_menu") != null);
        return activity;
    }

    protected static Fragment fragment(BaseActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Idles the main looper until the condition holds, giving OkHttp's threads time to answer. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitFor, but runs the clock on 100 ms a step: the player's own thread follows the same clock. */
    protected static void runUntil(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    protected static void runFor(Duration time) {
        long end = SystemClock.uptimeMillis() + time.toMillis();
        runUntil(() -> SystemClock.uptimeMillis() >= end);
    }

    /** The player reads its media: it gets ready with no error and its position moves on as the clock runs. */
    protected static void assertPlays(Player player) {
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        long from = player.getCurrentPosition();
        runFor(Duration.ofSeconds(1));
        assertTrue(player.getCurrentPosition() > from);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertNull(player.getPlayerError());
    }

    /** The player view shows its default artwork, which it does once the player has read an audio track. */
    protected static void assertArtworkShown(PlayerView view) {
        ImageView artwork = view.findViewById(R.id.exo_artwork);
        waitFor(() -> artwork.getVisibility() == View.VISIBLE && artwork.getDrawable() == view.getDefaultArtwork());
    }

    /** An MP3 file whose name says HLS playlist: it plays only once the player moves on to the next type. */
    protected Uri mp3NamedAsPlaylist() throws IOException {
        File clip = File.createTempFile("clip", ".m3u8");
        clip.deleteOnExit();
        try (InputStream in = new URL(server.base() + "/media/clip.mp3").openStream()) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return Uri.fromFile(clip);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
