package com.garrilix.common.bean.tx;

/** The WeChat account that a bind gave the user: its open id and nickname. */
public class WechatBean {
    private String openid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }
}
