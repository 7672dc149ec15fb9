package com.garrilix.common.bean;

/**
 * A TuiA ad as the server hands it out: its picture, its page and the addresses that count its
 * shows and clicks.
 */
public class TAAdBean {
    public Data data;

    public static class Data {
        public String imageUrl;
        /** The ad's page; "alipays:" links open the Alipay app. */
        public String activityUrl;
        public String extTitle;
        /** The app that the ad needs, or empty. */
        public String packageName;
        public String reportExposureUrl;
        public String reportClickUrl;
    }
}
