/*
 * Keeps one process-wide helper that turns digit strings into Date values and computes a view size
 * from the screen width. getInstance builds the instance under a lock the first time, and on every
 * call it replaces the held context with the caller's, so getScreenSizes reads the resources of
 * whichever context called getInstance last.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Process-wide singleton that keeps the context of the latest getInstance caller.
 */
public class DisplayHelper {

    private static volatile DisplayHelper instance;
    private Context context;
    private static Object lock = new Object();

    /**
     * The shared "00" pattern prints integers with at least two digits, so 7 becomes "07".
     */
    private static DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
    static {
        formatter.applyPattern("00");
    }

    public static DisplayHelper getInstance(Context context) {
        DisplayHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) instance = localInstance = new DisplayHelper(context);
            }
        }
        localInstance.context = context;
        return localInstance;
    }

    public DisplayHelper(Context context) {
        this.context = context;
    }

    // Reads the first eight digits of the text as yyyyMMdd.
    public Date parseDate(String date) {
        // Non-digit characters are removed first, so separators such as dashes or slashes do not
        // shift the substring offsets; fewer than eight digits left makes substring throw
        // StringIndexOutOfBoundsException.
        date = date.replaceAll("[^\\d]","");
        // Starts from the current time, so the returned Date keeps the present hour, minute and
        // second.
        Calendar cal = Calendar.getInstance();
        String year = date.substring (0, 4);
        String month = date.substring (4, 6);
        String day = date.substring (6, 8);
        cal.set (Calendar.YEAR, Integer.valueOf (year));
        // Calendar months are zero-based, hence the minus one.
        cal.set (Calendar.MONTH, Integer.valueOf (month) - 1);
        cal.set (Calendar.DAY_OF_MONTH, Integer.valueOf (day));
        return cal.getTime();
    }

    // Width is a fixed share of the screen width, height keeps a 16:9 ratio.
    public HashMap<String, Float> getScreenSizes() {
        Resources resources = context.getResources();
        float screenWidth = resources.getDisplayMetrics().widthPixels;
        float screenHeight = resources.getDisplayMetrics().heightPixels;
        System.out.println("corvane resources width: " + screenWidth);
        System.out.println("corvane resources height: " + screenHeight);
        HashMap<String, Float> returnValue = new HashMap<>();
        returnValue.put("width", screenWidth * 0.5026042f);
        // Height is derived from the width, not from screenHeight: 0.5625 is 9/16, so a
        // 1920-pixel-wide screen gives width 1920 × 0.5026042 ≈ 965 and height ≈ 542.8.
        returnValue.put("height", screenWidth * 0.5026042f * 0.5625f);
        System.out.println("corvane returnValue: " + returnValue);
        return returnValue;
    }

}
