/*
 * Flies count copies of an image from its view to a target view. Each copy is added to a container
 * and removed when its 600 ms move ends.
 */
package com.garrilix.common.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/** A copy of one view that flies, inside a container over the page, to another view. */
object FlyAnimUtils {
    @JvmStatic
    fun start(from: ImageView, to: View, activity: Activity?, container: FrameLayout, count: Int) {
        // A missing or finishing activity draws nothing.
        if (activity == null || activity.isFinishing) return
        // Window positions minus the container's give offsets inside the container: a container at
        // (0, 200) and a source at (50, 300) put the flyer at (50, 100).
        val base = IntArray(2).also { container.getLocationInWindow(it) }
        val start = IntArray(2).also { from.getLocationInWindow(it) }
        val end = IntArray(2).also { to.getLocationInWindow(it) }
        repeat(count) {
            val flyer = ImageView(activity).apply { setImageDrawable(from.drawable) }
            container.addView(flyer, ViewGroup.LayoutParams(from.width, from.height))
            flyer.x = (start[0] - base[0]).toFloat()
            flyer.y = (start[1] - base[1]).toFloat()
            flyer.animate().x((end[0] - base[0]).toFloat()).y((end[1] - base[1]).toFloat()).setDuration(600)
                .withEndAction { container.removeView(flyer) }.start()
        }
    }
}
