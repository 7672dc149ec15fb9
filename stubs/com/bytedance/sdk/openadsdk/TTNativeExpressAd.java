// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served): a loaded express (template)
// ad, rendered as a view the app puts where it wants the ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final TextView view;

    TTNativeExpressAd(Context context) {
        view = new TextView(context);
        view.setTag("csj_express");
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
    }

    public View getExpressAdView() {
        return view;
    }
}
