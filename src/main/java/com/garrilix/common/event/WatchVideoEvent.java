package com.garrilix.common.event;

/** A reward video was watched to its reward, for the position (AdPositionConst) that asked for it. */
public class WatchVideoEvent {
    public final int rewardType;

    public WatchVideoEvent(int rewardType) {
        this.rewardType = rewardType;
    }
}
