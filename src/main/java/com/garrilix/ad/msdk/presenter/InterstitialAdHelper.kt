/*
 * Each showAd call builds a fresh reward-video slot and ad native on the host activity, and the
 * loaded video is shown at once. Its show, close and error events go to the listener set
 * beforehand, and each show is also counted in the ad statistics. The listener is read when each
 * event fires, so one set late still reaches later events; a null listener drops them.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import unnamed.AdIdProvider
import unnamed.AdSdkManager
import unnamed.AdStatistics
import unnamed.InterAdListener

/** The home page's interstitial: a full-screen ad for a place (pid) that tells its listener shown, closed or failed. */
class InterstitialAdHelper private constructor(private val activity: Activity) {
    private var listener: InterAdListener? = null

    fun setAdListener(listener: InterAdListener) {
        this.listener = listener
    }

    fun showAd(activity: Activity?, pid: Int) {
        // A null argument falls back to the activity given at creation.
        val host = activity ?: this.activity
        val slot = AdSlot.Builder().setCodeId(AdIdProvider.getRewardCodeId()).build()
        AdSdkManager.getAdManager().createAdNative(host).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                listener?.onAdError()
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        AdStatistics.recordShow()
                        listener?.onAdShow()
                    }
                    override fun onAdVideoBarClick() {}
                    override fun onAdClose() {
                        listener?.onAdClose()
                    }
                    override fun onVideoComplete() {}
                    // A playback error is reported the same way as a load failure, so the listener
                    // sees onAdError in both cases.
                    override fun onVideoError() {
                        listener?.onAdError()
                    }
                    override fun onRewardVerify(verify: Boolean, amount: Int, name: String?, code: Int, msg: String?) {}
                    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {}
                    override fun onSkippedVideo() {}
                })
                // If the host is finishing by the time the video arrives, the video is not shown
                // and the listener gets onAdError instead, so the caller is not left waiting.
                if (!host.isFinishing) ad.showRewardVideoAd(host) else listener?.onAdError()
            }

            override fun onRewardVideoCached() {}
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {}
        })
    }

    companion object {
        fun create(activity: Activity) = InterstitialAdHelper(activity)
    }
}
