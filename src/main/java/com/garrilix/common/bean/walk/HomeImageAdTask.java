package com.garrilix.common.bean.walk;

/** A picture task that plays an ad. */
public class HomeImageAdTask {
    private String title;

    public String getTitle() {
        return title;
    }
}
