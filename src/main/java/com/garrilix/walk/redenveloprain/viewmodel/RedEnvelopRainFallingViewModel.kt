package com.garrilix.walk.redenveloprain.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.common.R
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.OldRedFallInfoBean
import com.garrilix.common.bean.RedFallPackageBean
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.utils.ToastUtils
import com.zzxy.httplibrary.HttpManager
import com.zzxy.httplibrary.QdResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The red envelope rain: asks the server for a rain once the countdown is over, counts it down,
 * hands in the packets tapped and, after the result's ad, asks for the ad's reward.
 */
class RedEnvelopRainFallingViewModel : BaseViewModel() {
    val redFallInfoLive = MutableLiveData<OldRedFallInfoBean>()
    /** Seconds left of the rain; -1 once it is over. */
    val countdownLive = MutableLiveData<Long>()
    val packageLive = MutableLiveData<RedFallPackageBean>()
    val goldLive = MutableLiveData<GoldBean>()
    val dailyTaskLive = MutableLiveData<DailyTaskResultBean.Result?>()
    val finishLive = MutableLiveData<Boolean>()
    val exitLive = MutableLiveData<Boolean>()

    /** The packets tapped in this rain. */
    var goldCount = 0

    private val service by lazy { HttpManager.getInstance().create(RedFallApiService::class.java) }

    /** The countdown before the rain is over: the server says whether, and how long, it may rain. */
    fun onAnimationFinished() {
        viewModelScope.launch {
            reply(exitLive) { service.info() }?.let { redFallInfoLive.value = it }
        }
    }

    /** Counts the rain down; at its end hands in the packets tapped. */
    fun startRain() {
        val seconds = redFallInfoLive.value?.time ?: 0
        viewModelScope.launch {
            for (left in seconds downTo 1) {
                countdownLive.value = left.toLong()
                delay(1000)
            }
            try {
                val tasks = service.finish(goldCount)
                if (tasks.status == QdResponse.SUCCESS) dailyTaskLive.value = tasks.result
            } catch (e: Exception) {
                ToastUtils.show(AppConfig.instance.getString(R.string.network_error))
            }
            countdownLive.value = -1
        }
    }

    fun resetState() {
        goldCount = 0
    }

    /** Plays the result's reward video; once it has paid, asks the server for the reward. */
    fun loadAd(activity: Activity, position: Int, adType: Int) {
        RewardSingleNewPresenter.getInstance(activity).showRewardVideo(activity, position,
            object : RewardSingleNewPresenter.RewardCallback {
                override fun success() {
                    viewModelScope.launch {
                        reply(finishLive) { service.reward(adType) }?.let { packageLive.value = it }
                    }
                }
            })
    }

    /** The reply's result, or null after a toast of the failure and a post to [failed]. */
    private suspend fun <T> reply(failed: MutableLiveData<Boolean>, call: suspend () -> RedFallReply<T>): T? {
        val reply = try {
            call()
        } catch (e: Exception) {
            RedFallReply(msg = AppConfig.instance.getString(R.string.network_error))
        }
        if (reply.status == QdResponse.SUCCESS && reply.result != null) return reply.result
        ToastUtils.show(reply.msg ?: "")
        failed.value = true
        return null
    }
}

/** The server's answer: its status, message and result. */
class RedFallReply<T>(val status: Int = 0, val msg: String? = null, val result: T? = null)

/** The server's red envelope rain. */
interface RedFallApiService {
    @POST("redfall/info")
    suspend fun info(): RedFallReply<OldRedFallInfoBean>

    /** Hands in the packets tapped; the answer is the state of the daily tasks. */
    @FormUrlEncoded
    @POST("redfall/finish")
    suspend fun finish(@Field("gold") gold: Int): DailyTaskResultBean

    @FormUrlEncoded
    @POST("redfall/reward")
    suspend fun reward(@Field("ad_type") adType: Int): RedFallReply<RedFallPackageBean>
}
