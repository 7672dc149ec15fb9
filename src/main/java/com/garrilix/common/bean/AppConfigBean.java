package com.garrilix.common.bean;

/**
 * The app's configuration from the server (AdSwitchConfig.config holds the one in use).
 */
public class AppConfigBean {
    /** Whether the WeChat sign-in screen may be skipped. */
    public boolean isJump_wx_login;
    /** The user agreement and privacy policy pages; empty: the default pages. */
    public String protocol_url;
    public String conceal_url;
    public UserDataBean userData;

    public static class UserDataBean {
        public String money;
        public boolean bind_wx;
        /** The answering challenge's sign-up: 1 not signed up, 2 signed up. */
        public int bmCgStatus;
        /** Non-zero for a new user, until the new-user red packet shows. */
        public int isNew;
        /** The new-user red packet: its amount, whether it is claimed through a reward video, 1 to
         * claim it by itself after nuser_red_time seconds. */
        public String nuser_red_money = "";
        public boolean nuser_ad_switch;
        public int nuserRedSwitch;
        public int nuser_red_time;

        public String getNuser_red_money() {
            return nuser_red_money == null ? "" : nuser_red_money;
        }

        public boolean getNuser_ad_switch() {
            return nuser_ad_switch;
        }

        public int getNuserRedSwitch() {
            return nuserRedSwitch;
        }

        public int getNuser_red_time() {
            return nuser_red_time;
        }
    }
}
