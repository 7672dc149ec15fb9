package com.garrilix.common.bean.walk;

import java.io.Serializable;
import java.util.List;

/** The Me page's features (wallet, agreements, service, ...). */
public class HomeMeFeatures {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String text;
            /** The first of the features kept on the page. */
            private boolean first;

            public String getText() {
                return text;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }
        }
    }
}
