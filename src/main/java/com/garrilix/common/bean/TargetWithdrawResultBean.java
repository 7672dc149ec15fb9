package com.garrilix.common.bean;

/** The server's answer to an RTA withdrawal: the money paid. */
public class TargetWithdrawResultBean {
    public String money;
}
