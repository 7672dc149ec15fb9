package com.garrilix.walk.home.view

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import backend.Backend
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.dialog.DpRewardDialogFragment
import com.garrilix.walk.home.activity.HomeActivity
import com.ralrolio.common_business.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.SpHelper

/**
 * Tests the floating reward window shown by HomeActivity's rewardPresenter. The window's ring
 * fills one step a second, and a tap on a full ring claims the reward and opens the reward dialog.
 * RewardSingleNewPresenter and ClickUtils are reset both before and after each test, since both
 * outlive a test. window() reads DpRewardView's private rootView by reflection and returns null
 * once it is removed. Looper time is advanced with idleFor rather than by sleeping, except in the
 * snap test.
 */
@RunWith(RobolectricTestRunner::class)
class DpRewardViewTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        resetSingleton(RewardSingleNewPresenter)
        ClickUtils.reset()
        TTAdSdk.setFill(true)
    }

    /** The reward presenter made here keeps this test's activity, the click times this test's clock. */
    @After
    fun tearDown() {
        closeAll()
        resetSingleton(RewardSingleNewPresenter)
        ClickUtils.reset()
    }

    /**
     * Runs every main-looper task due within the given milliseconds, advancing the looper's clock.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * 100 ms lets the floating window be added after setup.
     */
    private fun start(): HomeActivity = build(HomeActivity::class.java).setup().get().also { idleFor(100) }

    /** The floating window's view (DpRewardView.rootView), null once it is removed. */
    private fun window(home: HomeActivity) = DpRewardView::class.java.getDeclaredField("rootView")
        .apply { isAccessible = true }.get(home.rewardPresenter.view) as View?

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down and event time are both now; coordinates are relative to the view, and meta state
        // is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun rewardDialog(home: HomeActivity) =
        home.supportFragmentManager.findFragmentByTag("RewardDialog") as DpRewardDialogFragment?

    /** Lets the ring fill (one step a second, six for the one news the server asks for), then taps it. */
    private fun fillAndTap(home: HomeActivity) {
        // 6.5 s covers the six one-second steps of a full ring.
        idleFor(6500)
        // The looper clock moved, so the earlier click time is cleared before tapping.
        ClickUtils.reset()
        window(home)!!.performClick()
        waitFor { rewardDialog(home)?.isShowing() == true }
    }

    @Test
    fun theWindowDragsAndSnapsAndItsFullRingGivesTheRewardDoubledByTheVideo() {
        val home = start()
        val window = window(home)!!
        assertTrue(window.isAttachedToWindow)
        // Dragged from (100, 300) to (250, 200), then released.
        touch(window, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(window, MotionEvent.ACTION_MOVE, 250f, 200f)
        touch(window, MotionEvent.ACTION_UP, 250f, 200f)
        val params = window.layoutParams as WindowManager.LayoutParams
        // The snap ends with x at 320.
        waitFor { params.x == 320 }
        // y is the release point 200, less half the window's measured height, less 25.
        assertEquals(200 - window.measuredHeight / 2 - 25, params.y)

        fillAndTap(home)
        // Each full-ring tap records one reward taken.
        assertEquals(1, backend.state().dpRewardsTaken)
        val dialog = rewardDialog(home)!!.requireView()
        assertEquals("恭喜获得0.05元", dialog.findViewById<TextView>(R.id.tv_money)!!.text.toString())
        dialog.findViewById<View>(R.id.btn_double)!!.performClick()
        // The double button plays a reward video, shown in a dialog whose close view has a known
        // tag.
        waitFor { ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>("csj_reward_close") != null }
        // Idles the ad's full play time so closing it counts as watched.
        idleFor(TTRewardVideoAd.PLAY_MS)
        ShadowDialog.getLatestDialog().window!!.decorView.findViewWithTag<View>("csj_reward_close").performClick()
        waitFor { backend.state().dpRewardsDoubled == 1 }
        // The doubled reward leaves the stored gold at "100".
        waitFor { SpHelper.getString("KEY_USER_GOLD") == "100" }

        // The closed dialog starts the ring again; its normal button shows the video ad.
        fillAndTap(home)
        assertEquals(2, backend.state().dpRewardsTaken)
        // A new dialog appearing after the normal button means its video ad was shown; no second
        // double is recorded.
        val shown = ShadowDialog.getShownDialogs().size
        rewardDialog(home)!!.requireView().findViewById<View>(R.id.btn_normal)!!.performClick()
        waitFor { ShadowDialog.getShownDialogs().size > shown }
        assertEquals(1, backend.state().dpRewardsDoubled)
    }

    @Test
    fun leavingThePageWhileTheWindowSnapsDropsItsQueuedMoves() {
        // The controller is kept so the page can be paused mid-snap.
        val controller = build(HomeActivity::class.java).setup().also { idleFor(100) }
        val window = window(controller.get())!!
        touch(window, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(window, MotionEvent.ACTION_MOVE, 250f, 200f)
        touch(window, MotionEvent.ACTION_UP, 250f, 200f)
        // The snap's thread queues its moves on the page's looper, then the page pauses.
        Thread.sleep(300)
        controller.pause()
        idleFor(100)
        // After the pause, idling the queued moves must not fail, and the window is detached.
        assertTrue(!window.isAttachedToWindow)
    }

    @Test
    fun aTapBeforeTheRingIsFullDoesNothing() {
        val home = start()
        // 2 s is only two of the six steps, so the ring is not full.
        idleFor(2000)
        window(home)!!.performClick()
        idleFor(500)
        assertNull(rewardDialog(home))
        assertEquals(0, backend.state().dpRewardsTaken)
    }

    @Test
    fun whenTodaysRewardsAreDoneTheWindowSaysSoAndHides() {
        // Today's rewards are used up before the page opens.
        backend.state().dpRewardsTaken = backend.state().dpRewardsPerDay
        val home = start()
        waitFor { window(home)!!.visibility == View.GONE }
        assertEquals("今天的奖励任务已完成！", ShadowToast.getTextOfLatestToast())
    }
}
