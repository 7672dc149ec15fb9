package com.garrilix.cddn.signin

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.NewSignInResultBean
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.network.NetworkHelper
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback
import unnamed.UserInfoHelper

/**
 * The sign-in withdrawal's requests (SignInHelper): the two-phase submit, the phone and captcha
 * checks and the Alipay RTA check, each answered through its live data.
 */
class SignInViewModel : BaseViewModel() {
    /** A submit's result, null when the server refused it. */
    val resultLiveData = MutableLiveData<NewSignInResultBean?>()
    /** Whether the phone check passed. */
    val phoneVerifiedLiveData = MutableLiveData<Boolean>()
    val captchaLiveData = MutableLiveData<YiDunVerifyBean?>()
    val captchaErrorLiveData = MutableLiveData<YiDunVerifyBean?>()
    /** Whether the user is an Alipay RTA target. */
    val isZfbRtaSwitchOn = MutableLiveData<Boolean>()

    private val network get() = NetworkHelper.from(this)

    fun submit(type: String, money: String, withdrawId: String, payType: String, phase: String) {
        network.signInWithdraw(type, money, withdrawId, payType, phase,
            RequestCallback({ resultLiveData.value = it ?: NewSignInResultBean() }, { resultLiveData.value = null }))
    }

    fun verifyPhoneToken(token: String, accessToken: String) {
        network.verifyPhone(UserInfoHelper.getInstance().userId, token, accessToken,
            RequestCallback({ phoneVerifiedLiveData.value = true }, { phoneVerifiedLiveData.value = false }))
    }

    fun verifyCaptcha(validate: String, captchaId: String) {
        network.verifyYiDun(UserInfoHelper.getInstance().userId, validate, captchaId, RequestCallback({
            if (it?.result == true) captchaLiveData.value = it else captchaFailed()
        }, { captchaFailed() }))
    }

    fun captchaFailed() {
        network.reportYiDunVerifyError(RequestCallback({ captchaErrorLiveData.value = it }))
    }

    fun startRta() {
        network.checkSignInRta(RequestCallback({ isZfbRtaSwitchOn.value = it?.get("is_rta") == true },
            { isZfbRtaSwitchOn.value = false }))
    }
}
