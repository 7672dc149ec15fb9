// Stand-in for the ad SDK's mediation (com.bytedance.sdk.openadsdk.mediation, not served): the
// network and price of a loaded ad, which the app reports.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String sdkName;
    private final String slotId;
    private final String ecpm;

    public MediationAdEcpmInfo(String sdkName, String slotId, String ecpm) {
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.ecpm = ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    /** The custom network's name; the stand-in's network is a built-in one. */
    public String getCustomSdkName() {
        return "";
    }

    public String getSlotId() {
        return slotId;
    }

    public String getEcpm() {
        return ecpm;
    }

    /** 1: a client bid. */
    public int getReqBiddingType() {
        return 1;
    }

    public String getLevelTag() {
        return "";
    }

    public String getErrorMsg() {
        return "";
    }

    @Override
    public String toString() {
        return sdkName + " " + slotId + " " + ecpm;
    }
}
