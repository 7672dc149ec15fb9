package com.garrilix.common.event;

/**
 * Where a reward video is asked for: the callers pass one of these as the request's type, which
 * names the module in the ad reports.
 */
public class AdPositionConst {
    /** 签到提现弹窗 */
    public static final int SIGN_WITHDRAW_DIALOG = 1;
    /** The home page's task list. */
    public static final int HOME_TASK = 903;
    /** 新人好礼 */
    public static final int NEW_USER_GIFT = 2;
    /** 红包雨结果 */
    public static final int RED_FALL_RESULT = 3;
    /** 微信登录 */
    public static final int LOGIN_WECHAT_POSITION = 901;
    /** 看图猜成语: 提示, 去除干扰项, 看视频开红包, 领取全部红包 */
    public static final int PIC_GUESS_TIPS = 902;
    public static final int PIC_GUESS_REMOVE = 903;
    public static final int PIC_GUESS_RED_PAPER = 904;
    public static final int PIC_GUESS_RED_PAPER_ALL = 905;
    /** 签到提现的短信认证 */
    public static final int MESSAGE_AUTH = 5;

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
    /** 成语闯关看视频过关 */
    public static final int AD_SKIP_LEVEL = 30;
    /** 钱包提现 */
    public static final int WITHDRAW = 16;
    /** 钱包绑定微信 */
    public static final int BIND_WX = 17;
    /** 零门槛红包翻倍 */
    public static final int LMK_GOLD_DOUBLE = 5;
    /** 我的页任务 */
    public static final int HOME_ME = 20;
    /** 浮窗奖励翻倍 */
    public static final int DOUBLE_REWARD_VIDEO = 21;
    /** 经典钱包绑定微信 */
    public static final int WX_BIND = 18;
    /** 经典钱包短信认证: reported under the wallet's position (WX_BIND), which the wallet listens for. */
    public static final int WALLET_AUTH = WX_BIND;
    /** 新人红包 */
    public static final int NEW_USER_REWARD = 24;
    /** 每日任务: 看视频, 提现绑定微信 */
    public static final int TASK = 22;
    public static final int WECHAT_BIND = 23;
}
