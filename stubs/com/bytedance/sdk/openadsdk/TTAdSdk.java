// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not served): the SDK's entry.
// The stand-in network fills every request at once unless a test turns filling off, when every
// load fails as with no ad to fill it ("no ad ready").
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    /** The stand-in's network and the price (ecpm) it bids for every ad. */
    static final String NETWORK = "pangle";
    static final String ECPM = "100";
    private static volatile boolean fill = true;

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Stand-in only: whether the network has ads to fill requests with. */
    public static void setFill(boolean hasAds) {
        fill = hasAds;
    }

    static boolean fills() {
        return fill;
    }
}
