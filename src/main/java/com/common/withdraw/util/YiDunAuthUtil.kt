package com.common.withdraw.util

import android.content.Context
import android.telephony.TelephonyManager
import com.netease.nis.quicklogin.QuickLogin

/**
 * NetEase's phone-number verification: [startVerifyPhone] answers the token and access code of
 * the device's number, or two empty strings when the number cannot be had.
 */
class YiDunAuthUtil private constructor() {

    fun init(context: Context, onReady: () -> Unit) {
        QuickLogin.getInstance().init(context, BUSINESS_ID)
        onReady()
    }

    /** Readies the one-click check; [onFail] when it cannot be had, for the SMS check instead. */
    fun authenticate(context: Context, onFail: () -> Unit) {
        try {
            QuickLogin.getInstance().init(context, BUSINESS_ID)
        } catch (e: RuntimeException) {
            onFail()
        }
    }

    fun startVerifyPhone(callback: (token: String, accessCode: String) -> Unit) {
        QuickLogin.getInstance().onePass(object : QuickLogin.QuickLoginTokenListener {
            override fun onGetTokenSuccess(token: String, accessCode: String) = callback(token, accessCode)

            override fun onGetTokenError(token: String, code: Int, msg: String) = callback("", "")
        })
    }

    /** 1 when the SIM's number can be checked at once (a SIM is ready), else 2: the SMS check. */
    fun getAuthMode(context: Context): Int {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return if (telephony.simState == TelephonyManager.SIM_STATE_READY) 1 else 2
    }

    companion object {
        private const val BUSINESS_ID = "YOUR_YIDUN_BUSINESS_ID"
        private val instance = YiDunAuthUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
