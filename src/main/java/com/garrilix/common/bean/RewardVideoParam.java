package com.garrilix.common.bean;

/** A reward video to ask for: its type, the position its reward goes to, and the task's ids. */
public class RewardVideoParam {
    public int type;
    public int position;
    public String taskId = "";
    public String did = "";
}
