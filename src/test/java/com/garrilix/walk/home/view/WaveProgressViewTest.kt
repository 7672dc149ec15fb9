/*
 * Runs a WaveProgressView alone under Robolectric. One test draws it many times at 300 px wide,
 * then narrows it to 50 px and draws once more; it passes if nothing throws. The other test starts
 * the view twice, pauses it, and checks that no repeat fires while the main looper runs on.
 */
package com.garrilix.walk.home.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** No screen of the app makes a WaveProgressView yet; these run it alone. */
@RunWith(RobolectricTestRunner::class)
class WaveProgressViewTest {
    /**
     * JUnit builds a new test-class instance for each test method, so each test gets a fresh view
     * with no XML attributes.
     */
    private val view = WaveProgressView(RuntimeEnvironment.getApplication(), null)

    @Test
    fun aShrunkViewDrawsItsWave() {
        // The bitmap matches the first, wider layout, so the later 50 px layout still draws inside
        // it.
        val canvas = Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888))
        view.layout(0, 0, 300, 100)
        repeat(20) { view.draw(canvas) }
        view.layout(0, 0, 50, 100)
        view.draw(canvas)
    }

    @Test
    fun pauseStopsAViewStartedTwice() {
        var sweeps = 0
        view.setAnimatorRepeatListener { sweeps++ }
        view.start()
        view.start()
        view.pause()
        // Four seconds of main-looper time give an animator left running by the second start the
        // chance to repeat. A count of zero shows that the single pause stopped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        assertEquals(0, sweeps)
    }
}
