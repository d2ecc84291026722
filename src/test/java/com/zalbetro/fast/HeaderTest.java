/*
 * Checks the header fragment of the main screen: the weather text and the fields of its request,
 * the network icon, and when the header is shown. Network loss is simulated by clearing the shadow
 * ConnectivityManager's active network and calling onLost on every registered callback. Stopping
 * the activity must drop one callback and restarting it must register it again. Opening a channel
 * hides the header, Back brings it back, and the VOD button sets the section label.
 */
package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fast.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class HeaderTest extends AppTestSupport {

    @Test
    public void headerShowsWeatherNetworkAndSection() {
        MainActivity activity = startMain();
        // Waits for both the header fragment and a non-empty weather text, since the text is
        // filled in after the weather request returns.
        waitFor(() -> fragment(activity, "fragment_header") != null
                && ((TextView) activity.findViewById(R.id.weather_text)).length() > 0);
        assertEquals("22°", text(activity, R.id.weather_text));
        assertEquals("weather", server.lastFields("/api/weather").get("p"));
        assertEquals("12345678", server.lastFields("/api/weather").get("usercode"));

        // The icon shows presence_away before any loss is simulated; iconRes compares resource ids
        // because drawables cannot be compared directly.
        waitFor(() -> iconRes(activity) == android.R.drawable.presence_away);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(manager);
        Network network = manager.getActiveNetwork();
        // Clearing the active network info alone does not notify the app, so each registered
        // callback is also told the network was lost.
        shadow.setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            callback.onLost(network);
        }
        waitFor(() -> iconRes(activity) == android.R.drawable.presence_offline);
        // Counts callbacks while resumed; a stop must remove exactly one and the restart must add
        // it back, so the count returns to this value.
        int callbacks = shadow.getNetworkCallbacks().size();
        controller.pause().stop();
        waitFor(() -> shadow.getNetworkCallbacks().size() == callbacks - 1);
        controller.restart().start().resume();
        waitFor(() -> shadow.getNetworkCallbacks().size() == callbacks);

        click(activity.findViewById(R.id.button_tv));
        waitFor(() -> fragment(activity, "fragment_tv") != null && activity.findViewById(R.id.channel_list) != null
                && ((ListView) activity.findViewById(R.id.channel_list)).getChildCount() > 0);
        ListView channels = activity.findViewById(R.id.channel_list);
        // Opening the first channel plays it, and the header view must then be hidden.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        waitFor(() -> !fragment(activity, "fragment_header").getView().isShown());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back closes the TV screen, after which the header must be shown again.
        waitFor(() -> fragment(activity, "fragment_tv") == null);
        assertTrue(fragment(activity, "fragment_header").getView().isShown());

        click(activity.findViewById(R.id.button_vod));
        waitFor(() -> text(activity, R.id.header_language).startsWith("Movies - "));
    }

    private static int iconRes(MainActivity activity) {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.network_icon)).getDrawable();
        // Returns 0 when no drawable is set, otherwise the resource id Robolectric recorded when
        // the drawable was created.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
