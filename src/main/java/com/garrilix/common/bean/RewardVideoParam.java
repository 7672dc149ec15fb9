package com.garrilix.common.bean;

/** A reward video to play: the position its end is reported for (WatchVideoEvent) and its ad type. */
public class RewardVideoParam {
    public int position;
    public int type;
    /** The task the video pays and the id of the reward it doubles (the home page's red packets). */
    public String taskId;
    public String did;
}
