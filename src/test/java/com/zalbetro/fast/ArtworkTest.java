/*
 * Checks that choosing a Quran or radio entry loads that entry's picture into the player view's
 * default artwork, and that a picture URL the server cannot serve falls back to the
 * image_not_found drawable. Each test opens its screen through the menu button, clears the
 * artwork, clicks a row and waits until new artwork is set. It then checks that the artwork is
 * actually displayed.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;

import com.google.android.exoplayer2.ui.PlayerView;
import app.ui.BaseActivity;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.fragments.QuranHostFragment;
import com.zalbetro.fast.fragments.RadioMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArtworkTest extends AppTestSupport {

    @Test
    public void playingQuranShowsItsPictureAsArtwork() {
        MainActivity activity = startMain();
        ListView list = open(activity, R.id.button_quran, "fragment_quran");
        PlayerView playerView = ((QuranHostFragment) fragment(activity, "fragment_quran")).getPlayerFragment().getPlayerView();
        // Cleared first so that the wait below passes only once the click has set fresh artwork.
        playerView.setDefaultArtwork(null);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> playerView.getDefaultArtwork() != null);
        Bitmap artwork = ((BitmapDrawable) playerView.getDefaultArtwork()).getBitmap();
        // The expected colour is the file name's hash with each RGB channel's top bit cleared and
        // its 0x40 bit set, so every channel lies between 0x40 and 0x7f. The alpha byte is masked
        // off the pixel before comparing.
        assertEquals("quran402.png".hashCode() & 0x7f7f7f | 0x404040, artwork.getPixel(5, 5) & 0xffffff);
        assertArtworkShown(playerView);
    }

    @Test
    public void radioShowsItsPictureAndImageNotFoundWhenItIsMissing() {
        MainActivity activity = startMain();
        ListView list = open(activity, R.id.button_radio, "fragment_radio");
        PlayerView playerView = ((RadioMainFragment) fragment(activity, "fragment_radio")).getPlayerFragment().getPlayerView();
        playerView.setDefaultArtwork(null);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> playerView.getDefaultArtwork() != null);
        Bitmap artwork = ((BitmapDrawable) playerView.getDefaultArtwork()).getBitmap();
        assertEquals("radio303.png".hashCode() & 0x7f7f7f | 0x404040, artwork.getPixel(5, 5) & 0xffffff);
        assertArtworkShown(playerView);

        playerView.setDefaultArtwork(null);
        // Points the first radio at an image path the server has nothing for, so clicking row 0
        // must take the fallback drawable.
        activity.sharedObject.getRadios().get(0).setPicture(server.base() + "/images/missing.jpg");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> playerView.getDefaultArtwork() != null);
        assertEquals(R.drawable.image_not_found, shadowOf(playerView.getDefaultArtwork()).getCreatedFromResId());
        assertArtworkShown(playerView);
    }

    private static ListView open(MainActivity activity, int button, String tag) {
        click(activity.findViewById(button));
        // Both screens use the quran_list id, and a set adapter means the list's data has arrived.
        waitFor(() -> fragment(activity, tag) != null && fragment(activity, tag).getView() != null
                && ((ListView) fragment(activity, tag).requireView().findViewById(R.id.quran_list)).getAdapter() != null);
        ListView list = fragment(activity, tag).requireView().findViewById(R.id.quran_list);
        // Lets any image request started while opening the screen finish before the test clears
        // the artwork.
        waitFor(() -> !BaseActivity.mDisposables.containsKey("GETIMAGE"));
        return list;
    }
}
