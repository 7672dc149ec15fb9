/*
 * A ViewModel that sends four requests through NetworkHelper and reports each result through its
 * own MutableLiveData. The view calls a method and then observes the matching LiveData.
 */
package com.garrilix.walk.home.model

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.RandomTxResultBean
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.network.NetworkHelper
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback
import unnamed.UserInfoHelper

/**
 * The home page's random withdrawal (HomeRandomTxHelper): the two-phase submit and the phone and
 * captcha checks, each answered through its live data.
 */
class HomeRandomTxViewModel : BaseViewModel() {
    /** A phase's result, null when the server refused it. */
    val randomTxResult = MutableLiveData<RandomTxResultBean?>()
    val phoneVerified = MutableLiveData<Boolean>()
    val yiDunResult = MutableLiveData<YiDunVerifyBean?>()
    val yiDunError = MutableLiveData<YiDunVerifyBean?>()

    /**
     * A getter, so NetworkHelper.from(this) is called on every use.
     */
    private val network get() = NetworkHelper.from(this)

    fun submitWithdraw(type: String, money: String, withdrawId: String, payType: String, phase: String) {
        // A success without a body is posted as an empty RandomTxResultBean, so only a failure
        // leaves the value null.
        network.randomTxWithdraw(type, money, withdrawId, payType, phase,
            RequestCallback({ randomTxResult.value = it ?: RandomTxResultBean() }, { randomTxResult.value = null }))
    }

    fun verifyYiDun(token: String, accessToken: String) {
        // This sends the phone check and posts true or false to phoneVerified.
        network.verifyPhone(UserInfoHelper.getInstance().userId, token, accessToken,
            RequestCallback({ phoneVerified.value = true }, { phoneVerified.value = false }))
    }

    fun verifyCaptcha(validate: String, captchaId: String) {
        network.verifyYiDun(UserInfoHelper.getInstance().userId, validate, captchaId, RequestCallback({
            // Only a reply whose result is true reaches yiDunResult. Any other reply, and any
            // failure, goes to resetCaptcha.
            if (it?.result == true) yiDunResult.value = it else resetCaptcha()
        }, { resetCaptcha() }))
    }

    fun resetCaptcha() {
        // The error report's reply is posted to yiDunError.
        network.reportYiDunVerifyError(RequestCallback({ yiDunError.value = it }))
    }
}
