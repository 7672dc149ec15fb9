/*
 * Plays the red-envelope rain end to end against the test backend. The home activity's dialog
 * starts the rain page, packets are tapped while they fall, and the result's ad dialog then either
 * plays a reward video or gives it up. Each test starts a fresh backend whose rain lasts three
 * seconds, and resets the reward presenter singleton, the click throttle and the ad fill, so
 * earlier tests leave nothing behind. The helpers must run in order: startRain, then tapPackets
 * while the rain lasts, then answerResult once the result layout shows.
 */
package com.garrilix.walk.redenveloprain

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.Backend
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.utils.ClickUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.redenveloprain.activity.RedHomeActivity
import com.garrilix.walk.redenveloprain.fragment.RedEnvelopRainFallingFragment
import com.garrilix.walk.redenveloprain.view.RedPacketFallingView
import com.ralrolio.common_business.waitFor
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RedEnvelopRainTest {
    @After
    fun close() = closeAll()

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        // A three-second rain brings the result well within waitFor's limit of 300 steps of 100 ms
        // each.
        backend.state().redRainSeconds = 3
        resetSingleton(RewardSingleNewPresenter)
        ClickUtils.reset()
        // With fill on, the result's reward video really loads and plays.
        TTAdSdk.setFill(true)
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the red home as the daily tasks do, confirms its dialog and opens the rain page that it starts. */
    private fun startRain(): Activity {
        val home = build(RedHomeActivity::class.java).setup().get()
        // Idling half a second after this tap lets the activity it starts reach the shadow's
        // started list, which the next step builds.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.binds)!!.performClick()
        idleFor(500)
        val rain = build(BaseReplaceFragmentActivity::class.java, shadowOf(home).nextStartedActivity)
            .setup().get()
        // A visible footer marks the rain page as ready for taps.
        waitFor { rain.findViewById<View>(R.id.layout_footer)!!.visibility == View.VISIBLE }
        return rain
    }

    /** Taps [count] of the falling packets. */
    private fun tapPackets(rain: Activity, count: Int) {
        val falling = rain.findViewById<RedPacketFallingView>(R.id.falling_view)!!
        repeat(count) {
            // Each round first waits until some packet is falling, then taps the first one in the
            // list.
            waitFor { falling.fallingItems.isNotEmpty() }
            val item = falling.fallingItems.first()
            val now = SystemClock.uptimeMillis()
            // Only ACTION_DOWN is sent, so a packet must count on touch-down. The point lies 2 px
            // right of and below the item's x and y, so it lands on the packet rather than on its
            // corner.
            falling.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, item.x + 2f, item.y + 2f, 0))
        }
    }

    /** Waits for the result, then for the result's ad dialog, and taps its button [id]. */
    private fun answerResult(rain: Activity, id: Int) {
        waitFor { rain.findViewById<View>(R.id.layout_result)!!.visibility == View.VISIBLE }
        // The ad dialog may appear after the result layout, so this waits for a showing dialog
        // that holds the button. The null-safe chain turns "no dialog yet" into false.
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()
    }

    @Test
    fun tappedPacketsCountThenTheVideosRewardShowsInTheGoldDialogWhoseCloseFinishes() {
        // Two earlier rains make this one the third of the day, which the toast checked below
        // depends on.
        backend.state().redRainsDone = 2
        val rain = startRain()
        tapPackets(rain, 3)
        waitFor { rain.findViewById<View>(R.id.layout_result)!!.visibility == View.VISIBLE }
        assertEquals("+3", rain.findViewById<TextView>(R.id.tv_result_gold)!!.text.toString())
        // Three tapped packets give 3 gold, and the result text and the backend both show it.
        assertEquals(3, backend.state().gold)
        // The third rain of the day completes the daily withdraw task.
        idleFor(600)
        assertEquals("恭喜完成提现任务！\n返回每日任务列表可领取提现奖励", ShadowToast.getTextOfLatestToast())

        answerResult(rain, R.id.binding)
        waitFor { ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>("csj_reward_close") != null }
        val player = ShadowDialog.getLatestDialog()
        // Idling PLAY_MS runs the reward video to its end before its close view, tagged
        // csj_reward_close, is tapped.
        idleFor(TTRewardVideoAd.PLAY_MS)
        player.window!!.decorView.findViewWithTag<View>("csj_reward_close").performClick()
        val fragment = (rain as BaseReplaceFragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<RedEnvelopRainFallingFragment>().single()
        waitFor { fragment.childFragmentManager.fragments.isNotEmpty() }
        // The video's reward takes the gold from 3 to 103: the 100 that the gold dialog then
        // shows.
        assertEquals(103, backend.state().gold)
        val gold = fragment.childFragmentManager.fragments.single() as DialogFragment
        idleFor(100)
        assertEquals("+100金币", gold.requireView().findViewById<TextView>(R.id.tv_gold)!!.text.toString())
        assertFalse(rain.isFinishing)
        gold.requireView().findViewById<View>(R.id.iv_close)!!.performClick()
        // Closing the gold dialog is what finishes the rain activity; it was checked as not
        // finishing just before the tap.
        assertTrue(rain.isFinishing)
    }

    @Test
    fun givingUpTheResultsVideoFinishesWithNoReward() {
        val rain = startRain()
        answerResult(rain, R.id.binds)
        // Giving up the result's video finishes the page at once, and the backend records neither
        // gold nor an ad reward.
        assertTrue(rain.isFinishing)
        assertEquals(0, backend.state().gold)
        assertEquals(0, backend.state().redRainAdRewards)
    }
}
