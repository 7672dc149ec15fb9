package com.garrilix.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.garrilix.common.bean.walk.BatteryChangeEvent;
import com.garrilix.common.utils.BatteryUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's Application: {@link #instance} is the app's Context, and it holds the app-wide view
 * model, whose charging state it feeds from the battery broadcasts.
 */
public class AppConfig extends BaseApplication {
    public static AppConfig instance;
    /** Set when the withdraw flow opens a captcha or an account bind. */
    public static boolean isCaptchaEnabled;
    /** Whether SDKs run in their debug mode. */
    public static boolean isDebug;

    final AppViewModel appViewModel = new AppViewModel();

    /** The battery status last broadcast; -1 before the first. */
    private int lastBatteryStatus = -1;

    /**
     * Feeds the charging state, and posts the charger's changes as BatteryChangeEvents: connected,
     * disconnected, and full once the battery becomes full (not when the app starts with it full).
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                EventBus.getDefault().post(new BatteryChangeEvent(BatteryChangeEvent.STATUS_CONNECTED, true));
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                EventBus.getDefault().post(new BatteryChangeEvent(BatteryChangeEvent.STATUS_DISCONNECTED, false));
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                appViewModel.getChargingState().setValue(BatteryUtils.isCharging(intent));
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                if (status == BatteryManager.BATTERY_STATUS_FULL && lastBatteryStatus != -1
                        && lastBatteryStatus != BatteryManager.BATTERY_STATUS_FULL) {
                    EventBus.getDefault().post(new BatteryChangeEvent(BatteryChangeEvent.STATUS_FULL, true));
                }
                lastBatteryStatus = status;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(batteryReceiver, batteryFilter);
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

    /** Whether no app popup is showing (a popup marks itself while it shows). */
    private static boolean popupIdle = true;
    /** Whether screens show the gold tip in place of their bottom banner ad. */
    private static boolean needGoldTip;

    /** Whether a red packet dialog shows its close button only after a delay (the config's xxlWrongClickSwitch). */
    public boolean isDelayShowClose() {
        return unnamed.AdSwitchConfig.config.xxlWrongClickSwitch == 1;
    }

    public static void setPopupIdle(boolean idle) {
        popupIdle = idle;
    }

    /** Whether signing in asks for the agreement box to be checked first. */
    public static boolean needAgreeProtocol() {
        return true;
    }

    public static boolean isNeedGoldTip() {
        return needGoldTip;
    }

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

    // The answering wallet's binds: a WeChat bind is waiting; the wallet's data is to reload.
    private boolean wechatBinding;
    private static boolean needRefresh;

    public void setWechatBinding(boolean wechatBinding) {
        this.wechatBinding = wechatBinding;
    }

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /** Set once the Me page's list has loaded. */
    private boolean meDataLoaded;

    public void onMeDataLoaded() {
        meDataLoaded = true;
    }
}
