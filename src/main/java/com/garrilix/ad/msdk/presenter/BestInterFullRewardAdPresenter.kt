package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.SingletonHolder
import unnamed.AdCallback
import unnamed.AdConfig

/** Shows a reward video for an ad request's slot, through the reward presenter. */
class BestInterFullRewardAdPresenter private constructor(activity: Activity) {

    companion object : SingletonHolder<BestInterFullRewardAdPresenter, Activity>(::BestInterFullRewardAdPresenter)

    fun showAd(activity: Activity, config: AdConfig, callback: AdCallback) {
        // The video follows the tap that asked for it, which that tap's guard counted already: the
        // reward presenter's tap guard does not count it a second time.
        ClickUtils.resetClickTime()
        RewardSingleNewPresenter.getInstance(activity).showRewardVideo(activity, config.position.toInt(), callback)
    }
}
