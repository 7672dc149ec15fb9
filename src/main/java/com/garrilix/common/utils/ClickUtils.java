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

    /** Lets the next isValidClick count at once, the other intervals kept. */
    public static void resetClickTime() {
        lastClickTime = 0;
    }

    /** Lets the next click count at once. */
    public static void reset() {
        lastClickTime = 0;
        lastShown.clear();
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

    // The answering page's dialogs: each opens at most once an interval, apart from the taps.
    private static final java.util.Map<String, Long> lastShown = new java.util.HashMap<>();

    /** Whether the dialog (or step) named so may show: each name has its own interval. */
    public static boolean canShow(String dialog) {
        return canClick(dialog, MIN_INTERVAL_MS);
    }

    /** Whether a tap on [key] (or a dialog it opens) counts: at most one an [intervalMs]. */
    public static boolean canClick(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastShown.get(key);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        lastShown.put(key, now);
        return true;
    }

    public static boolean canShowDialog() {
        return canShow("dialog");
    }

    public static boolean canShowGuide() {
        return canShow("guide");
    }

    public static boolean canShowRedPack() {
        return canShow("redPack");
    }

    public static boolean canShowRandomRedPack() {
        return canShow("randomRedPack");
    }

    public static boolean canShowTxTask() {
        return canShow("txTask");
    }

    public static boolean canShowAddLife() {
        return canShow("addLife");
    }

    /** Whether a fly animation may start (not while one just started). */
    public static boolean canPlayAnim() {
        return canShow("anim");
    }
}
