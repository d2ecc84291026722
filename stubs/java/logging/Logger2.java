// Stand-in for the unidentified outside logging helper LogAppender calls.
package logging;

import android.util.Log;

public class Logger2 {

    public static void log(String msg) {
        Log.d("Logger2", msg);
    }
}
