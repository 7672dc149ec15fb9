package com.garrilix.common.bean.walk;

/** The Me list's banner. */
public class HomeBannerInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
