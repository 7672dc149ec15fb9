package com.garrilix.cddn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.walk.home.model.HomeStepModel

/** The home page's sign-in: the days to sign (SignInHelper shows them), and whether the page's flow goes on after. */
class HomeViewModel : HomeStepModel() {
    val signInData = MutableLiveData<SignInDataHomeBean>()

    fun requestSignIn(isHome: Boolean) =
        post("sign_info", SignInDataHomeBean::class.java, onFail = {}) { data ->
            signInData.value = data?.apply { isHomeFlow = isHome }
        }
}
