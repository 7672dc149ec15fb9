package com.garrilix.common.bean.walk;

/** Posted on the EventBus when the user's phone is verified by SMS, for the page (position) that asked. */
public class UserVerityEvent {
    private final String position;

    public UserVerityEvent(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    /** Whether the check passed: the event is only posted for a passed check. */
    public boolean isSuccess() {
        return true;
    }
}
