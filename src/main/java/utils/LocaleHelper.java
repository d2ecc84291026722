/*
 * Sets one locale both as the JVM default and on the app's resource configuration, so later
 * resource lookups use it.
 */
package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a UI language to the app's resources.
 */
public class LocaleHelper {

    public static void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy so that only the locale differs from the current configuration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
