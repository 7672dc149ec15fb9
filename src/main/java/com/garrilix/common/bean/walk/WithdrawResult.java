package com.garrilix.common.bean.walk;

/** The server's answer to a withdrawal: its two tip texts, and the pay type it went to. */
public class WithdrawResult {
    private String withdraw_tips;
    private String withdraw_tips2;
    private int txType;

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
}
