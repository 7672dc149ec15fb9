package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The SSP ad view: an express ad at the bottom of the activity's screen.
 */
object SspViewHelper {

    fun show(activity: Activity?) {
        if (activity == null) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val container = FrameLayout(activity)
        content.addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        AdPresenter2.getInstance(activity).showAd(activity, container)
    }
}
