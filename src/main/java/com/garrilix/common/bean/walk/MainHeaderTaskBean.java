package com.garrilix.common.bean.walk;

/**
 * A withdrawal task of the home page's header (the random withdrawal): its money, id and type,
 * whether Alipay is bound, and the checks it asks for (phone, captcha with its id and mode).
 */
public class MainHeaderTaskBean {
    private String money;
    private String withdraw_id;
    private String type;
    private boolean bind_zfb;
    private boolean is_verify_phone;
    private boolean is_verify_captcha;
    private String captcha_id;
    private String verify_mode;

    /** The header's slot (1 to 4), its name, its cooling seconds, its claims left and task. */
    public int position;
    public String name;
    public int times;
    public int remain_num;
    public String task_id;
    public int jlsp_num;
    /** The lucky red packet's video (sqjl). */
    public String qpgg;
    public String getMoney() {
        return money;
    }

    public String getWithdraw_id() {
        return withdraw_id;
    }

    public String getType() {
        return type;
    }

    public boolean isBind_zfb() {
        return bind_zfb;
    }

    public void setBind_zfb(boolean bind_zfb) {
        this.bind_zfb = bind_zfb;
    }

    public boolean is_verify_phone() {
        return is_verify_phone;
    }

    public void setIs_verify_phone(boolean is_verify_phone) {
        this.is_verify_phone = is_verify_phone;
    }

    public boolean is_verify_captcha() {
        return is_verify_captcha;
    }

    public void setIs_verify_captcha(boolean is_verify_captcha) {
        this.is_verify_captcha = is_verify_captcha;
    }

    public String getCaptcha_id() {
        return captcha_id;
    }

    public String getVerify_mode() {
        return verify_mode;
    }
}
