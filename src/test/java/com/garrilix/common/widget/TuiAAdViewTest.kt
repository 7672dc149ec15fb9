/*
 * Tests TuiAAdView inside a HomeActivity, with Backend's state counting the ad's fetches, shows
 * and clicks. slot seeds the state, resets ClickUtils, starts the activity and waits until
 * AdSwitchConfig holds the server's ad switch. It then sets a new TuiAAdView as the content and
 * loads the state's ad id. idleUntil pumps server calls and the main looper until a condition
 * holds.
 */
package com.garrilix.common.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import backend.Backend
import backend.State
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.R
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.home.activity.HomeActivity
import com.ralrolio.common_business.awaitServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdSwitchConfig

@RunWith(RobolectricTestRunner::class)
class TuiAAdViewTest {
    @After
    fun close() = closeAll()

    /** Starts the server with the given state and a screen whose TuiA slot loads its ad, as its opener will. */
    private fun slot(setUp: (State) -> Unit = {}): Triple<State, HomeActivity, TuiAAdView> {
        val state = Backend.start().state()
        setUp(state)
        ClickUtils.reset()
        val activity = build(HomeActivity::class.java).setup().get()
        // The app's start loads its config, the ad switch with it.
        idleUntil { AdSwitchConfig.config.taSdkSwitch == state.taSdkSwitch }
        val view = TuiAAdView(activity)
        activity.setContentView(view)
        view.loadAd(state.taAdId, 1)
        return Triple(state, activity, view)
    }

    private fun idleUntil(done: () -> Boolean) {
        // Polls up to 300 rounds of 10 ms, about three seconds. Each round lets pending server
        // calls finish and then runs the main looper's queued work, so responses posted to the
        // main thread are handled. It returns quietly when time runs out, so callers assert
        // afterwards.
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            awaitServer()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theHomeSlotShowsAndReportsItsAdAndAClickOpensItsPageAndReportsIt() {
        val (state, activity, view) = slot()
        val image = view.findViewById<ImageView>(R.id.tui_a_iv)!!
        idleUntil { state.taShows == 1 && image.drawable != null }
        assertEquals(1, state.taShows)
        assertNotNull(image.drawable)

        image.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val url = intent.getStringExtra("Url")!!
        // The ad page URL is the state's activity URL with a device id appended; the url itself is
        // the assertion message.
        assertTrue(url, url.startsWith(state.taActivityUrl + "&device_id="))
        idleUntil { state.taClicks == 1 }
        assertEquals(1, state.taClicks)

        // Robolectric only records the started intent, so the page is built from it by hand; its
        // WebView is the content's first child.
        val page = build(WebViewActivity::class.java, intent).setup().get()
        val web = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals(state.taExtTitle, page.title)
    }

    @Test
    fun anAdForAMissingAppHidesTheSlotAndSwitchZeroLoadsNothing() {
        val (state, _, slot) = slot { it.taPackageName = "com.example.not.installed" }
        // An ad whose package is not installed makes the view hide itself after one fetch, without
        // reporting a show.
        idleUntil { slot.visibility == View.GONE }
        assertEquals(View.GONE, slot.visibility)
        assertEquals(1, state.taFetches)
        assertEquals(0, state.taShows)

        val (off, _, _) = slot { it.taSdkSwitch = 0 }
        // With no condition to wait for, a fixed 20 rounds give any fetch time to reach the
        // server; with the switch at 0, none should.
        repeat(20) {
            Thread.sleep(10)
            awaitServer()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(0, off.taFetches)
    }
}
