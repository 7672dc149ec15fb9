/*
 * Claims the reward through request, which sends the receive call with headers and the user's
 * params. A reply goes to the callback's onWithdrawResult with 0, and a failure goes to
 * onRequestError with the error's message and code.
 */
package com.garrilix.walk.home.model

import com.garrilix.common.bean.reward.RedRewardResultBean
import com.garrilix.common.network.ApiService
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.RequestParams
import com.zzxy.httplibrary.HttpManager
import unnamed.RequestCallback
import unnamed.ResultCallback

/** Claims the new-user red packet from the server for the user [request] names. */
class NewUserRedRewardModel(private val callback: ResultCallback<RedRewardResultBean>) {
    /**
     * The ApiService is asked of HttpManager again on each call, and the value send returns is
     * passed back.
     */
    fun request(userId: String) = NetworkHelper.from(this).send(HttpManager.getInstance().create(ApiService::class.java)
        .receiveNewUserReward(RequestParams.buildHeaders(false, false), RequestParams.userParams(userId)),
        RedRewardResultBean::class.java,
        RequestCallback({ callback.onWithdrawResult(it, 0) }, { callback.onRequestError(it.errMsg, it.errCode) }))
}
