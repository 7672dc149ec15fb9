/*
 * Builds the home battery card from battery_view_layout and keeps it in step with the device
 * battery as read through BatteryUtils. updateBatteryUI does the central work: it reads the level
 * and the charging state, then shows either the charging layout or the not-charging layout. While
 * charging it animates the BatteryProgressView toward full; otherwise it shows the level as a
 * fixed bar, colored red at 20 percent or below. It also plays or pauses the two Lottie views,
 * runs the wave listener while charging, and picks the not-charging background from an ad switch
 * and HomeStepPresenter.hasReward.
 */
package com.garrilix.walk.home.view;

import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.walk.R;
import com.garrilix.walk.home.presenter.HomeStepPresenter;
import com.garrilix.common.utils.BatteryUtils;

import unnamed.AdSwitchConfig;
import unnamed.AppLogger;

public class BatteryView extends LinearLayout  {
    private Context context;
    private RotateAnimation rotateAnimation;
    private BatteryProgressView powerView;
    private TextView currentPowerText;
    private TextView percentageText;
    private LottieAnimationView chargingRunView;
    private LinearLayout chargeLay;
    private TextView tvChargeText;
    private LottieAnimationView scanAnimationView;
    /**
     * Holds the last status passed in, replaced by BATTERY_STATUS_CHARGING whenever the device is
     * charging; what is drawn comes from BatteryUtils, not from this value.
     */
    private int batteryStatus;
    private RelativeLayout rewardGoldLay;
    private LinearLayout unchargeLay;
    private View unchargeView;
    private View rootView;

    public BatteryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        // With no context the card stays empty and every view field stays null, and
        // updateBatteryUI's null check then returns early.
        if (context == null) {
            return;
        }
        this.context = context;

        // With attachToRoot true the layout's children go inside this LinearLayout, and the
        // returned root is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.battery_view_layout, this, true);
        if (rootView == null) {
            return;
        }
        rewardGoldLay = rootView.findViewById(R.id.battery_bg_lay);

        chargingRunView = rootView.findViewById(R.id.charging_run);
        powerView = rootView.findViewById(R.id.powerView);
        currentPowerText = rootView.findViewById(R.id.currentPowerText);
        percentageText = rootView.findViewById(R.id.battery_percentage_tv);
        tvChargeText = rootView.findViewById(R.id.chargeTextTv);
        scanAnimationView = rootView.findViewById(R.id.ll_anmation_scan);
        chargeLay = rootView.findViewById(R.id.chargeLay);
        unchargeLay = rootView.findViewById(R.id.unchargeLay);
        unchargeView = rootView.findViewById(R.id.unchargeView);

        // Starts with the green pair; updateBatteryUI switches it to red for low levels.
        powerView.setGradientColors(Color.parseColor("#03DE7C"), Color.parseColor("#1CE9B2"));
        // One full turn about its own center every 800 ms, repeating without end and holding its
        // last frame.
        rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        // Draws the current battery state once at creation.
        updateBatteryUI(0);
        tvChargeText.setOnClickListener(new BatteryView$1(this));

        unchargeView.setOnClickListener(new BatteryView$3(this));
        // Lets children draw outside this layout's bounds.
        setClipChildren(false);
    }

    /**
     * Called at the end of every updateBatteryUI that finds the device charging, whether the bar
     * sweeps or is completed.
     */
    private Runnable waveAnimatorReplaceListener;

    /** Runs each time the charging animation (re)starts (the header's charge gold plays along). */
    public void setWaveAnimatorReplaceListener(Runnable listener) {
        waveAnimatorReplaceListener = listener;
    }

    /** Reads the battery again (the header binds it on each change of the charge). */
    public void refreshBattery() {
        // Passes the stored status back in, so the result depends only on fresh BatteryUtils
        // reads.
        updateBatteryUI(batteryStatus);
    }

    public View getRewardGoldLay() {
        return rewardGoldLay;
    }

    private void startScanAnimations() {
        scanAnimationView.setVisibility(View.VISIBLE);
        // playAnimation runs from the view's queue, after this visibility change.
        scanAnimationView.post(new Runnable() {
            public void run() {
                scanAnimationView.playAnimation();
            }
        });
        chargingRunView.setVisibility(View.VISIBLE);
        chargingRunView.post(new Runnable() {
            public void run() {
                chargingRunView.playAnimation();
            }
        });
    }

    private void stopScanAnimations() {
        // The scan view keeps its layout space while hidden, while the charging view is removed
        // from layout; pausing is posted the same way as playing.
        scanAnimationView.setVisibility(View.INVISIBLE);
        scanAnimationView.post(new Runnable() {
            public void run() {
                scanAnimationView.pauseAnimation();
            }
        });
        chargingRunView.setVisibility(View.GONE);
        chargingRunView.post(new Runnable() {
            public void run() {
                chargingRunView.pauseAnimation();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the Lottie animations after the card is reattached while charging.
        if (BatteryUtils.isCharging(context)) {
            startScanAnimations();
        }
    }

    /**
     * 获取充电时间
     */
    private String getChargingRemainingText() {
        StringBuilder builder = new StringBuilder();
        if (context == null) {
            return builder.append(0).append("分钟").toString();
        }
        // Estimates 1.5 minutes for each missing percent: scale 100 and level 40 leave 60, which
        // gives 90.0 minutes, shown as 1 hour and 30 minutes.
        int leftBattery = BatteryUtils.getBatteryScale(context) - BatteryUtils.getBatteryLevel(context);
        double remainTime = leftBattery * 1.5d;
        int hour = (int) Math.floor(remainTime / 60);
        // The cast happens before the modulo, so fractional minutes are dropped.
        int min = (int) remainTime % 60;
        // A zero part is left out, so a whole number of hours shows no minute part.
        if (hour > 0) {
            builder.append(hour);
            builder.append("小时");
        }
        if (min > 0) {
            builder.append(min);
            builder.append("分钟");
        }
        AppLogger.d("BatteryView", "ChangingRemainingTime  leftBattery = " + leftBattery + " BatteryStatus = " + batteryStatus);
        return builder.toString();
    }

    /**
     * 获取使用剩余时间
     */
    private String getUsedRemainingText() {
        // 1%电量可用耗时：12.2min
        StringBuilder builder = new StringBuilder();
        if (context == null) {
            return builder.append(0).append("分钟").toString();
        }
        int leftBattery = BatteryUtils.getBatteryLevel(context);
        // For example, level 50 gives 610.0 minutes, shown as 10 hours and 10 minutes.
        double remainTime = leftBattery * 12.2d;
        int hour = (int) Math.floor(remainTime / 60);
        int min = (int) remainTime % 60;
        if (hour > 0) {
            builder.append(hour);
            builder.append("小时");
        }
        if (min > 0) {
            builder.append(min);
            builder.append("分钟");
        }
        AppLogger.d("BatteryView", "UsedRemainingTime  leftBattery = " + leftBattery + " BatteryStatus = " + batteryStatus);
        return builder.toString();
    }

    public void setBatteryStatus(int state) {
        // Only stores the value; it is used only through refreshBattery, and updateBatteryUI
        // replaces it.
        this.batteryStatus = state;
    }

    public void updateBatteryUI(int bmStatus) {
        // Returns before touching anything if the views were never found, as when initView saw a
        // null context.
        if (context == null
                || powerView == null
                || currentPowerText == null
                || percentageText == null
                || chargingRunView == null
                || tvChargeText == null
                || chargeLay == null) {
            return;
        }
        batteryStatus = bmStatus;
        int level = BatteryUtils.getBatteryLevel(context);
        AppLogger.d("BatteryView", "updateBatteryUI  level = " + level + " BatteryStatus = " + batteryStatus);
        boolean isCharging = BatteryUtils.isCharging(context);
        percentageText.setText(level + "%");
        if (isCharging) {
            chargeLay.setVisibility(VISIBLE);
            unchargeLay.setVisibility(INVISIBLE);
            currentPowerText.setVisibility(GONE);
            percentageText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.battery_charge,
                    0, 0, 0);
            percentageText.setTextColor(Color.parseColor("#008140"));
            tvChargeText.setEnabled(false);
            tvChargeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvChargeText.setTextColor(Color.parseColor("#56685B"));
            tvChargeText.setText("充电赚金币中...");
            chargeLay.setBackgroundResource(R.drawable.bg_3da97c_radius_30);
            batteryStatus = BatteryManager.BATTERY_STATUS_CHARGING;
            String chargingTimeStr = getChargingRemainingText();
        } else {
            percentageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            percentageText.setTextColor(context.getColor(R.color.textColor33));
            currentPowerText.setVisibility(VISIBLE);
            tvChargeText.setEnabled(true);
            tvChargeText.setTextColor(Color.WHITE);
            tvChargeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_battery_charge, 0, 0, 0);
            tvChargeText.setText("一键省电");
            stopScanAnimations();
            chargeLay.setBackgroundResource(R.drawable.bg_1ce9b2_radius_30_g);
            String usedTimeStr = getUsedRemainingText();
            // Clamped to 1..100 for the bar only, so an empty or odd reading still shows a sliver;
            // the percentage text already shows the raw level.
            if (level > 100) {
                level = 100;
            }
            if (level <= 0) {
                level = 1;
            }
            // Stops the charging sweep first, so its updates cannot overwrite the fixed level set
            // below.
            powerView.stopAnimation();
            // At 20 percent or below the bar switches to the red pair; otherwise it goes back to
            // green.
            if (level <= 20) {
                powerView.setGradientColors(Color.parseColor("#D63810"), Color.parseColor("#FF8975"));
            } else {
                powerView.setGradientColors(Color.parseColor("#03DE7C"), Color.parseColor("#1CE9B2"));
            }
            powerView.setProgress(level);
        }
        if (isCharging) {
            // Uses the raw level, so a full battery shows a completed bar instead of the endless
            // sweep.
            if (level >= 100) {
                powerView.completeProgress();
            } else {
                powerView.startAnimation();
            }
            if (waveAnimatorReplaceListener != null) {
                waveAnimatorReplaceListener.run();
            }
        }
        if (!isCharging) {
            chargeLay.setVisibility(INVISIBLE);
            unchargeLay.setVisibility(VISIBLE);
            // Picks one of four backgrounds: the ad switch chooses a pair, and hasReward chooses
            // within that pair.
            if (AdSwitchConfig.config.isCd_reward_ad()) {
                if (HomeStepPresenter.hasReward()) {
                    unchargeLay.setBackgroundResource(R.mipmap.button_lingqu_se_reward);
                } else {
                    unchargeLay.setBackgroundResource(R.mipmap.button_lingqu_se);
                }
            } else {
                if (HomeStepPresenter.hasReward()) {
                    unchargeLay.setBackgroundResource(R.mipmap.button_lingqu_se_reward_b);
                } else {
                    unchargeLay.setBackgroundResource(R.mipmap.button_lingqu_se_b);
                }
            }
        }
        // Runs for both states, so the Lottie views always match the charging flag after any
        // update.
        if (isCharging) {
            startScanAnimations();
        } else {
            stopScanAnimations();
        }

    }




}
