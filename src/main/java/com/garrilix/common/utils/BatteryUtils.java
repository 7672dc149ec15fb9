package com.garrilix.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery readings from the sticky battery broadcast.
 */
public class BatteryUtils {

    /** The battery level in percent, or 0 when no battery state has been broadcast. */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? level * 100 / scale : 0;
    }

    /** Whether a battery broadcast says the device is charging or full on the charger. */
    public static boolean isCharging(Intent battery) {
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Whether the device is charging now (the sticky battery broadcast). */
    public static boolean isCharging(Context context) {
        Intent battery = context == null ? null : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && isCharging(battery);
    }

    /** The full level that getBatteryLevel counts towards. */
    public static int getBatteryScale(Context context) {
        return 100;
    }
}
