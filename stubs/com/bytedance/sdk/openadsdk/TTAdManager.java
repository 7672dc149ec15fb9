// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served): makes the ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new Loader(context);
    }

    /**
     * Answers each load on the main thread, as the SDK does: an ad when the network fills,
     * else the SDK's "no fill" error.
     */
    private static class Loader implements TTAdNative {
        static final int NO_FILL = 20001;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        /**
         * The timeout is ignored here, so the answer comes as soon as the main thread runs the
         * post; the SDK instead fails a splash load that runs longer than the timeout.
         */
        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
            boolean fill = TTAdSdk.fills();
            main.post(() -> {
                if (!fill) {
                    listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no ad"));
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(slot.getCodeId());
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            boolean fill = TTAdSdk.fills();
            main.post(() -> {
                if (!fill) {
                    listener.onError(NO_FILL, "no ad");
                    return;
                }
                TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId());
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            boolean fill = TTAdSdk.fills();
            main.post(() -> {
                if (!fill) {
                    listener.onError(NO_FILL, "no ad");
                    return;
                }
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
            });
        }
    }
}
