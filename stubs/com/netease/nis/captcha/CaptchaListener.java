// Stand-in for the NetEase captcha SDK (com.netease.nis.captcha, not served): what a captcha
// tells the app.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    /** validate is the token that the server checks; empty when the user failed. */
    void onValidate(String result, String validate, String msg);

    void onClose(Captcha.CloseType closeType);

    void onError(int code, String msg);
}
