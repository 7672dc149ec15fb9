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

    /** The Alipay RTA withdrawal: whether it is on, whether it was used, and its amount. */
    public boolean isZfb_rta_switch;
    public boolean isRta_is_tx;
    public Float rta_money;
    /** Whether the user is the RTA withdrawal's target (the home page's RTA check sets it). */
    public boolean isIs_rta_target;

    /** The home page: the cash nine lottery on start, the charge reward's video (1 partial and all, 2 all), its button's art. */
    public boolean isZfbcxjdj_switch;
    public int isCdjl_video_ad;
    public boolean cd_reward_ad;

    public boolean isCd_reward_ad() {
        return cd_reward_ad;
    }

    public static class AdCddnList {
        /** After the cash lottery closes: 0 no ad, 1 the first close only, 2 every close. */
        public int cddn_ad_ccxjdjymfhcdy;
        /** Before a sign-in's withdrawal: 0 no ad, 1 reward video, 2 full-screen ad, 3 feed ad. */
        public int cddn_ad_qdlxjtc = 1;
        /** After the new-user double red packet closes: 1 a full-screen ad. */
        public int gbfbhb_cqp_switch;
        /** The home page's interstitials (1 once a day, 2 every time): back from the rain, the packet circle, the daily packet, a failed gold close, the page's own. */
        public int cddn_ad_cxshbyymfhsy;
        public int cddn_ad_ctchbqfhcdy;
        public int cddn_ad_cttchbymfhsy;
        public int cddn_ad_gbcdymljbtc;
        public int cddn_ad_cdymcqpgg;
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

    // The home withdrawals' settings (TargetWithdrawDialog, HomeRtaWithdrawDialog, NewLmkHongbaoDialogFragment).
    /** Whether a withdrawal binds Alipay first. */
    public boolean is_show_zfb_sign_in;
    /** 1 delays the red packet dialog's close. */
    public int xxlWrongClickSwitch;

    public boolean isIs_show_zfb_sign_in() {
        return is_show_zfb_sign_in;
    }

    public void setIs_show_zfb_sign_in(boolean is_show_zfb_sign_in) {
        this.is_show_zfb_sign_in = is_show_zfb_sign_in;
    }

    /** The news to read before the floating reward's ring is full (six steps each). */
    public int red_need_news_num;

    public int getRed_need_news_num() {
        return red_need_news_num;
    }

    public void setRed_need_news_num(int red_need_news_num) {
        this.red_need_news_num = red_need_news_num;
    }

    // The new-user onboarding (GuideHomeHelper).
    /** "1" offers a new user the new-user red packet; newConfig is cleared once it shows. */
    public String is_view_nuser_red;
    public boolean newConfig;
    /** 0 tells the app's update check (AppUpdateEvent) when the new-user red packet closes. */
    public int nuser_double_red_packet;
    /** 0 shows the home gold red dialog. */
    public int show_sign_reward;
    /** 1 asks to confirm closing the new-user red packet, the gold red dialog. */
    public int show_splash_close_nuser;
    public int show_splash_close_gold;
    /** The challenge's rules page. */
    public String ctivity_rules_link;
}
