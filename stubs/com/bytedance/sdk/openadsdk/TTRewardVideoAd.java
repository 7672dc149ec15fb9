// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served): a loaded reward video. It
// plays over the activity (a full-screen dialog) and reports its show; a tap on its bar is a
// click; once it has played PLAY_MS the video is complete and the reward arrives; its close
// button closes it, with or without the reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    public static final long PLAY_MS = 15000;

    private final MediationBaseManager mediationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        mediationManager = new MediationBaseManager(new MediationAdEcpmInfo(TTAdSdk.NETWORK, codeId, TTAdSdk.ECPM));
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener shownTo = listener;
        Dialog player = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView bar = new TextView(activity);
        bar.setTag("csj_reward_bar");
        bar.setText("激励视频");
        bar.setGravity(Gravity.CENTER);
        bar.setOnClickListener(v -> shownTo.onAdVideoBarClick());
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setTag("csj_reward_close");
        close.setText("关闭");
        close.setOnClickListener(v -> {
            player.dismiss();
            shownTo.onAdClose();
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        player.setContentView(root);
        player.setCancelable(false);
        player.show();
        mediationManager.destroy();
        main.post(shownTo::onAdShow);
        main.postDelayed(() -> {
            if (!player.isShowing()) return;
            shownTo.onVideoComplete();
            shownTo.onRewardArrived(true, 0, new Bundle());
        }, PLAY_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        /** Older form of onRewardArrived, which the SDK no longer calls. */
        void onRewardVerify(boolean verify, int amount, String name, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
