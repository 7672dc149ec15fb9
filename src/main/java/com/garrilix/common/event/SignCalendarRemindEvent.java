package com.garrilix.common.event;

/** The sign-in reminder in the calendar was added (true) or removed (false). */
public class SignCalendarRemindEvent {
    private final boolean remind;

    public SignCalendarRemindEvent(boolean remind) {
        this.remind = remind;
    }

    public boolean isRemind() {
        return remind;
    }
}
