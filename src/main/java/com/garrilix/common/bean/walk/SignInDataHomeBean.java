package com.garrilix.common.bean.walk;

import java.util.List;

/** The home page's sign-in data: the days of the sign-in with each day's reward. */
public class SignInDataHomeBean {
    public List<DailyGold> daily_gold;
    /** The whole sign-in is done. */
    public boolean signed_finish;
    /** Whether Alipay is bound; null counts as bound. */
    public Boolean bind_ali;
    /** Whether the home page goes on with its flow (float, hints, ads) after this sign-in. */
    public boolean isHomeFlow;

    /** One day of the sign-in. */
    public static class DailyGold {
        public int day;
        public float money;
        public int jlsp_num;
        /** 1 once the day is signed. */
        public int is_signed;
        public boolean is_today;
        /** The day's withdrawal: its type and id, and the checks it asks for first. */
        public String type;
        public String withdraw_id;
        public boolean is_verify_phone;
        public boolean is_verify_captcha;
        public String captcha_id;
        public String verify_mode;
        /** The day that is today, told to every entry by setToday. */
        private int todayDay;
        private int itemType;

        public boolean is_today() {
            return is_today;
        }

        public int is_signed() {
            return is_signed;
        }

        public void setToday(int day) {
            todayDay = day;
        }

        public int getToday() {
            return todayDay;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getItemType() {
            return itemType;
        }
    }
}
