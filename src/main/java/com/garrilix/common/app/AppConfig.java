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
        registerActivityLifecycleCallbacks(AppManager.getInstance());
    }

    // The ad state that the ad presenters set.
    private boolean adFree;
    private boolean splashEnabled;
    private boolean splashReady;
    private int splashMode;
    private boolean rewardVideoShowing;
    private boolean rewardVideoStarted;
    private int rewardVideoStatus;

    /** Whether the user sees no ads (a paid state): false unless set. */
    public boolean isAdFree() {
        return adFree;
    }

    public void setAdFree(boolean adFree) {
        this.adFree = adFree;
    }

    public void setSplashEnabled(boolean splashEnabled) {
        this.splashEnabled = splashEnabled;
    }

    public void setSplashReady(boolean splashReady) {
        this.splashReady = splashReady;
    }

    public void setSplashMode(int splashMode) {
        this.splashMode = splashMode;
    }

    /** Whether a reward video is playing. */
    public void setRewardVideoShowing(boolean rewardVideoShowing) {
        this.rewardVideoShowing = rewardVideoShowing;
    }

    public void setRewardVideoStarted(boolean rewardVideoStarted) {
        this.rewardVideoStarted = rewardVideoStarted;
    }

    public void setRewardVideoStatus(int rewardVideoStatus) {
        this.rewardVideoStatus = rewardVideoStatus;
    }
}
