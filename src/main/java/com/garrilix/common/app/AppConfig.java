package com.garrilix.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garrilix.common.utils.BatteryUtils;

/**
 * The app's Application: {@link #instance} is the app's Context, and it holds the app-wide view
 * model, whose charging state it feeds from the battery broadcasts.
 */
public class AppConfig extends BaseApplication {
    public static AppConfig instance;

    final AppViewModel appViewModel = new AppViewModel();

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            appViewModel.getChargingState().setValue(BatteryUtils.isCharging(intent));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
