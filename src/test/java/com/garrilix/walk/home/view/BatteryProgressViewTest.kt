package com.garrilix.walk.home.view

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Checks BatteryProgressView on its own: negative values are rejected, new gradient colours
 * invalidate the view, and detaching it stops its fill animation, whose private animator field is
 * read by reflection.
 */
@RunWith(RobolectricTestRunner::class)
class BatteryProgressViewTest {

    @Test
    fun rejectsANegativeMaxOrProgress() {
        val view = BatteryProgressView(RuntimeEnvironment.getApplication(), null)
        // A max or progress of -1 throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { view.setMax(-1f) }
        assertThrows(IllegalArgumentException::class.java) { view.setProgress(-1f) }
    }

    @Test
    fun newColorsRedraw() {
        val view = BatteryProgressView(RuntimeEnvironment.getApplication(), null)
        // Cleared first, so only setGradientColors' invalidation is counted.
        shadowOf(view).clearWasInvalidated()
        view.setGradientColors(Color.RED, Color.BLUE)
        assertTrue(shadowOf(view).wasInvalidated())
    }

    @Test
    fun leavingTheWindowStopsTheEndlessFill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = BatteryProgressView(activity, null)
        activity.setContentView(view)
        view.startAnimation()
        (view.parent as ViewGroup).removeView(view)
        val animator = BatteryProgressView::class.java.getDeclaredField("animator").apply { isAccessible = true }
        assertFalse((animator.get(view) as ValueAnimator).isRunning)
    }
}
