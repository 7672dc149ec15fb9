package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.garrilix.common.utils.SingletonHolder

/** A full-screen ad of a type that rewards nothing: shown through the reward video presenter. */
class InterFullSinglePresenter private constructor(activity: Activity) {

    companion object : SingletonHolder<InterFullSinglePresenter, Activity>(::InterFullSinglePresenter)

    fun showAd(type: Int, activity: Activity) {
        RewardSingleNewPresenter.getInstance(activity).showRewardVideo(activity, type, object : RewardSingleNewPresenter.RewardCallback {
            override fun success() {}
        })
    }
}
