/*
 * Walks the home page through the day's sign-in into the lottery dialog, against a backend whose
 * state is seeded before launch and read back after each step. The seeded state turns the lottery
 * on, gives one draw and queues 3 as the next result. The test then checks the nine cells and the
 * draws left, spins, buys three draws with a reward video and taps the withdrawal row. Money and
 * withdrawals in the state are in cents, so the 0.5元 cell shows there as 50.
 */
package com.ralrolio.common_business.ninelottery_zfb

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import backend.Backend
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.tap
import com.garrilix.common.bean.ZfbLotteryData
import com.garrilix.walk.guide.resetOnboarding
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.resetEventBus
import com.ralrolio.common_business.R
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AdSwitchConfig

@RunWith(RobolectricTestRunner::class)
class NineLotteryAnimDialogTest {

    @After
    fun close() = closeAll()

    /** Taps [id] in the dialog showing it, once the popups' animations are over. */
    private fun tapIn(id: Int) {
        waitFor { dialogWith(id) != null }
        // The dialog is looked up again after the idle rather than kept from waitFor, and the !!
        // fails the test if it has gone meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(dialogWith(id)!!.findViewById(id)!!)
    }

    @Test
    fun afterTheDaysSignInTheHomePageOpensItWhichSpinsToTheDrawnCellAddsDrawsThroughTheAdAndWithdrawsToAlipay() {
        val state = Backend.start().state()
        resetEventBus()
        resetOnboarding()
        AdSwitchConfig.config = AdSwitchConfig()
        TTAdSdk.setFill(true)
        state.zfbLotterySwitch = true
        state.zfbDraws = 1
        // The queued 3 is the third cell, the adapter's index 2 asserted below: 0.5元, or 50 in the
        // state.
        state.zfbNext.add(3)
        // The day's sign-in binds Alipay first, upon which the home page reloads the app's config.
        val home = launch(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        // The onboarding's gold red packet waits while the header's 签到领现金 opens the day's sign-in.
        waitFor { dialogWith(R.id.titleTv) != null && home.findViewById<View>(R.id.task_lay_right_top)!!.isShown }
        tap(home.findViewById(R.id.task_lay_right_top)!!)
        tapIn(R.id.signInBtn)
        tapIn(R.id.tv_confirm)
        // The sign-in's confirm pays out 30 cents, which stays first in the withdrawal list
        // checked at the end.
        waitFor { state.withdrawals == listOf(30) }
        tapIn(R.id.tv_cancel)

        waitFor { dialogWith(R.id.zfb_lottery_grid) != null }
        val dialog = dialogWith(R.id.zfb_lottery_grid)!!
        val grid = dialog.findViewById<GridView>(R.id.zfb_lottery_grid)!!
        val times = dialog.findViewById<TextView>(R.id.zfb_residue_times)!!
        // The adapter fills after the dialog shows, so the wait covers all nine cells and the one
        // seeded draw.
        waitFor { grid.adapter.count == 9 && times.text.startsWith("剩余1次") }
        assertEquals("0.5元", (grid.adapter.getItem(2) as ZfbLotteryData).title)

        tap(dialog.findViewById(R.id.zfb_start_iv)!!)
        waitFor { ShadowToast.getTextOfLatestToast() == "恭喜抽中0.5元" }
        // Two laps at least, then the cell drawn (the third, top right) is lit.
        assertTrue((grid.adapter.getItem(2) as ZfbLotteryData).select)
        waitFor { times.text.toString() == "剩余0次，已抽得0.5元，提现到支付宝" }
        assertEquals(50, state.money)

        // With no draws left the start button plays the video that adds three.
        tap(dialog.findViewById(R.id.zfb_start_iv)!!)
        watchRewardVideo()
        // Zero draws left plus the video's three gives 剩余3次.
        waitFor { times.text.startsWith("剩余3次") }

        tap(dialog.findViewById(R.id.zfb_select_ll)!!)
        waitFor { dialogWith(R.id.tv_amount) != null }
        assertEquals("+0.5", dialogWith(R.id.tv_amount)!!.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
        // The row withdraws the 0.5元 drawn, appended after the sign-in's 30.
        assertEquals(listOf(30, 50), state.withdrawals)
    }
}
