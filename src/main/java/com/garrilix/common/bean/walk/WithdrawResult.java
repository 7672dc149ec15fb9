package com.garrilix.common.bean.walk;

/** The server's answer to a withdrawal: its two tip texts, and the pay type it went to. */
public class WithdrawResult {
    private String withdraw_tips;
    private String withdraw_tips2;
    private int txType;
    /** The withdrawal's state as its caller tells it (1: only checked, a payment comes first). */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    // The success popup's fields (KNewTxSuccessDialog): the money, a big withdrawal with its
    // customer-service page and button text, and whether the popup offers the calendar reminder.
    private String money;
    private boolean is_big;
    private String waiter_url;
    private String detx_btn_text;
    private boolean showCalendarRemind;

    /** The home withdrawal's checks: risk (2 blocks the account), its tips, and the service contact. */
    public int risk;
    public String riskTips;
    public int contact_tips;
    public String wechat_account;
    public int payType;
    public String getWithdraw_tips() {
        return withdraw_tips;
    }

    public String getWithdraw_tips2() {
        return withdraw_tips2;
    }

    public void setTxType(int txType) {
        this.txType = txType;
    }

    /** The sign-in's success dialog: the withdrawal's kind and its buttons. */
    public int withdrawType;
    public int btnType;

    public void setWithdrawType(int withdrawType) {
        this.withdrawType = withdrawType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public int getTxType() {
        return txType;
    }

    public void setMoney(String money) {
        this.money = money;
    }
    public String getMoney() {
        return money;
    }

    public boolean isIs_big() {
        return is_big;
    }

    public String getWaiter_url() {
        return waiter_url;
    }

    public String getDetx_btn_text() {
        return detx_btn_text;
    }

    public boolean isShowCalendarRemind() {
        return showCalendarRemind;
    }
}
