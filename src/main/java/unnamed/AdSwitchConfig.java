package unnamed;

import com.garrilix.common.bean.AppConfigBean;

/**
 * The ad switches of the app's configuration.
 */
public class AdSwitchConfig extends AppConfigBean {
    public static AdSwitchConfig config = new AdSwitchConfig();

    /** 0 turns the TuiA ad slots off. */
    public int taSdkSwitch = 1;

    /** Whether an in-app splash ad is kept once rendered (off: it is dropped at once). */
    public boolean storeKpSwitch = true;
    /** Whether a splash also shows the SSP ad view. */
    public boolean ssp_is_view;
    /** Whether the SDK's cache serves the next reward video (off: one is loaded after each show). */
    public boolean useRewardSdkCache;
    /** 1 skips the reward videos: their rewards are given at once. */
    public int rewardGoldAdSwitch;

    /** The ads that follow the app's screens, by screen; null until the config has them. */
    public AdCddnList ad_cddn_list;

    public static class AdCddnList {
        /** After the cash lottery closes: 0 no ad, 1 the first close only, 2 every close. */
        public int cddn_ad_ccxjdjymfhcdy;
    }

    public boolean isStoreKpSwitch() {
        return storeKpSwitch;
    }

    public boolean isSsp_is_view() {
        return ssp_is_view;
    }

    public boolean isUseRewardSdkCache() {
        return useRewardSdkCache;
    }

    public int getRewardGoldAdSwitch() {
        return rewardGoldAdSwitch;
    }

    /** The app's configuration as far as the answering wallet's sign-up updates it. */
    public static AppConfigBean appConfigBean;

    public static class AppConfigBean {
        public UserData userData;
    }

    public static class UserData {
        /** The answering challenge's sign-up: 1 not signed up, 2 signed up. */
        public int bmCgStatus;
    }

    /** The news to read before the floating reward's ring is full (six steps each). */
    public int red_need_news_num;

    public int getRed_need_news_num() {
        return red_need_news_num;
    }

    public void setRed_need_news_num(int red_need_news_num) {
        this.red_need_news_num = red_need_news_num;
    }
}
