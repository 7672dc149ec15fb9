/*
 * Starts HomeActivity against a fresh Backend and checks the first screen: the first tab reads 首页
 * and is selected, and currentTab is 0. single throws unless exactly one fragment is visible, so
 * the last check also proves the other tabs' fragments stay hidden and the shown one is
 * NewHomeStepFragment.
 */
package com.garrilix.walk

import android.widget.LinearLayout
import android.widget.TextView
import backend.Backend
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.walk.home.fragment.NewHomeStepFragment
import com.garrilix.walk.home.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @After
    fun close() = closeAll()

    @Test
    fun startShowsTheTabsAndTheFirstTabsFragment() {
        Backend.start()
        val activity = build(HomeActivity::class.java).setup().get()
        val tabs = activity.findViewById<LinearLayout>(R.id.home_tabs)!!
        assertEquals("首页", (tabs.getChildAt(0) as TextView).text.toString())
        assertTrue(tabs.getChildAt(0).isSelected)
        assertEquals(0, activity.currentTab)
        val shown = activity.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(shown is NewHomeStepFragment)
    }
}
