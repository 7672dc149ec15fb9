package unnamed;

/**
 * The app's ad slot ids at the ad network, and who the user is to the ads.
 */
public class AdIdProvider {
    private static final String SPLASH_CODE_ID = "splash";
    private static final String REWARD_CODE_ID = "reward_video";
    private static final String EXPRESS_CODE_ID = "express";
    /** The fallback network's splash slot and the app's id there. */
    private static final String FALLBACK_SPLASH_SLOT = "splash_fallback";
    private static final String FALLBACK_APP_ID = "app";

    public static String getCodeId() {
        return SPLASH_CODE_ID;
    }

    public static String getRewardCodeId() {
        return REWARD_CODE_ID;
    }

    public static String getExpressCodeId() {
        return EXPRESS_CODE_ID;
    }

    public static String getFallbackSlotId() {
        return FALLBACK_SPLASH_SLOT;
    }

    public static String getFallbackAppId() {
        return FALLBACK_APP_ID;
    }

    /** The custom data sent with a reward request: the user's id. */
    public static String getGromoreExtra() {
        return UserInfoHelper.getInstance().getUserId();
    }

    /** Whether the user counts as an old user (set once they are), for the ad events. */
    public static boolean isOldUser() {
        return SpHelper.INSTANCE.getBoolean("KEY_OLD_USER", false);
    }

    /** Whether the user's ads are off. */
    public static boolean isAdClosed() {
        return com.garrilix.common.app.AppConfig.instance.isAdFree();
    }
}
