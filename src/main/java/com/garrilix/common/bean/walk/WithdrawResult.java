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
