package com.garrilix.common.bean.walk;

import java.util.List;

/** A page's tasks. */
public class HomeTask {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private boolean done;

            public String getTitle() {
                return title;
            }

            public boolean isDone() {
                return done;
            }
        }
    }
}
