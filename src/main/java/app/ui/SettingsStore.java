/*
 * Wraps one encrypted preferences file, conf.xml, opened through SecurePreferences, behind typed
 * read and write helpers. The constructor creates a single editor that every save method and
 * setDefaults reuse, and each of them ends with apply, so values are visible in memory at once
 * while the disk write happens in the background. Reads of keys not yet written fall back to 0 or
 * the empty string; getCode falls back to the same value that setDefaults stores for "code".
 */
package app.ui;

import android.content.Context;

import app.config.ServerConfig;
import com.securepreferences.SecurePreferences;

public class SettingsStore {

    private Context context;
    private SecurePreferences prefs;
    private SecurePreferences.Editor editor;

    public SettingsStore(Context context) {
        this.context = context;
        prefs = new SecurePreferences(this.context, "PREFS_PASSWORD_PLACEHOLDER", "conf.xml");
        // getEditor returns this same editor object, and every write method here uses it.
        editor = prefs.edit();
    }

    public int readInt(String key) {
        return prefs.getInt(key, 0);
    }

    public String readString(String key) {
        return prefs.getString(key, "");
    }

    public String getCode() {
        // Matches the default that setDefaults writes for "code", so the result is the same
        // whether or not setDefaults has run.
        String returnValue = prefs.getString("code", "0000000000");
        return returnValue;
    }

    public SecurePreferences getPrefs() {
        return prefs;
    }

    public SecurePreferences.Editor getEditor() {
        return editor;
    }

    public void saveInt(String key, int value) {
        editor.putInt(key, value);
        // apply returns without waiting for the write to disk.
        editor.apply();
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    // Stores a default value for every key that has not been written yet.
    public void setDefaults() {

        // Each key is written only when it is absent, so values that are already saved are never
        // overwritten and calling setDefaults again changes nothing.
        if (!prefs.contains("open_from_last_watched_channel")) editor.putBoolean("open_from_last_watched_channel", true);
        if (!prefs.contains("open_from_channel_id")) editor.putString("open_from_channel_id", "0000");
        if (!prefs.contains("last_watched_channel_id")) editor.putString("last_watched_channel_id", "0000");
        if (!prefs.contains("SELECTED_CHANNEL_POSITION")) editor.putInt("SELECTED_CHANNEL_POSITION", 0);
        if (!prefs.contains("SELECTED_CHANNEL_Y_POSITION")) editor.putInt("SELECTED_CHANNEL_Y_POSITION", 0);
        if (!prefs.contains("SELECTED_CHANNEL_CATEGORY_POSITION")) editor.putInt("SELECTED_CHANNEL_CATEGORY_POSITION", 0);

        // The quran keys mirror the channel group and add a category Y position and a last
        // category name.
        if (!prefs.contains("open_from_last_listened_quran")) editor.putBoolean("open_from_last_listened_quran", true);
        if (!prefs.contains("open_from_quran_id")) editor.putString("open_from_quran_id", "0000");
        if (!prefs.contains("last_listened_quran_id")) editor.putString("last_listened_quran_id", "0000");
        if (!prefs.contains("SELECTED_QURAN_POSITION")) editor.putInt("SELECTED_QURAN_POSITION", 0);
        if (!prefs.contains("SELECTED_QURAN_Y_POSITION")) editor.putInt("SELECTED_QURAN_Y_POSITION", 0);
        if (!prefs.contains("SELECTED_QURAN_CATEGORY_POSITION")) editor.putInt("SELECTED_QURAN_CATEGORY_POSITION", 0);
        if (!prefs.contains("SELECTED_QURAN_CATEGORY_Y_POSITION")) editor.putInt("SELECTED_QURAN_CATEGORY_Y_POSITION", 0);
        if (!prefs.contains("last_listened_quran_category")) editor.putString("last_listened_quran_category", "");

        // The radio keys follow the same pattern, without a last category name.
        if (!prefs.contains("open_from_last_listened_radio")) editor.putBoolean("open_from_last_listened_radio", true);
        if (!prefs.contains("open_from_radio_id")) editor.putString("open_from_radio_id", "0000");
        if (!prefs.contains("last_listened_radio_id")) editor.putString("last_listened_radio_id", "0000");
        if (!prefs.contains("SELECTED_RADIO_POSITION")) editor.putInt("SELECTED_RADIO_POSITION", 0);
        if (!prefs.contains("SELECTED_RADIO_Y_POSITION")) editor.putInt("SELECTED_RADIO_Y_POSITION", 0);
        if (!prefs.contains("SELECTED_RADIO_CATEGORY_POSITION")) editor.putInt("SELECTED_RADIO_CATEGORY_POSITION", 0);
        if (!prefs.contains("SELECTED_RADIO_CATEGORY_Y_POSITION")) editor.putInt("SELECTED_RADIO_CATEGORY_Y_POSITION", 0);

        if (!prefs.contains("TEMP_POSITION")) editor.putInt("TEMP_POSITION", 0);

        if (!prefs.contains("child_lock")) editor.putBoolean("child_lock", true);
        // grid_size is stored as the string "5", not as an int, so it has to be read as a string.
        if (!prefs.contains("grid_size")) editor.putString("grid_size", "5");
        if (!prefs.contains("pin_code")) editor.putString("pin_code", "0000");
        if (!prefs.contains("last_unlocked_channel_id")) editor.putInt("last_unlocked_channel_id", 0);

        if (!prefs.contains("subscripton_status")) editor.putBoolean("subscripton_status", false);
        if (!prefs.contains("code")) editor.putString("code", "0000000000");
        // The default url is whatever ServerConfig.defaultUrl holds when setDefaults runs.
        if (!prefs.contains("url")) editor.putString("url", ServerConfig.defaultUrl);

        // One apply writes all the missing defaults together; if no key was missing, nothing new
        // is written.
        editor.apply();

    }

}
