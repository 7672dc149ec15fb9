package com.garrilix.common.bean.cddn;

import java.util.List;

/** The daily tasks tab's data (TaskFragment): the bound accounts and the day's tasks. */
public class DailyTaskBean {
    private Boolean bind_wx;
    private Boolean bind_ali;
    private List<ItemBean> list;

    public Boolean getBind_wx() { return bind_wx; }

    public void setBind_wx(Boolean bind_wx) { this.bind_wx = bind_wx; }

    public Boolean getBind_ali() { return bind_ali; }

    public void setBind_ali(Boolean bind_ali) { this.bind_ali = bind_ali; }

    public List<ItemBean> getList() { return list; }

    /**
     * A task: one of a rule (rule_id above 0: its counts, and its money withdrawn once finished,
     * after the phone check and captcha it asks for), or one that opens its url.
     */
    public static class ItemBean {
        private Integer rule_id;
        private String title;
        private String url;
        private Integer task_id;
        private Integer viewTime;
        private Boolean hasGot;
        private Integer rewardGold;
        private Integer finish_num;
        private Integer need_num;
        private Boolean is_tx;
        /** Seconds until the task may be done again (the red rain cools down). */
        private Integer countdown;
        private Double money;
        private Boolean is_verify_phone;
        private Boolean is_verify_captcha;
        private String captcha_id;
        private String verify_mode;
        // The answering task's challenge sign-up (2 signed up), lives and the lives to take.
        private Integer bmCgStatus;
        private Integer lives;
        private Integer video_day_num;
        private Integer video_num;
        private Integer free_power_num;
        private String free_power_num_admin;

        public Integer getRule_id() { return rule_id; }

        public String getTitle() { return title; }

        public String getUrl() { return url; }

        public Integer getTask_id() { return task_id; }

        public Integer getViewTime() { return viewTime; }

        public Boolean getHasGot() { return hasGot; }

        public Integer getRewardGold() { return rewardGold; }

        public Integer getFinish_num() { return finish_num; }

        public Integer getNeed_num() { return need_num; }

        public Boolean is_tx() { return is_tx; }

        public Integer getCountdown() { return countdown; }

        public Double getMoney() { return money; }

        public Boolean is_verify_phone() { return is_verify_phone; }

        public void set_verify_phone(Boolean is_verify_phone) { this.is_verify_phone = is_verify_phone; }

        public Boolean is_verify_captcha() { return is_verify_captcha; }

        public void set_verify_captcha(Boolean is_verify_captcha) { this.is_verify_captcha = is_verify_captcha; }

        public String getCaptcha_id() { return captcha_id; }

        public String getVerify_mode() { return verify_mode; }

        public Integer getBmCgStatus() { return bmCgStatus; }

        public Integer getLives() { return lives; }

        public void setLives(Integer lives) { this.lives = lives; }

        public Integer getVideo_day_num() { return video_day_num; }

        public Integer getVideo_num() { return video_num; }

        public Integer getFree_power_num() { return free_power_num; }

        public String getFree_power_num_admin() { return free_power_num_admin; }
    }
}
