/*
 * Sends the signup post through NetworkHelper. The result, which may be null, goes to
 * onWithdrawResult with 0, and a failure's message and code go to onRequestError.
 */
package com.garrilix.walk.home.model

import com.garrilix.common.bean.qcjb.SignupActivityBean
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.postSignupActivity
import unnamed.RequestCallback
import unnamed.ResultCallback

/** Signs the user up for the limited answering challenge. */
class SignupModel(private val callback: ResultCallback<SignupActivityBean.Result?>) {
    fun request() = NetworkHelper.from(this).postSignupActivity(
        RequestCallback({ callback.onWithdrawResult(it, 0) }, { callback.onRequestError(it.errMsg, it.errCode) }))
}
