package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.garrilix.common.utils.SingletonHolder
import unnamed.AdIdProvider
import unnamed.AdSdkManager
import unnamed.AdStatistics
import unnamed.AppLogger

/**
 * A full-screen ad of a type that rewards nothing (the ad SDK's video, loaded and shown at once);
 * it has no tap guard of its own, as it follows the tap that asked for it.
 */
class InterFullSinglePresenter private constructor(activity: Activity) {

    companion object : SingletonHolder<InterFullSinglePresenter, Activity>(::InterFullSinglePresenter)

    /** [onClose] runs when the ad closes, [onFail] when none loads. */
    @JvmOverloads
    fun showInterFullAd(type: Int, activity: Activity, onClose: () -> Unit = {}, onFail: () -> Unit = {}) {
        val slot = AdSlot.Builder().setCodeId(AdIdProvider.getRewardCodeId()).build()
        AdSdkManager.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                AppLogger.e("InterFullSingle", "ad $type: $code $message")
                onFail()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() = AdStatistics.recordShow()
                    override fun onAdVideoBarClick() {}
                    override fun onAdClose() = onClose()
                    override fun onVideoComplete() {}
                    override fun onVideoError() {}
                    override fun onRewardVerify(verify: Boolean, amount: Int, name: String?, code: Int, msg: String?) {}
                    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {}
                    override fun onSkippedVideo() {}
                })
                if (!activity.isFinishing) ad.showRewardVideoAd(activity)
            }

            override fun onRewardVideoCached() {}
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {}
        })
    }
}
