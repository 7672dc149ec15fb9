package com.garrilix.common.bean;

/** The server's answer to a random withdrawal's phase: the money, and once paid its two tip texts. */
public class RandomTxResultBean {
    public String money;
    public String withdraw_tips;
    public String withdraw_tips2;
}
