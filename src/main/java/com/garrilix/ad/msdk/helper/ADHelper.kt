package com.garrilix.ad.msdk.helper

import android.app.Activity
import android.widget.FrameLayout
import com.garrilix.ad.msdk.presenter.AdPresenter2
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.event.WatchVideoEvent
import org.greenrobot.eventbus.EventBus
import unnamed.AdConfig
import unnamed.AppLogger

/** Ads that the app's screens place in a container of their own, or over the whole screen. */
object ADHelper {

    /** Shows an express ad in [container], for the slot at [config]'s position. */
    fun showAd(activity: Activity, container: FrameLayout?, config: AdConfig) {
        AppLogger.d("ADHelper", "showAd ${config.position}")
        AdPresenter2.getInstance(activity).showAd(activity, container)
    }

    /** Shows a full-screen ad for [position] ([container] is unused); [onClose] runs when it closes, [onError] when none loads. */
    fun showAd(activity: Activity?, position: Int, container: FrameLayout?, onClose: () -> Unit, onError: () -> Unit) {
        activity ?: return onError()
        InterFullSinglePresenter.getInstance(activity).showInterFullAd(position, activity, onClose, onError)
    }

    /** Plays a reward video; its reward is told through a WatchVideoEvent for [param]'s position. */
    fun play(activity: Activity?, param: RewardVideoParam) {
        showFullScreenAd(activity, param.position) { EventBus.getDefault().post(WatchVideoEvent(param.position)) }
    }

    /** Shows a full-screen ad for [position]; [callback] runs once it is watched. */
    fun showFullScreenAd(activity: Activity?, position: Int, callback: () -> Unit) {
        activity ?: return
        RewardSingleNewPresenter.getInstance(activity).showRewardVideo(activity, position,
            object : RewardSingleNewPresenter.RewardCallback {
                override fun success() = callback()
            })
    }

    /** Shows a feed ad over the screen for [position]; [callback] runs once it is done. */
    fun showFeedAd(activity: Activity?, position: Int, callback: () -> Unit) = showFullScreenAd(activity, position, callback)
}
