/*
 * Holds a page's tasks as plain data: DataBean wraps the list, and each ListBean row keeps its
 * title, done flag and countdown behind accessors, while its withdrawal fields are public for
 * callers to read and write directly.
 */
package com.garrilix.common.bean.walk;

import java.util.List;

/** A page's tasks. */
public class HomeTask {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            // Returns the list as held, so it is null when none was set.
            return list;
        }

        public static class ListBean {
            private String title;
            private boolean done;

            /** The home list's task rows: a withdrawal's money, rule, checks and a page to open. */
            public double money;
            public int rule_id;
            public boolean is_verify_phone;
            public boolean is_verify_captcha;
            public String captcha_id;
            public String verify_mode;
            public int bmCgStatus;
            public int lives;
            public String url;
            /**
             * Unlike the public fields beside it, the countdown is only reached through its getter
             * and setter.
             */
            private int countdown;
            public int getCountdown() {
                return countdown;
            }
            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }
            /**
             * Writes the same public field that callers can also set directly.
             */
            public void setIs_verify_phone(boolean is_verify_phone) {
                this.is_verify_phone = is_verify_phone;
            }
            public String getTitle() {
                return title;
            }

            public boolean isDone() {
                return done;
            }
        }
    }
}
