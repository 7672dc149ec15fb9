package unnamed;

import android.app.Activity;

/**
 * Checks on activities.
 */
public class ActivityUtils {

    /** Whether the activity is there and neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
