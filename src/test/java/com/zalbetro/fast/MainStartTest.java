package com.zalbetro.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.zalbetro.fast.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest extends AppTestSupport {

    @Test
    public void startUpLoadsTheCatalogueAndShowsTheMenu() {
        MainActivity activity = startMain();
        assertEquals(4, activity.sharedObject.getVods().size());
        assertFalse(activity.sharedObject.getChannels().isEmpty());
        assertNotNull(server.lastFields("/api/series"));
        waitFor(() -> ((TextView) activity.findViewById(R.id.lastDesc)).length() > 0);
    }
}
