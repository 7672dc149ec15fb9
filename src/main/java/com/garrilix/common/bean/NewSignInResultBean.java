package com.garrilix.common.bean;

/** The server's answer to a sign-in withdrawal: the money and the tips that the success dialog shows. */
public class NewSignInResultBean {
    public String money;
    public String withdraw_tips;
    public String withdraw_tips2;
}
