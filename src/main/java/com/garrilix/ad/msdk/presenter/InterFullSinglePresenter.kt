package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.garrilix.common.utils.SingletonHolder

/** Interstitial full-screen video ads: a video of the reward slot whose reward is not used. */
class InterFullSinglePresenter private constructor(activity: Activity) {

    companion object : SingletonHolder<InterFullSinglePresenter, Activity>(::InterFullSinglePresenter)

    fun showInterFullAd(adCode: Int, activity: Activity) {
        RewardSingleNewPresenter.getInstance(activity).showRewardVideo(activity, adCode, object : RewardSingleNewPresenter.RewardCallback {
            override fun success() {}
        })
    }
}
