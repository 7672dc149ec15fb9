/*
 * Shows the idiom challenge's cash-packet and back dialogs over a lottery page, through XPopup's
 * builder as the challenge does, and checks their texts, buttons and callbacks. Each test builds a
 * dialog from a bean and a callback, shows it and drains the main looper so the popup is laid out.
 * It then taps a button and checks what the callback received and that the dialog closed.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.Backend
import com.garrilix.answer.R
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.tap
import com.garrilix.answer.mvvm.ui.fragment.AnswerLotteryFragment
import com.garrilix.common.bean.ccy.RedPackageBean
import com.garrilix.common.bean.qcjb.AnswerBackBean
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The idiom challenge's dialogs, shown as the challenge page shows them (XPopup's builder, asCustom). */
@RunWith(RobolectricTestRunner::class)
class AnswerChallengeDialogsTest {
    init {
        // Kotlin runs initializers in declaration order, so this block runs before page is set and
        // the backend is up when the lottery page launches.
        Backend.start()
    }

    /** A page of the challenge to show the dialogs over. */
    private val page: Activity = launch(BaseReplaceFragmentActivity::class.java,
        BaseReplaceFragmentActivity.createIntent(AnswerLotteryFragment(), RuntimeEnvironment.getApplication()))

    @After
    fun close() = closeAll()

    /**
     * Robolectric's main looper runs posted work only when told; this runs everything due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theCashPacketShowsItsMoneyAndBalanceAndItsButtonReloadsTheChallenge() {
        var reloaded = 0
        val dialog = AnswerCashPacketDialog(page, RedPackageBean(gold = "0.58", red_msg = "闯过第3关", balance = "12.5")) { reloaded++ }
        XPopup.Builder(page).asCustom(dialog).show()
        idle()
        // Amounts are shown with a currency suffix: gold 0.58 becomes 0.58元, and balance 12.5
        // appears inside the balance label.
        assertEquals("0.58元", dialog.findViewById<TextView>(R.id.moneyTv)!!.text.toString())
        assertEquals("闯过第3关", dialog.findViewById<TextView>(R.id.levelTxTv)!!.text.toString())
        assertEquals("账户余额：12.5元", dialog.findViewById<TextView>(R.id.userRedTv)!!.text.toString())

        tap(dialog.findViewById(R.id.submitTv)!!)
        idle()
        // One tap calls the reload callback exactly once and dismisses the popup.
        assertEquals(1, reloaded)
        assertFalse(dialog.isShow)
    }

    @Test
    fun theBackDialogContinuesToItsOfferOrLeavesAndCountsDownTheRedPack() {
        val chosen = mutableListOf<String>()
        // Type 2 shows the tip's second text as its description; its submit button passes qcj to
        // the callback and closes the dialog.
        val draw = AnswerBackDialog(page, AnswerBackBean.Outres(2, AnswerBackBean.TipObj("再抽一次吧", "还有1次抽奖"))) { chosen.add(it) }
        XPopup.Builder(page).asCustom(draw).show()
        idle()
        assertEquals("还有1次抽奖", draw.findViewById<TextView>(R.id.desTv)!!.text.toString())
        tap(draw.findViewById(R.id.submitBtnIv)!!)
        idle()
        assertFalse(draw.isShow)

        // Type 5 counts down in its title and hides the submit button. After 2.5 s of looper time
        // the title has dropped three seconds, from 05:30 to 05:27, and cancelling passes finish.
        val red = AnswerBackDialog(page, AnswerBackBean.Outres(5, AnswerBackBean.TipObj("红包剩余05:30过期"))) { chosen.add(it) }
        XPopup.Builder(page).asCustom(red).show()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals("红包剩余05:27过期", red.findViewById<TextView>(R.id.titleTv)!!.text.toString())
        assertEquals(View.GONE, red.findViewById<View>(R.id.submitBtnIv)!!.visibility)
        tap(red.findViewById(R.id.cancelBtnTv)!!)
        idle()
        assertEquals(listOf("qcj", "finish"), chosen)
        assertFalse(red.isShow)
    }
}
