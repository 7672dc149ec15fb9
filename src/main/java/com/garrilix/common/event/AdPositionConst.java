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
    /** 签到提现的短信认证 */
    public static final int MESSAGE_AUTH = 5;
}
