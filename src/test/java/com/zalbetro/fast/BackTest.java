/*
 * Drives the back key through three levels. On a VOD detail with its play button hidden, back
 * restores the button. A second back closes the detail and returns to a resumed menu without any
 * dialog. From the menu, back opens an exit confirmation: its negative button keeps the activity,
 * and a later positive button finishes it.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zalbetro.fast.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackTest extends AppTestSupport {

    @Test
    public void backClosesTheDetailAndAsksBeforeExitingFromTheMenu() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.LearnMore));
        waitFor(() -> fragment(activity, "fragment_vod_detail") != null && fragment(activity, "fragment_vod_detail").isResumed());
        click(activity.findViewById(R.id.button_play));
        assertEquals(View.GONE, activity.findViewById(R.id.button_play).getVisibility());
        // The first back is consumed by the detail, which shows the play button again instead of
        // leaving.
        pressBack(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_play).getVisibility());

        pressBack(activity);
        waitFor(() -> fragment(activity, "fragment_vod_detail") == null
                && fragment(activity, "fragment_menu") != null && fragment(activity, "fragment_menu").isResumed());
        // No dialog has appeared at any point so far, so closing the detail did not ask about
        // exiting.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        pressBack(activity);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_app), shadowOf(exit).getMessage().toString());
        // Declining keeps the app running and dismisses the dialog for the next press.
        click(exit.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());

        pressBack(activity);
        // A new back press raises a fresh dialog, read again as the latest one.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(MainActivity activity) {
        // Sends both a down and an up event, as a real key press would. Idling then runs whatever
        // the handler posted to the main looper.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
