/*
 * A ViewModel that sends one withdrawal request and exposes the outcome as read-only LiveData.
 */
package com.garrilix.walk.home.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.network.NetworkHelper
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback

/** The home page's RTA withdrawal (HomeRtaWithdrawDialog); the result is null when refused. */
class HomeRtaWithdrawViewModel : BaseViewModel() {
    private val result = MutableLiveData<TargetWithdrawResultBean?>()

    /**
     * Observers get a read-only view, so only this class can set the value.
     */
    fun withdrawResult(): LiveData<TargetWithdrawResultBean?> = result

    fun requestWithdraw() {
        // The success value is posted as it came and may be null, while a failure posts null. Null
        // therefore covers both a refused request and an empty reply.
        NetworkHelper.from(this).rtaWithdraw(RequestCallback({ result.value = it }, { result.value = null }))
    }
}
