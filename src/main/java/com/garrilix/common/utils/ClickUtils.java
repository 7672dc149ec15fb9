package com.garrilix.common.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a click counts only when the last counted one is long enough ago.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime;

    /** Whether this click counts; a counted click starts a new interval. */
    public static boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** Lets the next click count at once. */
    public static void reset() {
        lastClickTime = 0;
        lastControlClickTime = 0;
    }

    private static long lastControlClickTime;

    /**
     * Whether a tap on a screen's own control counts, on an interval of its own, so that the ad or
     * dialog it opens (which checks isValidClick) still opens.
     */
    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastControlClickTime != 0 && now - lastControlClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastControlClickTime = now;
        return true;
    }
}
