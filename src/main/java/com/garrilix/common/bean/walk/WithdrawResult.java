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
}
