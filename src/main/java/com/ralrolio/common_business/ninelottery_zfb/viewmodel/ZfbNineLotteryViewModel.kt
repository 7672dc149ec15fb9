/*
 * Runs a nine-cell lottery screen. It loads the prizes, asks the server for a result, then moves a
 * highlight around the eight border cells on a Timer until the highlight lands on the winning
 * cell, and publishes each stage through LiveData. requestLotteryResult turns the server's cell
 * into stopIndex and calls startLottery. The timer task advances arrIndex, stepCount and lapCount,
 * then calls stopLottery, which saves where the spin ended as the next startIndex and reloads the
 * lottery into refreshedLottery. This step state is shared between the Timer thread and the main
 * thread, while EventBus handlers and requestWithdraw's callback update popupState and
 * zfbWithdrawInfo.
 */
package com.ralrolio.common_business.ninelottery_zfb.viewmodel

import android.app.Activity
import android.os.CountDownTimer
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.bean.ALiPayModel
import com.garrilix.common.bean.ZfbLotteryData
import com.garrilix.common.bean.ZfbNineLotteryBean
import com.garrilix.common.bean.ZfbNineLotteryResultBean
import com.garrilix.common.bean.ZfbWithdrawInfoData
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.event.AdSkipEvent
import com.garrilix.common.event.ContinueEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.NetworkHelper

import java.util.Random
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.JsonUtils
import unnamed.RequestCallback
import unnamed.SuccessCallback

class ZfbNineLotteryViewModel : WithdrawBaseViewModel() {

    /**
     * Step position in gridOrder, not a list index, where the spin must land; -1 until a result
     * arrives. requestNineLottery marks the list item whose position equals this value as
     * selected.
     */
    private var stopIndex = -1
    /**
     * Full laps the highlight completes before it starts counting steps toward stopIndex.
     */
    private var maxLaps = 2

    //跑马灯执行了几圈
    private var lapCount = 0

    /**
     * Steps taken in the current lap; reset to 0 when a lap completes and when a spin stops.
     */
    private var stepCount = 0

    private var lotteryTimer: Timer? = null
    /**
     * Step position the current spin began from; stopLottery sets it from arrIndex, so the next
     * spin continues from there.
     */
    private var startIndex = 0
    /**
     * Next step position to highlight. Each tick wraps it back to 0 once it reaches gridOrder.size
     * (8).
     */
    private var arrIndex = 0
    private var countDownTimer: CountDownTimer? = null
    //[正方形排列
    //0 1 2
    //7   3
    //6 5 4]
    private val gridOrder = arrayOf(0, 1, 2, 5, 8, 7, 6, 3)
    /**
     * Set true by startLottery and false inside stopLottery's main-thread block.
     */
    private var running = false

    /**
     * Set true on every tick so the view redraws the moved highlight.
     */
    private val spinning = MutableLiveData<Boolean>()
    private val stopped = MutableLiveData<Boolean>()
    private val lotteryData = MutableLiveData<ZfbNineLotteryBean>()
    private val refreshedLottery = MutableLiveData<ZfbNineLotteryBean>()
    private val lotteryResult = MutableLiveData<ZfbNineLotteryResultBean>()
    private val popupState = MutableLiveData<Any>()
    private val random = Random()
    private val aliPayResult = MutableLiveData<ALiPayModel.Result>()
    private val dailyTaskResult = MutableLiveData<DailyTaskResultBean.Result>()
    private var zfbWithdrawInfo: ZfbWithdrawInfoData? = null

    /**
     * Type 0 uses verifyAndWithdraw and any other type uses verifyAndWithdrawBySelectType; the
     * callback is installed before either call.
     */
    fun requestWithdraw(activity: Activity, txInfoBean: WithdrawInfoBean, type: Int) {
        Log.e("NineLottery", "txInfoBean.user_money:" + txInfoBean.user_money)
        Log.e("NineLottery", "txInfoBean.money:" + txInfoBean.money)
        // Codes 5 and 6 record a new Alipay or WeChat binding, but only for type 1. Codes 7 and 8
        // clear the captcha and phone checks on zfbWithdrawInfo.
        setCallback { code, any ->
            when (code) {
                5 -> {
                    Log.e("NineLottery", "支付宝绑定成功---")
                    if (type == 1) {
                        zfbWithdrawInfo?.bindZfb = true
                    }
                }
                6 -> {
                    Log.e("NineLottery", "微信绑定成功---")
                    if (type == 1) {
                        zfbWithdrawInfo?.bindWx = true
                    }
                }
                7 -> {
                    zfbWithdrawInfo?.verifyCaptcha = false
                }
                8 -> {
                    zfbWithdrawInfo?.verifyPhone = false
                }
            }
        }
        if (type == 0) {
            verifyAndWithdraw(txInfoBean)
        } else {
            verifyAndWithdrawBySelectType(txInfoBean)
        }
    }


    fun getDailyTaskResult() = dailyTaskResult

    /**
     * EventBus delivers this on the main thread, so popupState.value can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdSkipEvent(event: AdSkipEvent?) {
        popupState.value = false
        Log.e("NineLottery", "激励视频跳过")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent?) {
        popupState.value = true
        val eventType = event?.type
        // Only this event type requests extra draws; the refresh then comes from requestAddTimes.
        if (eventType == 20081) {
            requestAddTimes()
        }
    }

    fun getLotteryData(): MutableLiveData<ZfbNineLotteryBean> {
        return lotteryData
    }

    fun getPopupState(): MutableLiveData<Any> {
        return popupState
    }

    fun requestNineLottery(is_cg: String, type: String) {
        NetworkHelper.from(this).getNineLotteryInfo(
            is_cg, type, SuccessCallback({
                viewModelScope.launch {
                    // Builds the prize items off the main thread, copying title and picture from
                    // each prizeList entry.
                    withContext(Dispatchers.Default) {
                        val prizes = mutableListOf<ZfbLotteryData>()
                        val prizeList = it?.prizeList
                        if (prizeList != null && prizeList.isNotEmpty()) {
                            for (i in prizeList.indices) {
                                val lotteryData = ZfbLotteryData()
                                lotteryData.title = prizeList[i].moneyText
                                lotteryData.pic = prizeList[i].pic
                                if (stopIndex != -1) {
                                    if (i == stopIndex) {
                                        lotteryData.select = true
                                    }
                                }
                                prizes.add(lotteryData)
                            }
                        }
                        // Replaces the bean's list contents in place, so observers of lotteryData
                        // receive the same bean with the rebuilt items.
                        it?.list?.clear()
                        it?.list?.addAll(prizes)
                    }
                    // LiveData.value must be set on the main thread, hence the switch back.
                    withContext(Dispatchers.Main) {
                        lotteryData.value = it
                    }
                }
            })
        )
    }

    fun startLottery() {
        // With no data or an empty list there is nothing to animate, and running stays unchanged.
        val data = lotteryData.value ?: return
        val items = data.list
        if (items.isNullOrEmpty()) return
        // A new Timer is created after each stop, because stopLottery cancels the old one and
        // nulls it.
        if (lotteryTimer == null) {
            lotteryTimer = Timer()
        }
        running = true
        var delay = 50L// 初始延迟 0.05 秒
        val repeat = 100L// 每隔 0.1 秒执行一次
        // run executes on the Timer's background thread. The select flags are changed directly on
        // the shared items, and only the LiveData post moves to Main.
        lotteryTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                //lapCount圈数 stepCount已走的格子数
                Log.e("NineLottery", "arrIndex66666:" + arrIndex)
                val index = gridOrder[arrIndex]
                for (j in items.indices) {
                    items[j].select = j == index
                }
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        spinning.value = true
                    }
                }
                // Advances to the next step before the lap and stop checks, so arrIndex always
                // points one step past the cell just highlighted.
                arrIndex++
                stepCount++

                if ((lapCount == 0 && stepCount > 0 && stepCount % 9 == 0) || (lapCount > 0 && stepCount > 0 && stepCount % 8 == 0)) {
                    // The first lap takes 9 steps, so the highlight returns to its start (start 0:
                    // steps 0..7, then 0 again). Later laps take 8 steps from startIndex+1, so
                    // each lap ends on startIndex.
                    lapCount++
                    stepCount = 0
                    arrIndex = startIndex + 1
                    Log.e("NineLottery", "新增一圈-curCount:$lapCount")
                }
                // After maxLaps laps, if the start is the target, the lap just finished already
                // ended on it.
                if (lapCount >= maxLaps) {
                    if (startIndex == stopIndex) {
                        stopLottery()
                        return
                    }
                    // Clockwise distance with wrap; for example, start 4 and stop 3 give 8-4+3=7,
                    // so the ticks highlight steps 5,6,7,0,1,2,3.
                    val needSteps = if (stopIndex > startIndex) stopIndex - startIndex else 8 - startIndex + stopIndex
                    if (stepCount == needSteps) {
                        stopLottery()
                        return
                    }
                }
                if (arrIndex >= gridOrder.size) {
                    arrIndex = 0
                }
            }

        }, delay, repeat)
    }

    fun requestALiPay() {
        NetworkHelper.from(this).getALiPayInfo(
            RequestCallback({
                // A null response is ignored and leaves aliPayResult unchanged.
                it ?: return@RequestCallback
                aliPayResult.value = it
            }, {
                ToastUtils.show(it.errMsg)
            })
        )
    }


    fun requestAddTimes() {
        NetworkHelper.from(this).addNineLotteryTimes(
            RequestCallback({
                Log.e("NineLottery", "result:" + JsonUtils.toJson(it))
                // Reloads the lottery after extra draws are granted, so refreshedLottery carries
                // the new state.
                refreshNineLottery("0", "1")
            }, {
                ToastUtils.show(it.errMsg)
            })
        )
    }

    fun requestLotteryResult() {
        NetworkHelper.from(this).getNineLotteryResult(
            RequestCallback<ZfbNineLotteryResultBean?, Any?>({
                // The server's index is treated as a 1-based item number: index 6 becomes item 5,
                // which is step 3.
                Log.e("NineLottery", "结果-data:" + JsonUtils.toJson(it))
                // 将返回的格子位置换算为跑马灯中的步序
                stopIndex = gridOrder.indexOf(it?.index!! - 1)
                Log.e("NineLottery", "stopIndex:$stopIndex")
                // The animation starts before the result is posted to lotteryResult.
                startLottery()
                getLotteryResult().value = it
            }, {
                Log.e("NineLottery", "结果-err-info:" + JsonUtils.toJson(it))
                ToastUtils.show(it.errMsg)
            })
        )
    }

    private fun stopLottery() {
        // Called from inside the timer task; cancelling stops later ticks, and nulling lets
        // startLottery create a new Timer.
        lotteryTimer?.cancel()
        lotteryTimer = null
        if (arrIndex >= gridOrder.size) {
            arrIndex = 0
        }
        // arrIndex already points one step past the last highlighted cell, so the next spin starts
        // there.
        startIndex = arrIndex
        lapCount = 0
        stepCount = 0
        // running, stopped and the reload are handled on the main thread.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                stopped.value = true
                running = false
                // The fresh bean goes to refreshedLottery, not lotteryData, so no selection marks
                // are rebuilt into it.
                refreshNineLottery("0", "1")
            }
        }
    }

    /**
     * Posts the bean exactly as received, without rebuilding its list the way requestNineLottery
     * does.
     */
    private fun refreshNineLottery(is_cg: String, type: String) {
        NetworkHelper.from(this).getNineLotteryInfo(is_cg, type, SuccessCallback({
            refreshedLottery.value = it
        }))
    }

    fun cancelCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun getAliPayResult() = aliPayResult

    fun getLotteryResult() = lotteryResult

    fun getSpinning() = spinning

    fun getStopped() = stopped

    fun getRefreshedLottery() = refreshedLottery

    fun getStopIndex() = stopIndex

    fun getArrIndex() = arrIndex

    fun setArrIndex(index: Int) {
        arrIndex = index
    }

    fun setStopIndex(index: Int) {
        stopIndex = index
    }

    fun getGridOrder() = gridOrder

    fun setRunning(run: Boolean) {
        running = run
    }

    fun isRunning(): Boolean {
        return running
    }

    fun getZfbWithdrawInfo() = zfbWithdrawInfo

    fun setZfbWithdrawInfo(info: ZfbWithdrawInfoData?) {
        zfbWithdrawInfo = info
    }

    fun release() {
        Log.e("NineLottery", "结束timer:" + lotteryTimer)
        cancelCountDownTimer()
        lotteryTimer?.cancel()
        lotteryTimer = null
        EventBus.getDefault().unregister(this)
    }
}
