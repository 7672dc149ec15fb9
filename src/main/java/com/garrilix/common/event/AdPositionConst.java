package com.garrilix.common.event;

/**
 * Where a reward video is asked for: the callers pass one of these as the request's type, which
 * names the module in the ad reports.
 */
public class AdPositionConst {
    /** 签到提现弹窗 */
    public static final int SIGN_WITHDRAW_DIALOG = 1;
    /** 新人好礼 */
    public static final int NEW_USER_GIFT = 2;
    /** 红包雨结果 */
    public static final int RED_FALL_RESULT = 3;

    // The idiom answering page's positions: the reward's BindResultEvent brings them back.
    /** 加体力 */
    public static final int ADD_LIFE = 10;
    /** 闯关红包 */
    public static final int RANDOM_RED_PACK = 11;
    /** 拆红包 */
    public static final int PENDING_TEXT = 12;
    /** 继续答题 */
    public static final int RESUME = 13;
    /** 下一题 */
    public static final int POSITION_NEXT = 14;
    /** 复活 */
    public static final int POSITION_REVIVE = 15;
    /** 钱包提现 */
    public static final int WITHDRAW = 16;
    /** 钱包绑定微信 */
    public static final int BIND_WX = 17;
    /** 经典钱包绑定微信 */
    public static final int WX_BIND = 18;
    /** 经典钱包短信认证: reported under the wallet's position (WX_BIND), which the wallet listens for. */
    public static final int WALLET_AUTH = WX_BIND;
}
