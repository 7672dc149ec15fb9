package com.garrilix.common.bean

import com.google.gson.annotations.SerializedName

/**
 * The withdrawal that the Alipay nine lottery's prizes add up to, under the names of the withdraw
 * flow's WithdrawInfoBean, into which it is copied.
 */
class ZfbWithdrawInfoData(
    var withdraw_id: String? = null,
    var money: String? = null,
    var type: String? = null,
    var pay_type: Int? = null,
    var prepay: Int? = null,
    @SerializedName("bind_wx") var bindWx: Boolean = false,
    @SerializedName("bind_zfb") var bindZfb: Boolean = false,
    @SerializedName("is_verify_captcha") var verifyCaptcha: Boolean = false,
    @SerializedName("is_verify_phone") var verifyPhone: Boolean = false,
    var captcha_id: String? = null,
    var verify_mode: String? = null,
    var isBig: Boolean = false,
    var bigVerifyContent: String? = null,
    var needWithdrawVideo: Boolean = false,
)
