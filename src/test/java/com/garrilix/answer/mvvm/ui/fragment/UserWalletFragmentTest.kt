/*
 * Drives the task wallet against the fake backend, either opened straight in the fragment host or
 * reached from the answering page. Each test seeds money, answer level, bound account, lives or
 * challenge status, then taps one withdraw task's status button through row. It checks what the
 * backend recorded (withdrawals, the stored phone, captcha tokens, lives or challenge status) and
 * the dialogs and toasts shown on the way.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.Manifest
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.garrilix.answer.R
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.openAnswering
import com.garrilix.answer.fragment.tap
import com.garrilix.answer.fragment.view
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.common.event.AdPositionConst
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import com.common.withdraw.answerWeChatAuth
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserWalletFragmentTest {
    /**
     * Balance in hundredths: 100 shows as 1, and after the 30 task it shows 0.7.
     */
    private val state = Backend.start().state().apply { money = 100 }

    @After
    fun close() = closeAll()

    /**
     * Hosts the wallet fragment directly, without going through the answering page.
     */
    private fun openWallet() = launch(BaseReplaceFragmentActivity::class.java,
        BaseReplaceFragmentActivity.createIntent(UserWalletFragment(), RuntimeEnvironment.getApplication()))

    /** The status button of the withdraw task at [position], once the tasks are shown. */
    private fun BaseReplaceFragmentActivity.row(position: Int): TextView {
        // Rows exist only once laid out, so the wait comes before the lookup.
        val list = view<RecyclerView>(R.id.rvWithdrawTask)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.stv_status_btn)!!
    }

    private fun dialogText(id: Int) = dialogWith(id)!!.findViewById<TextView>(id)!!

    @Test
    fun theAnsweringPageOpensTheWalletWhoseReadyTaskWithdrawsInTwoStepsThenGoesBackToAnswering() {
        // At answer level 2 the first task is ready to withdraw and the second still asks for
        // answering.
        state.answerLevel = 2
        state.accounts["wx"] = "wx_1"
        val answering = openAnswering()
        waitFor { answering.view<TextView>(R.id.txMoneyTv).text.isNotEmpty() }
        tap(answering.view(R.id.toTxIv))
        // Robolectric records the wallet's intent without starting it, so the test launches it
        // itself.
        val wallet = launch(BaseReplaceFragmentActivity::class.java, shadowOf(answering).nextStartedActivity)
        waitFor { wallet.view<TextView>(R.id.tvMoney).text == "1" }
        assertEquals("立即提现", wallet.row(0).text.toString())
        assertEquals("去答题", wallet.row(1).text.toString())

        tap(wallet.row(0))
        // Tapping the ready task withdraws 30 and shows the done dialog; the balance then falls
        // from 1 to 0.7.
        waitFor { state.withdrawals == listOf(30) && dialogWith(R.id.actionTv) != null }
        assertEquals("0.3元已提现到微信账户", dialogText(R.id.contentTv).text.toString())
        waitFor { wallet.view<TextView>(R.id.tvMoney).text == "0.7" }

        tap(dialogText(R.id.actionTv))
        // The dialog's action goes back to answering: it opens the host with
        // AnswerIdiomNewFragment named in its fragment extra.
        assertEquals(AnswerIdiomNewFragment::class.java.name, shadowOf(wallet).nextStartedActivity.getStringExtra("fragment"))
    }

    @Test
    fun aTaskAskingForThePhoneCheckAndAVideoRunsBothBetweenItsTwoSteps() {
        state.answerLevel = 6
        state.accounts["wx"] = "wx_1"
        val app = RuntimeEnvironment.getApplication()
        // Granting both phone permissions and setting the line number lets the phone check read
        // 13800000000, which the backend then stores.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("13800000000")
        val wallet = openWallet()
        // The third task, ready at level 6, runs the phone check and a reward video between its
        // two steps before 100 is withdrawn.
        tap(wallet.row(2))
        watchRewardVideo()
        waitFor { state.withdrawals == listOf(100) && dialogWith(R.id.actionTv) != null }
        assertEquals("13800000000", state.phone)
        // Once paid, the row's status reads as withdrawn.
        waitFor { wallet.row(2).text.toString() == "已提现" }
    }

    @Test
    fun aBalanceBelowTheTaskToasts() {
        // A balance of 10 is under the first task's 30, so the tap only toasts and nothing is
        // recorded.
        state.money = 10
        state.answerLevel = 2
        state.accounts["wx"] = "wx_1"
        val wallet = openWallet()
        tap(wallet.row(0))
        assertEquals("账户余额不足\n无法提现", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Int>(), state.withdrawals)
    }

    @Test
    fun anUnboundAccountIsBoundThroughWeChatFirst() {
        state.answerLevel = 2
        val wallet = openWallet()
        tap(wallet.row(0))
        // With no account bound, the task first asks for WeChat authorization; code c1 binds
        // wx_c1, and the 30 is then withdrawn.
        answerWeChatAuth(wallet, "c1", "${AdPositionConst.BIND_WX}")
        waitFor { state.withdrawals == listOf(30) }
        assertEquals("wx_c1", state.accounts["wx"])
    }

    @Test
    fun aTaskAskingForTheCaptchaPassesItBeforeStepTwo() {
        // At level 4 the second task is the ready one and asks for the captcha; one token and a
        // withdrawal of 50 follow.
        state.answerLevel = 4
        state.accounts["wx"] = "wx_1"
        val wallet = openWallet()
        tap(wallet.row(1))
        waitFor { state.withdrawals == listOf(50) }
        assertEquals(1, state.captchaTokens.size)
    }

    @Test
    fun aTaskToAnswerWithNoLivesOffersTheFreeLives() {
        // With no lives, the first task's dialog offers free lives, which bring the count to 3.
        state.lives = 0
        val wallet = openWallet()
        tap(wallet.row(0))
        waitFor { dialogWith(R.id.actionTv) != null }
        tap(dialogText(R.id.actionTv))
        waitFor { state.lives == 3 }
        waitFor { ShadowToast.getTextOfLatestToast() == "免费领能量成功" }
    }

    @Test
    fun theChallengeSignUpOpensTheChallenge() {
        // Status 1 sends the first task to the sign-up rules; their action sets status 2 and opens
        // the challenge activity.
        state.bmCgStatus = 1
        val wallet = openWallet()
        tap(wallet.row(0))
        waitFor { dialogWith(R.id.rulesTv) != null }
        tap(dialogText(R.id.actionTv))
        waitFor { state.bmCgStatus == 2 }
        waitFor { shadowOf(wallet).peekNextStartedActivity() != null }
        assertEquals(AnswerQYActivity::class.java.name, shadowOf(wallet).nextStartedActivity.component?.className)
    }
}
