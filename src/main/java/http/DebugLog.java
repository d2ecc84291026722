package http;

import android.util.Log;

// Debug logging of the HTTP helpers
public final class DebugLog {

    private static final String TAG = "HttpClient";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
