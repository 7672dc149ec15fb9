package com.garrilix.ad.msdk;

/**
 * The app's ad state: whether all ads are closed for the user (nothing closes them yet).
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private boolean closeAllAd;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isCloseAllAd() {
        return closeAllAd;
    }
}
