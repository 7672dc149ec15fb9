package com.garrilix.common.event;

/**
 * Posted on the EventBus when a TuiA ad slot of the given type is shown (action 0) or clicked
 * (action 1).
 */
public class TuiAdEvent {
    public final int type;
    public final int action;

    public TuiAdEvent(int type, int action) {
        this.type = type;
        this.action = action;
    }
}
