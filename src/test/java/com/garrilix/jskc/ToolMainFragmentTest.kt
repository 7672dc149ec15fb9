/*
 * Checks how ToolMainFragment on HomeActivity's tab 1 renders the battery from sticky
 * ACTION_BATTERY_CHANGED broadcasts: title, percent text, status text, colour and the battery
 * view's height. battery sends the intent with scale 100 and idles the main looper, so the
 * fragment's receiver has run before the assertions. batteryColor reads the solid colour of the
 * view's GradientDrawable background.
 */
package com.garrilix.jskc

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.BatteryManager
import android.os.Looper
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import org.robolectric.RuntimeEnvironment
import com.garrilix.jskc.ui.fragment.ToolMainFragment
import com.garrilix.walk.home.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolMainFragmentTest {
    @After
    fun close() = closeAll()

    /**
     * As a field initializer this runs for each test's new instance, giving a fresh activity with
     * the tool tab selected; single fails unless exactly one ToolMainFragment is present.
     */
    private val fragment = build(HomeActivity::class.java).setup().get().apply { selectTab(1) }
        .supportFragmentManager.fragments.filterIsInstance<ToolMainFragment>().single()

    /** Broadcasts the battery state as the system does, sticky. */
    private fun battery(level: Int, status: Int) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun batteryColor() =
        (fragment.mDatabind.batteryView.background as GradientDrawable).color!!.defaultColor

    @Test
    fun showsTheTitleLevelStatusColourAndHeightOfTheBattery() {
        battery(37, BatteryManager.BATTERY_STATUS_CHARGING)
        with(fragment.mDatabind) {
            assertEquals("电池状态", tvTitle.text.toString())
            assertEquals("37%", tvPercent.text.toString())
            assertEquals("充电中", tvStatus.text.toString())
            assertEquals(Color.parseColor("#FF1400"), batteryColor())
            // The height here is twice the level: 37 gives 74, and 50 gives 100.
            assertEquals(74, batteryView.layoutParams.height)
        }
        // A later level scales from the full height, not from the shrunk one.
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertEquals(100, fragment.mDatabind.batteryView.layoutParams.height)
    }

    @Test
    fun statusAndColourFollowTheLevelAndTheCharger() {
        battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertEquals("当前电量", fragment.mDatabind.tvStatus.text.toString())
        assertEquals(Color.parseColor("#009DFF"), batteryColor())

        // Charging shows 充电中 both times, but the colour is #FF1400 at 37 and #1DDE6F at 96, so the
        // colour follows the level as well as the charger.
        battery(96, BatteryManager.BATTERY_STATUS_CHARGING)
        assertEquals("充电中", fragment.mDatabind.tvStatus.text.toString())
        assertEquals(Color.parseColor("#1DDE6F"), batteryColor())

        // Full: the status says so and the colour stays as it was.
        battery(100, BatteryManager.BATTERY_STATUS_FULL)
        assertEquals("100%", fragment.mDatabind.tvPercent.text.toString())
        assertEquals("已充满", fragment.mDatabind.tvStatus.text.toString())
        assertEquals(Color.parseColor("#1DDE6F"), batteryColor())
    }
}
