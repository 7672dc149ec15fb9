package com.garrilix.walk.gold.model

import com.garrilix.common.bean.GoldBean
import com.garrilix.walk.home.model.HomeStepModel
import com.garrilix.walk.home.presenter.HomeStepPresenter
import unnamed.GoldRequestListener

/** The charging reward: the gold accrued while charging (reward_gold), each tick's, and the day's rest. */
class ChargeRewardBean {
    var reward_gold = 0
    var every_reward_gold = 0
    var every_reward_time = 0
    var remain_reward_gold = 0
}

/**
 * The charging reward's calls: the charge state told (status "1" charging, "2" not) answers the
 * reward so far (HomeStepPresenter.chargeRewardLiveData); a claim answers its gold. Both are told
 * to [listener] under CHARGE_MSG, the claim with isReward.
 */
class NewHomeBatteryModel(private val listener: GoldRequestListener) : HomeStepModel() {

    fun requestReward(status: String, is_reward_all: String) =
        post("charge_reward", GoldBean::class.java, "status" to status, "is_reward_all" to is_reward_all,
            onFail = { listener.onGoldRequestFail(it) }) { listener.onGoldRequestSuccess(it ?: GoldBean(), CHARGE_MSG) }

    fun requestChangeStatus(status: String) =
        post("charge_status", ChargeRewardBean::class.java, "status" to status, onFail = { listener.onGoldRequestFail(it) }) {
            HomeStepPresenter.chargeRewardLiveData.value = it
            listener.onGoldRequestSuccess(GoldBean(), CHARGE_MSG)
        }

    companion object {
        const val CHARGE_MSG = "100893235"
    }
}
