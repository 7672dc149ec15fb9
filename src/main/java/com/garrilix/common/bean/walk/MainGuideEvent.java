package com.garrilix.common.bean.walk;

/** Posted when a home dialog closes, so that the home page goes on with its guide: the step and the dialog. */
public class MainGuideEvent {
    public final int step;
    public final String from;

    public MainGuideEvent(int step, String from) {
        this.step = step;
        this.from = from;
    }
}
