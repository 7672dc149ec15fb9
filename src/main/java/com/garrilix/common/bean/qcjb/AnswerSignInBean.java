package com.garrilix.common.bean.qcjb;

import java.util.List;

/** The answer pages' daily sign-in: the week's days and whether the sign-in is done. */
public class AnswerSignInBean {

    public static class Result {
        public Boolean signed_finish;
        public List<Daily_gold> daily_gold;

        /** A day: its number, the energy (gold) and money it gives, whether it is today and signed (1). */
        public static class Daily_gold {
            public int day;
            public int gold;
            public String video_money;
            public Boolean is_today;
            public int is_signed;

            public Boolean is_today() {
                return is_today;
            }

            public int is_signed() {
                return is_signed;
            }
        }
    }

    /** What a sign-in gave: the energy. */
    public static class SignResult {
        public int gold;
    }
}
