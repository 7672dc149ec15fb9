package com.garrilix.ad.msdk.helper

import android.app.Activity
import android.widget.FrameLayout
import com.garrilix.ad.msdk.presenter.AdPresenter2
import unnamed.AdConfig
import unnamed.AppLogger

/** Ads that the app's screens place in a container of their own. */
object ADHelper {

    /** Shows an express ad in [container], for the slot at [config]'s position. */
    fun showAd(activity: Activity, container: FrameLayout?, config: AdConfig) {
        AppLogger.d("ADHelper", "showAd ${config.position}")
        AdPresenter2.getInstance(activity).showAd(activity, container)
    }
}
