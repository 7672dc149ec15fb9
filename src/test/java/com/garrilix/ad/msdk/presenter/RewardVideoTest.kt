/*
 * Tests the reward-video presenters against the test ad SDK and the fake backend. The flow is a
 * loading dialog, then a player dialog whose bar and close views are found by tag. The reward
 * comes once the video's play time has passed on the looper clock, and payment on close. The
 * server receives reports for each video. setUp resets both presenter singletons and the click
 * guard, and makes ad loads fill. The activity is lazy, so it is built inside each test after
 * setUp.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Dialog
import android.os.Looper
import android.view.View
import backend.Backend
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.app.AppConfig
import com.garrilix.common.dialog.LoadingDialog
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.home.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class RewardVideoTest {
    @After
    fun close() = closeAll()

    private lateinit var backend: Backend
    private val activity by lazy { build(HomeActivity::class.java).setup().get() }

    @Before
    fun setUp() {
        backend = Backend.start()
        resetSingleton(RewardSingleNewPresenter)
        resetSingleton(RewardXrhlSinglePresenter)
        ClickUtils.reset()
        TTAdSdk.setFill(true)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes the latest dialog and fails if it is still the loading dialog, meaning the video is
     * not yet shown.
     */
    private fun player(): Dialog = ShadowDialog.getLatestDialog().also { assertFalse(it is LoadingDialog) }

    /**
     * findViewWithTag gives null when no view has the tag, and the call on it then throws.
     */
    private fun Dialog.tap(tag: String) = window!!.decorView.findViewWithTag<View>(tag).performClick()

    @Test
    fun theNewUserVideoLoadsShowsAndPaysOnceItsRewardHasArrived() {
        // As the guide's new-user red packet asks for it.
        val presenter = RewardSingleNewPresenter.getInstance(activity).setForceShow(true)
        var paid = 0
        var secondPaid = 0
        presenter.showRewardVideo(activity, AdPositionConst.NEW_USER_GIFT, object : RewardSingleNewPresenter.RewardCallback {
            override fun success() { paid++ }
        })
        // A fast second click is ignored.
        presenter.showRewardVideo(activity, AdPositionConst.NEW_USER_GIFT, object : RewardSingleNewPresenter.RewardCallback {
            override fun success() { secondPaid++ }
        })
        // The loading dialog shows at once; idle lets the load finish and the player replace it.
        assertTrue((ShadowDialog.getLatestDialog() as LoadingDialog).isShowing)
        idle()
        val player = player()
        assertTrue(player.isShowing)
        player.tap("csj_reward_bar")
        // Moves the looper clock by the video's play time, which brings the reward; payment still
        // waits for the close, hence paid is 0 here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTRewardVideoAd.PLAY_MS))
        assertEquals(0, paid)
        player.tap("csj_reward_close")
        assertEquals(1, paid)
        assertEquals(0, secondPaid)
        // The three report states arrive in no fixed order, so they are sorted before comparing.
        val reports = adReports(backend, 3)
        assertEquals(listOf("1", "2", "3"), reports.map { it["state"]!! }.sorted())
        assertTrue(reports.all { it["module"] == "新人好礼" && it["adType"] == "激励视频" })
    }

    @Test
    fun closingBeforeTheRewardPaysNothingAndAnAdFreeUserIsPaidAtOnce() {
        val presenter = RewardSingleNewPresenter.getInstance(activity)
        var paid = 0
        val callback = object : RewardSingleNewPresenter.RewardCallback {
            override fun success() { paid++ }
        }
        presenter.showRewardVideo(activity, AdPositionConst.SIGN_WITHDRAW_DIALOG, callback)
        idle()
        // Closed without moving the clock, so the reward never came and nothing is paid.
        player().tap("csj_reward_close")
        assertEquals(0, paid)

        AppConfig.instance.setAdFree(true)
        val shown = ShadowDialog.getShownDialogs().size
        // An ad-free user is paid within the call itself, and the count of shown dialogs stays the
        // same.
        presenter.showRewardVideo(activity, AdPositionConst.SIGN_WITHDRAW_DIALOG, callback)
        assertEquals(1, paid)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aVideoThatLoadsAfterItsPageIsLeftDoesNotPlay() {
        RewardSingleNewPresenter.getInstance(activity).showRewardVideo(activity, AdPositionConst.SIGN_WITHDRAW_DIALOG,
            object : RewardSingleNewPresenter.RewardCallback {
                override fun success() {}
            })
        // The user leaves the page before the video has loaded.
        activity.finish()
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.window!!.decorView.findViewWithTag<View>("csj_reward_bar") != null })
    }

    @Test
    fun theNewUserRedPacketsVideoIsPreloadedAndShownAtOnce() {
        // As the new-user red packet dialog preloads it when it opens.
        RewardXrhlSinglePresenter.preload(activity)
        idle()
        var paid = 0
        // Two videos in turn, the second loaded while the first plays: each is reported and paid.
        repeat(2) {
            RewardXrhlSinglePresenter.getInstance(activity).showRewardVideo(activity, AdPositionConst.NEW_USER_GIFT,
                object : RewardXrhlSinglePresenter.SuccessCallback {
                    override fun success() { paid++ }
                })
            // Preloaded: no loading dialog, the video plays at once.
            val player = player()
            assertTrue(player.isShowing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTRewardVideoAd.PLAY_MS))
            player.tap("csj_reward_close")
        }
        assertEquals(2, paid)
        assertNull(ShadowDialog.getShownDialogs().firstOrNull { it is LoadingDialog })
        // Four reports for two videos: states 1 and 3 each twice, with no state 2 for these
        // videos.
        assertEquals(listOf("1", "1", "3", "3"), adReports(backend, 4).map { it["state"]!! }.sorted())
    }
}
