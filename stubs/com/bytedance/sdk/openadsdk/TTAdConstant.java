// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk, not served): its constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
