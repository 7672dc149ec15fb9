package com.garrilix.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The wallpapers (user/getWallpapers) and the page that reports one. */
public class WallpaperListModel {
    public static class Result {
        public ArrayList<MyList> list = new ArrayList<>();
        public String report_url = "";

        public static class MyList implements Serializable {
            public String id;
            public String img;
            private boolean download;
            /** Whether the picture shows whole (1:1) rather than filling the page. */
            public boolean isShowAllScreen;

            public boolean isDownload() {
                return download;
            }

            public void setDownload(boolean download) {
                this.download = download;
            }
        }
    }
}
