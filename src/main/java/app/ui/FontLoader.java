/*
 * Keeps one process-wide FontLoader whose constructor creates six Roboto typefaces from the app's
 * assets. getInstance builds it under a lock the first time and afterwards only swaps in the
 * caller's context, so the fonts are created once, from the first caller's assets.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Singleton that keeps the context of the latest getInstance caller.
 */
public class FontLoader {

    private static volatile FontLoader instance;
    private Context context;
    private static Object lock = new Object();

    public static FontLoader getInstance(Context context) {
        FontLoader localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) instance = localInstance = new FontLoader(context);
            }
        }
        localInstance.context = context;
        return localInstance;
    }

    public FontLoader(Context context) {
        this.context = context;
        // createFromAsset throws a RuntimeException if any of these asset paths is missing, which
        // aborts construction and the first getInstance call.
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/RobotoBlack.ttf");
        Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto/RobotoBold.ttf");
        Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto/RobotoMedium.ttf");
        Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto/RobotoRegular.ttf");
        Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto/RobotoThin.ttf");
        Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto/RobotoLight.ttf");
    }

}
