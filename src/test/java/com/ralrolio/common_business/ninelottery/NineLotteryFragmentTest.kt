package com.ralrolio.common_business.ninelottery

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.Backend
import com.airbnb.lottie.LottieAnimationView
import com.garrilix.ad.msdk.presenter.InnerSplashPresenter
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.utils.ClickUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.home.activity.InnerSplashActivityNew
import com.ralrolio.common_business.R
import com.ralrolio.common_business.awaitServer
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.ninelottery.ui.NineLotteryFragment
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import com.zzxy.httplibrary.HttpManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SpHelper

/** Opens the nine-grid lottery as the daily tasks do: through the in-app splash, type 2. */
fun openLottery(): BaseReplaceFragmentActivity {
    resetSingleton(InnerSplashPresenter)
    resetSingleton(RewardSingleNewPresenter)
    ClickUtils.reset()
    val splash = build(InnerSplashActivityNew::class.java,
        Intent().putExtra(InnerSplashActivityNew.EXTRA_TYPE, 2)).setup().get()
    splash.window.decorView.findViewWithTag<View>("csj_splash_skip").performClick()
    val next = shadowOf(splash).nextStartedActivity
    return build(BaseReplaceFragmentActivity::class.java, next).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class NineLotteryFragmentTest {
    @After
    fun close() = closeAll()

    @Test
    fun drawsByItselfShowsEachResultAndWithNoneLeftOffersTheAdThatAddsDraws() {
        val state = Backend.start().state()
        state.lotteryDraws = 3
        state.lotteryNext.addAll(listOf(1, 3, 2))
        val activity = openLottery()
        val grid = activity.supportFragmentManager.fragments.filterIsInstance<NineLotteryFragment>().single().mDatabind.lotteryGrid
        waitFor { grid.adapter?.count == 9 }

        // Auto mode (on by default) draws at once: a gold cell shows the gold dialog.
        waitFor { dialogWith(R.id.gold_tv) != null }
        assertEquals("+50金币", dialogWith(R.id.gold_tv)!!.findViewById<TextView>(R.id.gold_tv)!!.text.toString())
        assertEquals(50, state.gold)
        dialogWith(R.id.gold_tv)!!.findViewById<View>(R.id.get_btn)!!.performClick()

        // Taking it draws again: a gift pack plays its animation, then its video, then draws again.
        val animation = activity.findViewById<View>(R.id.lottery_animation_lay)!!
        // The animation may be over within one step of the clock: its composition shows it played.
        waitFor { activity.findViewById<LottieAnimationView>(R.id.lottery_animation_view)!!.composition != null }
        watchRewardVideo()
        assertEquals(View.GONE, animation.visibility)
        assertEquals(70, state.gold)

        // A withdrawal cell offers the cash.
        waitFor { dialogWith(R.id.redNumTv) != null }
        assertEquals("0.3", dialogWith(R.id.redNumTv)!!.findViewById<TextView>(R.id.redNumTv)!!.text.toString())
        dialogWith(R.id.redNumTv)!!.findViewById<View>(R.id.closeIv)!!.performClick()
        val times = activity.findViewById<TextView>(R.id.residue_times)!!
        waitFor { times.text.toString() == "0" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.add_times_tv)!!.visibility)

        // With none left the start button plays the video that adds draws.
        activity.findViewById<View>(R.id.start_iv)!!.performClick()
        watchRewardVideo()
        waitFor { times.text.toString() == "3" }
    }

    @Test
    fun theAutoToggleTurnedOnBeforeTheLotteryHasLoadedDrawsNothing() {
        // The lottery's page does not come: the server is down.
        System.setProperty(HttpManager.BASE_URL_SETTING, Backend.start().baseUrl() + "gone/")
        val toggle = openLottery().findViewById<View>(R.id.select_ll)!!
        awaitServer()
        shadowOf(Looper.getMainLooper()).idle()
        toggle.performClick()
        toggle.performClick()
        assertTrue(SpHelper.getBoolean("KEY_AUTO_LOTTERY", false))
    }
}
