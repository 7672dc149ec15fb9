package com.garrilix.walk.home.model

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.network.NetworkHelper
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.RequestCallback

/** The RTA withdrawal of TargetWithdrawDialog: refresh claims it; the result is null when refused. */
class LoginViewModel : BaseViewModel() {
    val withdrawResult = MutableLiveData<TargetWithdrawResultBean?>()

    fun requestWithdraw() {
        NetworkHelper.from(this).rtaWithdraw(RequestCallback({ withdrawResult.value = it }, { withdrawResult.value = null }))
    }
}
