/*
 * Drives the shared withdraw flow from the nine-grid lottery's cash result, against a backend that
 * starts each test with one draw and a bound Alipay account. The withdraw helper queues the drawn
 * cell, opens the lottery, taps the cash dialog's open button, chooses Alipay, and returns the
 * fragment's view model. Each test then answers whatever step the backend asks for next: binding,
 * the captcha or the prepay video. Finally it checks the success dialog's amount and the
 * withdrawals the backend recorded, or the refusal toast.
 */
package com.ralrolio.common_business.ninelottery

import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.Backend
import backend.State
import com.garrilix.answer.fragment.closeAll
import com.ralrolio.common_business.R
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.ninelottery.ui.NineLotteryFragment
import com.ralrolio.common_business.ninelottery.viewmodel.NineLotteryViewModel
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The common withdraw flow, as the nine-grid lottery's cash result runs it. */
@RunWith(RobolectricTestRunner::class)
class LotteryWithdrawTest {
    @After
    fun close() = closeAll()

    private lateinit var state: State

    @Before
    fun setUp() {
        state = Backend.start().state()
        // One draw, so the queued cell is the only result.
        state.lotteryDraws = 1
        state.accounts["zfb"] = "2088001"
    }

    /** Draws [cell], opens its cash ([meanwhile] the cash is offered) and picks Alipay where the pay type is asked. */
    private fun withdraw(cell: Int, meanwhile: () -> Unit = {}): NineLotteryViewModel {
        // In these tests cell 2 ends in 0.3 yuan (30) and cell 6 in 1 yuan (100).
        state.lotteryNext.add(cell)
        val lottery = openLottery().supportFragmentManager.fragments.filterIsInstance<NineLotteryFragment>().single()
        waitFor { dialogWith(R.id.openIv) != null }
        // meanwhile runs after the cash is offered but before it is opened, so state changed there
        // is what the server sees when the withdrawal arrives.
        meanwhile()
        dialogWith(R.id.openIv)!!.findViewById<View>(R.id.openIv)!!.performClick()
        waitFor { dialogWith(R.id.zfbBtn) != null }
        dialogWith(R.id.zfbBtn)!!.findViewById<View>(R.id.zfbBtn)!!.performClick()
        return lottery.mViewModel
    }

    private fun succeeded(amount: String) {
        // dialogWith picks the last showing dialog that holds tv_amount, wherever it sits among
        // the shown dialogs.
        waitFor { dialogWith(R.id.tv_amount) != null }
        assertEquals(amount, dialogWith(R.id.tv_amount)!!.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
    }

    @Test
    fun theOpenButtonWithdrawsToTheChosenAccountAndEndsInTheSuccessDialog() {
        withdraw(2)
        succeeded("0.3元")
        assertEquals(listOf(30), state.withdrawals)
    }

    @Test
    fun aWithdrawalTheServerRefusesSaysWhyAndEndsTheAttempt() {
        // The money won is gone by the time the user withdraws it.
        val lottery = withdraw(2) { state.money = 0 }
        waitFor { ShadowToast.getTextOfLatestToast() == "余额不足" }
        // The refusal ends the attempt: the view model no longer reports a withdrawal in progress.
        assertFalse(lottery.isWithdrawing())
    }

    @Test
    fun anUnboundAccountIsBoundFromPayBindDialogAndTheWithdrawalGoesOn() {
        // With no account bound, the flow shows the pay-bind dialog before it withdraws.
        state.accounts.clear()
        withdraw(2)
        waitFor { dialogWith(R.id.bindBtn) != null }
        dialogWith(R.id.bindBtn)!!.findViewById<View>(R.id.bindBtn)!!.performClick()
        succeeded("0.3元")
        assertTrue(state.accounts.containsKey("zfb"))
        assertEquals(listOf(30), state.withdrawals)
    }

    @Test
    fun aBigAmountAskingForTheCaptchaShowsTheVerifyDialogThenPassesTheCaptcha() {
        // With withdrawCaptcha on, the backend asks to verify the 1 yuan that cell 6 gives.
        state.withdrawCaptcha = true
        val lottery = withdraw(6)
        waitFor { dialogWith(R.id.verify_btn) != null }
        dialogWith(R.id.verify_btn)!!.findViewById<View>(R.id.verify_btn)!!.performClick()
        succeeded("1元")
        // The captcha went on by the entry the flow came in by (the pay type's).
        assertEquals(1, lottery.getWithdrawType())
        assertEquals(1, state.captchaTokens.size)
        assertEquals(listOf(100), state.withdrawals)
    }

    @Test
    fun aPrepayRunsTheWithdrawVideoThenTheFinalWithdrawal() {
        state.withdrawPrepay = true
        withdraw(2)
        waitFor { dialogWith(R.id.flAdContainer) != null }
        // Nothing is withdrawn while the prepay ad dialog shows; the money moves only after the
        // video.
        assertEquals(emptyList<Int>(), state.withdrawals)
        // The user reads it a while, then closes it: the withdraw video plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        dialogWith(R.id.flAdContainer)!!.findViewById<View>(R.id.closeIv)!!.performClick()
        // Waits for the player, plays it for PLAY_MS and taps its close view.
        watchRewardVideo()
        succeeded("0.3元")
        assertEquals(listOf(30), state.withdrawals)
    }
}
