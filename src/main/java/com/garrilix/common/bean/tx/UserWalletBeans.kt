package com.garrilix.common.bean.tx

/** The classic wallet: balance, binds, the captcha's day limit, the normal and the speed withdrawals. */
class UserWalletBean(
    var money: Double = 0.0,
    var normal_withdraw: UserWalletItemBean? = null,
    var level_withdraw: UserWalletItemBean? = null,
    @get:JvmName("isBind_wx") var bind_wx: Boolean = false,
    var status: Int = 0,
    var zysm: String? = null,
    var withdraw_rule_url: String? = null,
    @get:JvmName("isCaptcha_verify_out") var captcha_verify_out: Boolean = false,
    var captcha_verify_out_text: String? = null
)

class UserWalletItemBean(var title: String? = null, var desc: String? = null, var rule_list: List<UserWalletRuleListBean>? = null)

/** An amount to withdraw; the speed ones by level, with a status (1 waiting, 2 ready, 3 done, 4 failed, 5 paying). */
class UserWalletRuleListBean(
    var withdraw_id: String? = null,
    var money: Double = 0.0,
    var isSelect: Boolean = false,
    @get:JvmName("isIs_verify_captcha") @set:JvmName("setIs_verify_captcha") var is_verify_captcha: Boolean = false,
    var captcha_id: String? = null,
    var verify_mode: String? = null,
    @get:JvmName("getIs_verify_phone") @set:JvmName("setIs_verify_phone") var is_verify_phone: Int = 0,
    @get:JvmName("isIs_big") var is_big: Boolean = false,
    var withdraw_status: Int = 0,
    var level: Int = 0,
    var user_level: Int = 0,
    var describe: String? = null,
    var withdraw_error_msg: String? = null
)

/** A withdrawal's answer: prepay "1" checked only; risk 2 refused; contact_tips 1 asks to contact. */
class UserWithdrawResultBean(var prepay: String? = null, var risk: Int = 0, var risk_tips: String? = null, var contact_tips: Int = 0)
