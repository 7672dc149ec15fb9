package com.garrilix.common.bean.walk;

/**
 * The floating reward's grant: the gold given, the red amount shown in its dialog, the news to read
 * for the next one, and whether today's rewards are all taken.
 */
public class DpRewardData {
    private String gold;
    private String redAmount;
    private int redNeedNewsNum;
    private boolean finish;

    public String getGold() {
        return gold;
    }

    public String getRedAmount() {
        return redAmount;
    }

    public int getRedNeedNewsNum() {
        return redNeedNewsNum;
    }

    public boolean isFinish() {
        return finish;
    }
}
