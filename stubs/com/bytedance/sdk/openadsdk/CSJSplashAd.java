// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served): a loaded splash ad. Shown
// into a container, it reports its show; a tap on it is a click, and it closes on its skip
// button or when its 5 s countdown ends.
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    public static final long COUNTDOWN_MS = 5000;
    /** Close types as the SDK gives them. */
    public static final int CLOSE_SKIP = 1;
    public static final int CLOSE_COUNTDOWN = 2;

    private final MediationBaseManager mediationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private boolean closed;

    CSJSplashAd(String codeId) {
        // Every ad carries the same fixed network and ecpm from TTAdSdk, whereas the SDK reports
        // the network and price that actually won the slot.
        mediationManager = new MediationBaseManager(new MediationAdEcpmInfo(TTAdSdk.NETWORK, codeId, TTAdSdk.ECPM));
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        FrameLayout adView = new FrameLayout(container.getContext());
        adView.setTag("csj_splash");
        adView.setBackgroundColor(Color.WHITE);
        TextView creative = new TextView(container.getContext());
        creative.setTag("csj_splash_creative");
        creative.setText("广告");
        creative.setGravity(Gravity.CENTER);
        // A tap only reports the click and opens nothing, where the SDK's splash also goes on to
        // the ad's landing page.
        creative.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        adView.addView(creative, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(container.getContext());
        skip.setTag("csj_splash_skip");
        skip.setText("跳过");
        skip.setOnClickListener(v -> close(CLOSE_SKIP));
        adView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mediationManager.destroy();
        main.post(() -> {
            if (listener != null) listener.onSplashAdShow(this);
        });
        main.postDelayed(() -> close(CLOSE_COUNTDOWN), COUNTDOWN_MS);
    }

    private void close(int type) {
        if (closed) return;
        closed = true;
        if (listener != null) listener.onSplashAdClose(this, type);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
