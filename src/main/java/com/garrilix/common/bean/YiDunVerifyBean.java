package com.garrilix.common.bean;

/**
 * The server's answer to a captcha check: whether it passed, and, after failed checks, whether
 * the day's checks are used up with the text that says so.
 */
public class YiDunVerifyBean {
    private boolean result;
    private boolean captcha_verify_out;
    private String captcha_verify_out_text;

    public boolean getResult() {
        return result;
    }

    public boolean getCaptcha_verify_out() {
        return captcha_verify_out;
    }

    public String getCaptcha_verify_out_text() {
        return captcha_verify_out_text;
    }
}
