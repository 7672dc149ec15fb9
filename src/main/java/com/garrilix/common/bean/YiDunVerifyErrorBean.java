package com.garrilix.common.bean;

import com.google.gson.annotations.SerializedName;

/** The server's count of failed captchas: out of tries for today, and the text that says so. */
public class YiDunVerifyErrorBean {
    @SerializedName("captcha_verify_out")
    private boolean captchaVerifyOut;
    @SerializedName("captcha_verify_out_text")
    private String captchaVerifyOutText;

    public boolean isCaptchaVerifyOut() {
        return captchaVerifyOut;
    }

    public String getCaptchaVerifyOutText() {
        return captchaVerifyOutText;
    }
}
