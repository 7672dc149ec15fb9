package com.garrilix.common.bean.walk;

/** A task shown as a picture. */
public class HomeImageTask {
    private String title;

    public String getTitle() {
        return title;
    }
}
