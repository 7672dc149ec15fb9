package com.ralrolio.common_business.redenveloprain.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrilix.common.utils.ToastUtils
import com.garrilix.walk.redenveloprain.viewmodel.RedFallReply
import com.ralrolio.common_business.redenveloprain.bean.RedSignBean
import com.ralrolio.common_business.redenveloprain.bean.RedSignInfoBean
import com.zzxy.httplibrary.HttpManager
import com.zzxy.httplibrary.QdResponse
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import retrofit2.http.POST

/** The red-rain sign page: its cash and tasks, and the daily sign that adds cash. */
class RedEnvelopRainSignViewModel : BaseViewModel() {
    val signInfoLive = MutableLiveData<RedSignInfoBean>()
    val signLive = MutableLiveData<RedSignBean>()

    private val service by lazy { HttpManager.getInstance().create(RedSignApiService::class.java) }

    fun loadInfo() = request({ service.info() }) { signInfoLive.value = it }

    fun sign() = request({ service.sign() }) { signLive.value = it }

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
