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
    }
}
