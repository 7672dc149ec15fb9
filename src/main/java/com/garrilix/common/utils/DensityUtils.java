/*
 * Reads screen sizes in pixels from a context's display metrics, and the device's Android id
 * through the application's content resolver.
 */
package com.garrilix.common.utils;

import android.content.Context;
import android.provider.Settings;

import com.garrilix.common.app.AppConfig;

/**
 * Screen sizes and the device's id.
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The device's Android id. */
    public static String getDeviceId() {
        // Uses AppConfig.instance instead of a passed context, so callers need none.
        return Settings.Secure.getString(AppConfig.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
