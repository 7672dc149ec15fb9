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
    public UserData userData;

    public static class UserData {
        public String money;
        public boolean bind_wx;
    }
}
