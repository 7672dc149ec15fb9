package unnamed;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The app's access to the ad SDK.
 */
public class AdSdkManager {

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
