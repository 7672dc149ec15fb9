package com.garrilix.common.event;

/** The calendar reminder was added (true) or removed (false). */
public class CalendarRemindEvent {
    public final boolean isAdded;

    public CalendarRemindEvent(boolean isAdded) {
        this.isAdded = isAdded;
    }
}
