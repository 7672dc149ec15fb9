package com.ralrolio.common_business.redenveloprain.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrilix.common.utils.ToastUtils
import com.garrilix.walk.redenveloprain.viewmodel.RedFallReply
import com.ralrolio.common_business.redenveloprain.bean.RedSignBean
import com.ralrolio.common_business.redenveloprain.bean.RedSignInfoBean
import com.zzxy.httplibrary.HttpManager
import com.zzxy.httplibrary.QdResponse
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import retrofit2.http.POST

/** The red-rain sign page: its cash and tasks, the daily sign that adds cash, and its withdrawal. */
class RedEnvelopRainSignViewModel : RedWithdrawBaseViewModel() {
    /** The SMS check opens only once the phone's own number could not be checked. */
    private var smsAuth = false
    val signInfoLive = MutableLiveData<RedSignInfoBean>()
    val signLive = MutableLiveData<RedSignBean>()

    private val service by lazy { HttpManager.getInstance().create(RedSignApiService::class.java) }

    fun loadInfo() = request({ service.info() }) { signInfoLive.value = it }

    fun sign() = request({ service.sign() }) { signLive.value = it }

    override fun openMessageAuth(activity: Activity) {
        if (smsAuth) super.openMessageAuth(activity)
    }

    fun openSmsAuth(activity: Activity) {
        smsAuth = true
        openMessageAuth(activity)
    }

    override fun onCleared() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        cancelLogin()
    }

    private fun <T> request(call: suspend () -> RedFallReply<T>, done: (T) -> Unit) {
        viewModelScope.launch {
            val reply = try {
                call()
            } catch (e: Exception) {
                RedFallReply<T>(msg = e.message)
            }
            val result = reply.result
            if (reply.status == QdResponse.SUCCESS && result != null) done(result) else ToastUtils.show(reply.msg ?: "")
        }
    }
}

/** The server's red-rain sign page. */
interface RedSignApiService {
    @POST("redfall/sign/info")
    suspend fun info(): RedFallReply<RedSignInfoBean>

    @POST("redfall/sign")
    suspend fun sign(): RedFallReply<RedSignBean>
}
