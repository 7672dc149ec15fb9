package unnamed;

import android.content.Context;

import java.util.Arrays;

/**
 * The app's event tracking: an event's id with its labels, written to the log.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventId, String... labels) {
        AppLogger.d("AnalyticsTracker", eventId + " " + Arrays.toString(labels));
    }

    /** A page shown ([onPageEnd]: left), for the time spent on it. */
    public void onPageStart(Context context, String page) {
        AppLogger.d("AnalyticsTracker", "start " + page);
    }

    public void onPageEnd(Context context, String page) {
        AppLogger.d("AnalyticsTracker", "end " + page);
    }
}
