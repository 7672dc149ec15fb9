/*
 * Hands each tag and message unchanged to android.util.Log at debug, info or error level.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log, through android.util.Log.
 */
public class AppLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
