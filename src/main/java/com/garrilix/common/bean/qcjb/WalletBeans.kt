package com.garrilix.common.bean.qcjb

/** The wallet's page: balance, binds, lives and the withdraw tasks. */
class AnswerWithdrawBean {
    class Result(
        var money: String? = null,
        var level_withdraw: Level_withdraw? = null,
        var bind_wx: Boolean? = null,
        var bind_zfb: Boolean? = null,
        var lives: Int = 0,
        var video_day_num: Int = 0,
        var day_video_get_life_value: Int = 0,
        var free_power_num_admin: String? = null,
        var bmCgStatus: Int = 0,
        var ctivity_rules_link: String? = null
    ) {
        class Level_withdraw(var title: String? = null, var desc: String? = null, var rule_list: MutableList<Rule_list>? = null)

        /** A withdraw task: status 1 still to earn by answering, 2 ready to withdraw, 3 done. */
        class Rule_list(
            var withdraw_id: String? = null,
            var title: String? = null,
            var money: String? = null,
            var withdraw_status: Int = 0,
            var is_verify_phone: Int = 0,
            var is_verify_captcha: Boolean = false,
            var captcha_id: String? = null,
            var verify_mode: String? = null,
            var jlsp_num: Int = 0
        )
    }
}

class TakeLivesBean {
    class Result(var lives: Int = 0)
}

class WithdrawResultBean {
    /** A withdrawal's step: prepay 1 checked, 2 paid to [pay_type]'s account. */
    class Result(var prepay: String? = null, var money: String? = null, var pay_type: String? = null, var account: String? = null)
}

class YiDunVerifyBean {
    class Result(var result: Boolean? = null)
}

class YiDunVerifyErrorBean {
    class Result(var captcha_verify_out: Boolean? = null, var captcha_verify_out_text: String? = null)
}

/** The sign-up's answer: bm_is_success "0" refused. */
class SignupActivityBean {
    class Result(var bm_is_success: String? = null, var msg: String? = null)
}
