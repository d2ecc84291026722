/*
 * Checks that settings show the current subscription and that a code the server refuses leaves the
 * user on the same screen.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    @Test
    public void settingsShowsTheSubscriptionAndARefusedCodeStaysRefused() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.button_settings));
        SettingsFragment settings = (SettingsFragment) fragment(activity, "fragment_settings");
        assertNotNull(settings);
        assertEquals(6, activity.appState.getSection());
        String info = ((TextView) activity.findViewById(R.id.settings_info)).getText().toString();
        // Each expected part of the subscription text is checked on its own, with the whole text
        // as the failure message, so a mismatch shows what was rendered.
        for (String part : new String[]{"12345678", "active", "Full", "2026-01-01", "2099-12-31", "12"}) {
            assertTrue(info, info.contains(part));
        }

        ((EditText) activity.findViewById(R.id.settings_code)).setText("99887766");
        click(activity.findViewById(R.id.button_connect));
        // The code is stored locally as soon as Connect is clicked, before the login reply
        // arrives.
        assertEquals("99887766", activity.dataLoader.getCode());
        waitFor(() -> "99887766".equals(server.lastFields("/api/login").get("usercode")));
        waitFor(() -> "Your code is not active".equals(
                ((TextView) activity.findViewById(R.id.settings_message)).getText().toString()));
        // After the refusal the info still shows the earlier subscription, and the same fragment
        // instance stays attached.
        assertTrue(((TextView) activity.findViewById(R.id.settings_info)).getText().toString().contains("12345678"));
        assertFalse(activity.isFinishing());
        assertEquals(settings, fragment(activity, "fragment_settings"));
        Intent started;
        // Drains every activity start the shadow recorded; none may target MainActivity, so a
        // refused code must not relaunch the app.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertTrue(started.getComponent() == null
                    || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }
}
