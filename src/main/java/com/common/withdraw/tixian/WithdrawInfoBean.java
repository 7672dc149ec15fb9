package com.common.withdraw.tixian;

/**
 * One withdrawal as the withdraw flow runs it (WithdrawBaseViewModel): the amount in yuan, the pay
 * type (1 WeChat, 2 Alipay) and whether it is bound, the prepay stage (1 pre-withdraw, 2 final),
 * and the checks the server asks for (captcha, phone, the verify dialog of a big amount, the
 * withdraw video). Fields carry the server's JSON names.
 */
public class WithdrawInfoBean {
    private String money;
    private String user_money;
    private int pay_type;
    private boolean bind_wx;
    private boolean bind_zfb;
    private int prepay;
    private String withdraw_id;
    private String task_id;
    private String type;
    private boolean is_verify_captcha;
    private String captcha_id;
    private String verify_mode;
    private boolean is_verify_phone;
    private boolean isBig;
    private String bigVerifyContent;
    private boolean needWithdrawVideo;
    private String tips;
    private String answerTips;

    public String getMoney() {
        return money;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public boolean getBind_wx() {
        return bind_wx;
    }

    public void setBind_wx(boolean bind_wx) {
        this.bind_wx = bind_wx;
    }

    public boolean getBind_zfb() {
        return bind_zfb;
    }

    public void setBind_zfb(boolean bind_zfb) {
        this.bind_zfb = bind_zfb;
    }

    public int getPrepay() {
        return prepay;
    }

    public void setPrepay(int prepay) {
        this.prepay = prepay;
    }

    public String getWithdraw_id() {
        return withdraw_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getType() {
        return type;
    }

    public boolean is_verify_captcha() {
        return is_verify_captcha;
    }

    public void set_verify_captcha(boolean is_verify_captcha) {
        this.is_verify_captcha = is_verify_captcha;
    }

    public String getCaptcha_id() {
        return captcha_id;
    }

    public String getVerify_mode() {
        return verify_mode;
    }

    public boolean is_verify_phone() {
        return is_verify_phone;
    }

    public void set_verify_phone(boolean is_verify_phone) {
        this.is_verify_phone = is_verify_phone;
    }

    public boolean isBig() {
        return isBig;
    }

    public String getBigVerifyContent() {
        return bigVerifyContent;
    }

    public boolean isNeedWithdrawVideo() {
        return needWithdrawVideo;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setAnswerTips(String answerTips) {
        this.answerTips = answerTips;
    }
}
