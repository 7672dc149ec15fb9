// Stand-in for the ad SDK's mediation (com.bytedance.sdk.openadsdk.mediation, not served): a
// loaded ad's mediation state. An ad is ready from its load until it is shown or destroyed.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Collections;
import java.util.List;

public class MediationBaseManager {
    private final MediationAdEcpmInfo ecpm;
    private boolean ready = true;

    public MediationBaseManager(MediationAdEcpmInfo ecpm) {
        this.ecpm = ecpm;
    }

    public boolean isReady() {
        return ready;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ecpm;
    }

    /** The bids of the load: the stand-in's network is the only bidder. */
    public List<MediationAdEcpmInfo> getMultiBiddingEcpm() {
        return Collections.singletonList(ecpm);
    }

    public List<MediationAdEcpmInfo> getAdLoadInfo() {
        return Collections.singletonList(ecpm);
    }

    /** Frees the ad; the stand-in's ads also call it once shown, as a shown ad is used up. */
    public void destroy() {
        ready = false;
    }
}
