package com.ralrolio.common_business.ninelottery.viewmodel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.common.bean.NineLotteryResultBean
import com.garrilix.common.bean.WithdrawInfoData
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.utils.ToastUtils
import unnamed.RequestCallback
import unnamed.SuccessCallback

/**
 * The nine-grid lottery: loads the page, draws on the server, then lights the ring of cells for
 * two laps and on to the cell drawn before it hands the result on; the ad adds draws or follows a
 * gift pack; a withdrawal result goes through the common withdraw flow.
 */
class NineLotteryViewModel : WithdrawBaseViewModel() {

    val nineLotteryLiveData = MutableLiveData<NineLotteryBean>()
    val lotteryBeanLiveData = MutableLiveData<NineLotteryBean>()
    val lotteryResultLiveData = MutableLiveData<NineLotteryResultBean>()
    val refreshLiveData = MutableLiveData<Boolean>()
    val adapterRefreshLiveData = MutableLiveData<Boolean>()
    val autoFlagLiveData = MutableLiveData<Boolean>()
    val taskResultLiveData = MutableLiveData<DailyTaskResultBean.Result>()

    var isLotteryRunning = false
        private set
    var withdrawData: WithdrawInfoData? = null
        private set
    var withdrawInfoBean: WithdrawInfoBean? = null
        private set

    /** The ring of outer cells, clockwise from the top left. */
    private val gridOrder = arrayOf(0, 1, 2, 5, 8, 7, 6, 3)
    private var ringIndex = 0
    private val handler = Handler(Looper.getMainLooper())

    fun loadHome(is_cg: String, type: String) {
        NetworkHelper.from(this).getCxjdjInfo(is_cg, type, SuccessCallback {
            it ?: return@SuccessCallback
            nineLotteryLiveData.value = it
        })
    }

    fun startCxjdj() {
        isLotteryRunning = true
        NetworkHelper.from(this).startCxjdj(RequestCallback({ result ->
            result ?: return@RequestCallback
            lotteryResultLiveData.value = result
            nineLotteryLiveData.value?.let {
                it.cxjdj_num = result.cxjdj_num
                lotteryBeanLiveData.value = it
            }
            spin(2 * gridOrder.size + Math.floorMod(gridOrder.indexOf(result.index - 1) - ringIndex, gridOrder.size))
        }, {
            isLotteryRunning = false
            ToastUtils.show(it.errMsg)
        }))
    }

    /** Lights the next cell of the ring, [steps] times, then hands the result on. */
    private fun spin(steps: Int) {
        val list = nineLotteryLiveData.value?.list ?: return
        if (steps == 0) {
            isLotteryRunning = false
            lotteryResultLiveData.value?.task?.let { taskResultLiveData.value = it }
            refreshLiveData.value = true
            return
        }
        ringIndex = (ringIndex + 1) % gridOrder.size
        list.forEachIndexed { i, cell -> cell.select = i == gridOrder[ringIndex] }
        adapterRefreshLiveData.value = true
        handler.postDelayed({ spin(steps - 1) }, 80)
    }

    /** Marks the result handed on, so that it is dispatched once. */
    fun clearResult() {
        refreshLiveData.value = false
    }

    /** Stops a spin in progress, as the screen closes. */
    fun clearState() {
        handler.removeCallbacksAndMessages(null)
        isLotteryRunning = false
    }

    /** Whether the page offers its ad on opening: no draws left and an ad that adds them. */
    fun shouldShowAd(activity: Activity): Boolean {
        val data = nineLotteryLiveData.value ?: return false
        return !AppConfig.instance.isAdFree() && (data.cxjdj_num ?: 0) <= 0 && data.lingqu_ad_type > 0
    }

    /**
     * Plays the reward video of [videoType]: for 20081 it adds draws, after a gift pack (20080) the
     * auto lottery goes on.
     */
    fun showLotteryAd(activity: Activity, type: Int, videoType: Int, callback: () -> Unit) {
        RewardSingleNewPresenter.getInstance(activity).showRewardVideo(activity, videoType,
            object : RewardSingleNewPresenter.RewardCallback {
                override fun success() {
                    if (type == 20081) {
                        NetworkHelper.from(this@NineLotteryViewModel).addCxjdjTimes(SuccessCallback { bean ->
                            bean ?: return@SuccessCallback
                            nineLotteryLiveData.value?.cxjdj_num = bean.cxjdj_num
                            lotteryBeanLiveData.value = nineLotteryLiveData.value
                        })
                    } else {
                        autoFlagLiveData.value = true
                    }
                    callback()
                }
            })
    }

    fun showNoAdTip() {
        ToastUtils.show("今日抽奖次数已用完，明天再来吧")
    }

    fun setWithdrawInfo(bean: WithdrawInfoData?) {
        withdrawData = bean
    }

    /** Withdraws a lottery result through the common flow, asking for the pay type where set. */
    fun withdraw(activity: Activity, bean: WithdrawInfoBean, position: Int) {
        withdrawInfoBean = bean
        setNineLotteryWithdraw(true)
        verifyAndWithdrawBySelectType(bean, position)
    }
}
