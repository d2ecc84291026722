/*
 * Checks the in-app update path: with 1.1 saved as the app version, starting the activity offers
 * an update, and accepting it downloads the package and opens the installer before the activity
 * finishes.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.ui.SettingsStore;
import com.zalbetro.fast.activities.MainActivity;
import update.StorageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestSupport {

    @Test
    public void newerServerVersionIsOfferedDownloadedAndInstalled() {
        Application application = RuntimeEnvironment.getApplication();
        // Saved before startMain so the version check at launch reads it.
        new SettingsStore(application).saveString("verforup", "1.1");
        MainActivity activity = startMain();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.has_update_app), shadowOf(offer).getMessage().toString());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent is read only after the activity finishes, by which point the download
        // is done.
        waitFor(activity::isFinishing);
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zalbetro.fast.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The saved package must be exactly 22 + 4096 bytes, and the last progress dialog must
        // read 100.
        assertEquals(22 + 4096, new File(StorageUtils.getApkPath(activity)).length());
        assertEquals(100, ((ProgressDialog) ShadowAlertDialog.getLatestAlertDialog()).getProgress());
    }
}
