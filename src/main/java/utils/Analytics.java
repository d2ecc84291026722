/*
 * Writes app events only to the Android log under one tag, except the login status message, which
 * is kept in a private preferences file. trackLoginMessage stores it and getStatusMessage reads it
 * back, so the two share one key and the last write wins.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

/**
 * App event tracking: events go to the log; the last login status message is kept in
 * preferences so the login and settings screens can show it.
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static final String PREFS = "analytics";
    private static final String KEY_STATUS_MESSAGE = "status_message";

    /**
     * Opens the same named file on each call, so writers and readers share one store without
     * holding a reference.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static String getLanguage(Context context) {
        // Reads the JVM default locale, which LocaleHelper.applyLocale sets, so after that call
        // this returns the applied language.
        return Locale.getDefault().getLanguage();
    }

    public static void trackLoginMessage(Context context, String message) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getStatusMessage already sees the new message.
        prefs(context).edit().putString(KEY_STATUS_MESSAGE, message).apply();
    }

    public static String getStatusMessage(Context context) {
        // Gives an empty string, not null, until a message has been stored.
        return prefs(context).getString(KEY_STATUS_MESSAGE, "");
    }

    public static void trackLoginStatus(Context context, String status) {
        Log.d(TAG, "login status: " + status);
    }

    public static void logError(Context context, String message) {
        Log.e(TAG, "error: " + message);
    }

    public static void logLogin(Context context, String userCode) {
        Log.d(TAG, "login: " + userCode);
    }

    public static void logScreen(Context context, String screen) {
        Log.d(TAG, "screen: " + screen);
    }
}
