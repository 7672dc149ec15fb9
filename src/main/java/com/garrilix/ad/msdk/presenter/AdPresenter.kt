package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.widget.FrameLayout
import unnamed.AppLogger

/** The express or banner ad that a screen shows in a container of its own, for its slot. */
class AdPresenter(private val activity: Activity) {
    private var position = 0
    private var module: String? = null

    fun setAdPosition(position: Int, module: String?) {
        this.position = position
        this.module = module
    }

    fun showAd(container: FrameLayout?, activity: Activity) {
        AppLogger.d("AdPresenter", "showAd $position $module")
        AdPresenter2.getInstance(activity).showAd(activity, container)
    }

    fun showBanner(container: FrameLayout?, activity: Activity) = showAd(container, activity)
}
