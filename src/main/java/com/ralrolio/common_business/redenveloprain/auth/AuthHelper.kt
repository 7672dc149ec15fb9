package com.ralrolio.common_business.redenveloprain.auth

import android.app.Activity
import com.garrilix.common.network.NetworkHelper
import com.ralrolio.common_business.redenveloprain.viewmodel.RedWithdrawBaseViewModel
import unnamed.RequestCallback
import unnamed.UserInfoHelper

/**
 * The red-rain withdrawal's server checks: the captcha's validate token, the phone check's token
 * and the withdrawal itself, each answered to the view model.
 */
class AuthHelper(activity: Activity, private val callback: RedWithdrawBaseViewModel) {
    private val network = NetworkHelper.from(callback)

    /** A passed captcha: the server checks its token; the code is the token, or the refusal. */
    fun verify(validate: String, captchaId: String?) {
        network.verifyYiDun(UserInfoHelper.getInstance().userId, validate, captchaId.orEmpty(), RequestCallback({
            if (it?.result == true) callback.onCodeResult(validate) else cancelVerify()
        }, { callback.onRequestError(it.errMsg, it.errCode) }))
    }

    /** A failed or given-up captcha is reported; once too many have failed, the server says so. */
    fun cancelVerify() {
        network.reportYiDunVerifyError(RequestCallback({
            if (it?.captcha_verify_out == true) callback.onRequestError(it.captcha_verify_out_text, 0)
        }))
    }

    fun submitToken(token: String, accessToken: String) {
        network.verifyPhone(UserInfoHelper.getInstance().userId, token, accessToken, RequestCallback({
            callback.onAuthSuccess()
        }, { callback.onRequestError(it.errMsg, it.errCode) }))
    }

    /** The withdrawal; its state is the prepay asked for (1: only a check). */
    fun submitWithdraw(money: String, withdraw_id: String, type: String, prepay: String, pay_type: String) {
        network.withdraw(withdraw_id, money, prepay, type, pay_type, RequestCallback({
            callback.onWithdrawResult(it, prepay.toIntOrNull() ?: 0)
        }, { callback.onRequestError(it.errMsg, it.errCode) }))
    }
}
