package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a Toast; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 */
public class ToastHelper {

    public static void show(Context context, String message, int duration, int type) {
        Toast.makeText(context, message, duration).show();
    }
}
