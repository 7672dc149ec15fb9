package com.garrilix.common.event;

/**
 * Posted on the EventBus when a reward ad has paid its reward: the ad request's type and the
 * position (code) it was shown for.
 */
public class BindResultEvent {
    private final int type;
    private final int code;

    public BindResultEvent(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    /** What the ad tells of its reward beyond the position; null when it tells nothing. */
    public String getExtra() {
        return null;
    }
}
