package com.garrilix.common.bean

/**
 * A withdrawal that a lottery result offers, under the names of the withdraw flow's
 * WithdrawInfoBean, into which it is copied.
 */
class WithdrawInfoData(
    var withdraw_id: String? = null,
    var money: String? = null,
    var type: String? = null,
    var pay_type: Int? = null,
    var prepay: Int? = null,
    var bind_wx: Boolean? = null,
    var bind_zfb: Boolean? = null,
    var is_verify_captcha: Boolean? = null,
    var is_verify_phone: Boolean? = null,
    var captcha_id: String? = null,
    var verify_mode: String? = null,
    var isBig: Boolean = false,
    var bigVerifyContent: String? = null,
    var needWithdrawVideo: Boolean = false,
)
