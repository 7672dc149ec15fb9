package com.garrilix.common.bean.walk;

/** The Me list's first row: the user's name, gold and whether they are signed in with WeChat. */
public class HomeMeUserInfo {
    private final DataBean data;

    public HomeMeUserInfo(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String gold;
        private boolean login;

        public String getNickname() {
            return nickname;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public boolean isLogin() {
            return login;
        }
    }
}
