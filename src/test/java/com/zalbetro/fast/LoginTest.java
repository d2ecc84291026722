/*
 * Checks the activation screen of LoginActivity against the test server. It starts with an empty,
 * focused code field, a device address label and a background video served from
 * RequestManager.JalUdec(). Empty and seven-digit codes are refused on the device without any
 * /api/login request. An eight-digit code is sent along with a server_info request and, when the
 * server reports it inactive, leaves the user on this screen without starting MainActivity. A code
 * saved in SettingsStore beforehand is filled in and submitted at start.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import app.ui.SettingsStore;
import com.zalbetro.fast.activities.LoginActivity;
import com.zalbetro.fast.activities.MainActivity;
import com.zalbetro.fast.api.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    private LoginActivity startLogin() {
        // setup runs create, start and resume before the activity is returned.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return (LoginActivity) controller.get();
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnTheActivationScreen() {
        LoginActivity activity = startLogin();
        EditText code = activity.findViewById(R.id.code_editText);
        assertTrue(code.isFocused());
        assertEquals("", code.getText().toString());
        // The label is "Mac " followed by at least one more character, so an empty address fails
        // the length check.
        assertTrue(text(activity, R.id.mac_address).startsWith("Mac "));
        assertTrue(text(activity, R.id.mac_address).length() > 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activate_btn).getVisibility());
        VideoView video = activity.findViewById(R.id.JalBack);
        assertEquals(RequestManager.JalUdec() + "/MarBack.mp4", shadowOf(video).getVideoURIString());
        // The video URL must point at the test server's base address.
        assertTrue(shadowOf(video).getVideoURIString().startsWith(server.base()));
        assertTrue(video.isPlaying());
        // With no saved code nothing is submitted at start.
        assertTrue(server.lastFields("/api/login").isEmpty());
    }

    @Test
    public void activationRejectsShortCodesAndShowsTheRefusal() {
        LoginActivity activity = startLogin();
        EditText code = activity.findViewById(R.id.code_editText);
        View button = activity.findViewById(R.id.activate_btn);
        // Both the empty code and a seven-digit one must be refused with the same message and the
        // form left visible.
        for (String shortCode : new String[]{"", "1234567"}) {
            code.setText(shortCode);
            click(button);
            assertEquals("Please enter valid Nimbus code", text(activity, R.id.activation_message));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.activation_layout).getVisibility());
        }
        // Neither refusal reached the server.
        assertTrue(server.lastFields("/api/login").isEmpty());

        code.setText("87654321");
        click(button);
        // The loading view is visible right after the click, before the reply arrives, and the
        // code has been handed to the data loader.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals("87654321", activity.dataLoader.getCode());
        waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("87654321", server.lastFields("/api/login").get("usercode"));
        assertEquals("info", server.lastFields("/api/server_info").get("info"));
        assertEquals("Your code is not active", text(activity, R.id.activation_message));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activation_message).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activation_layout).getVisibility());
        // Either no login was stored or its status is not active.
        assertTrue(activity.sharedObject.getLogin() == null || !"active".equals(activity.sharedObject.getLogin().getStatus()));
        Intent started;
        // Drains every started intent so that none of them, in any order, opens MainActivity.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }

    @Test
    public void aSavedCodeIsSubmittedAtStart() {
        // Saved before the activity starts so its start-up finds the code.
        new SettingsStore(RuntimeEnvironment.getApplication()).saveString("code", "11223344");
        LoginActivity activity = startLogin();
        assertEquals("11223344", ((EditText) activity.findViewById(R.id.code_editText)).getText().toString());
        waitFor(() -> !server.lastFields("/api/login").isEmpty()
                && activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("11223344", server.lastFields("/api/login").get("usercode"));
        assertEquals("Your code is not active", text(activity, R.id.activation_message));
    }
}
