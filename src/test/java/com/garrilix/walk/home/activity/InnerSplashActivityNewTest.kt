package com.garrilix.walk.home.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.Backend
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garrilix.ad.msdk.presenter.InnerSplashPresenter
import com.garrilix.ad.msdk.presenter.adReports
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.dialog.LoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InnerSplashActivityNewTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        resetSingleton(InnerSplashPresenter)
    }

    @After
    fun tearDown() {
        closeAll()
        TTAdSdk.setFill(true)
    }

    /** Opens the splash as the task list's "flop" entry does. */
    private fun open() = build(
        InnerSplashActivityNew::class.java,
        Intent().putExtra(InnerSplashActivityNew.EXTRA_TYPE, 0)
    ).setup().get()

    /** The loading dialog last shown (starting an activity runs its main-thread tasks too). */
    private fun loading() = ShadowDialog.getLatestDialog() as? LoadingDialog

    private fun splashAd(activity: InnerSplashActivityNew): View? =
        activity.window.decorView.findViewWithTag("csj_splash")

    @Test
    fun showsTheSplashAdReportsItsShowAndClickAndFinishesWhenItCloses() {
        val activity = open()
        // It waited for the ad under the loading dialog.
        assertFalse(loading()!!.isShowing)
        assertNotNull(splashAd(activity))
        activity.window.decorView.findViewWithTag<View>("csj_splash_creative").performClick()
        val reports = adReports(backend, 2)
        assertEquals(listOf("1", "2"), reports.map { it["state"]!! }.sorted())
        val show = reports.first { it["state"] == "1" }
        assertEquals("开屏", show["adType"])
        assertEquals("内部开屏", show["module"])
        assertEquals("splash", show["slotId"])
        assertEquals("pangle", show["sdkName"])
        assertFalse(activity.isFinishing)
        activity.window.decorView.findViewWithTag<View>("csj_splash_skip").performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withNoAdReadyItLoadsUnderTheDialogAndShowsTheAdThatComes() {
        // No fill: the loads and their retries fail, and the splash gives up and closes.
        TTAdSdk.setFill(false)
        val first = open()
        assertTrue(loading()!!.isShowing)
        assertNull(splashAd(first))
        assertTrue(first.isFinishing)
        // The loading dialog closes when its 20 s are up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertFalse(loading()!!.isShowing)

        // With ads back, the next splash loads one under its dialog and shows it.
        TTAdSdk.setFill(true)
        val waited = loading()
        val second = open()
        assertTrue(loading() !== waited)
        assertFalse(loading()!!.isShowing)
        assertNotNull(splashAd(second))
        // The ad closes by itself when its countdown ends, its show reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CSJSplashAd.COUNTDOWN_MS))
        assertTrue(second.isFinishing)
        assertEquals(listOf("1"), adReports(backend, 1).map { it["state"]!! })
    }

    @Test
    fun theAdLoadedDuringAShowIsShownNextAndAFailedLoadLeavesTheShownAdUp() {
        // Two splashes, each loading the next ad while its own is on screen, closed by the user.
        repeat(2) { open().window.decorView.findViewWithTag<View>("csj_splash_skip").performClick() }
        val waited = loading()
        // No fill now: the load that the third splash's show starts fails while its ad is up.
        TTAdSdk.setFill(false)
        val third = open()
        // The ad loaded during the second show comes at once, with no loading dialog.
        assertTrue(loading() === waited)
        assertTrue(splashAd(third)!!.isShown)
        assertFalse(third.isFinishing)
        third.window.decorView.findViewWithTag<View>("csj_splash_skip").performClick()
        assertTrue(third.isFinishing)
    }
}
