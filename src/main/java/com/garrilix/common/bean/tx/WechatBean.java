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

    // The WeChat user info that the answering wallet's bind sends on (WechatUserInfoRequest).
    private String province;
    private String city;
    private String headimgurl;
    private int sex;
    private String unionid;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }
}
