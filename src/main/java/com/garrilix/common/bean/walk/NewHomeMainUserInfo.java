package com.garrilix.common.bean.walk;

import java.util.List;

/**
 * The home page's header row: the user's gold and switches (data) and the four task slots
 * (taskBeanList), the first item of the page's list.
 */
public class NewHomeMainUserInfo {
    public NewHomeMainUserInfoDataBean data;
    public List<MainHeaderTaskBean> taskBeanList;
    private boolean cache;

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public static class NewHomeMainUserInfoDataBean {
        public int gold;
        public String nickname;
        public boolean sign_tips;
        public boolean isShowGuideLmk;
        public int yundong_red_time;
        public int sqhb_residuetime;
        /** The float red packet's icon and kind (1: its own dialog; 2: none; else the answer red packet). */
        public String pfhb_icon;
        public Integer pfhb_type;
        /** The challenge float's icon. */
        public String cgpfrk_icon;
        public boolean isBaiyuan_guide;
        public boolean isBaiyuan_is_join;
        public boolean isBaiyuan_is_finish;
        public boolean isFirst_tx_switch;
        public boolean isSjtx_switch;
        public boolean isSign_pop_switch;
        public boolean isBind_wx;
        public boolean isBind_ali;
        public String kf_url;
        public String rhzq_url;
        public String sign_hot;
        public int app_lunbo_time;
        public List<JumpAppDataBean> jump_app_data;

        public boolean isSign_tips() {
            return sign_tips;
        }
    }
}
