package com.garrilix.walk.home.view

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BatteryProgressViewTest {

    @Test
    fun rejectsANegativeMaxOrProgress() {
        val view = BatteryProgressView(RuntimeEnvironment.getApplication(), null)
        assertThrows(IllegalArgumentException::class.java) { view.setMax(-1f) }
        assertThrows(IllegalArgumentException::class.java) { view.setProgress(-1f) }
    }
}
