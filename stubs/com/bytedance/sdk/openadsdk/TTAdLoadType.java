// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served): why an ad is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
