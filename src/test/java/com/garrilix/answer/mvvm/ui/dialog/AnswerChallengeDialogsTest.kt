package com.garrilix.answer.mvvm.ui.dialog

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import backend.Backend
import com.garrilix.answer.R
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.tap
import com.garrilix.answer.mvvm.ui.fragment.AnswerLotteryFragment
import com.garrilix.common.bean.ccy.RedPackageBean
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

/** The idiom challenge's dialogs, shown as the challenge page shows them (XPopup's builder, asCustom). */
@RunWith(RobolectricTestRunner::class)
class AnswerChallengeDialogsTest {
    init {
        Backend.start()
    }

    /** A page of the challenge to show the dialogs over. */
    private val page: Activity = launch(BaseReplaceFragmentActivity::class.java,
        BaseReplaceFragmentActivity.createIntent(AnswerLotteryFragment(), RuntimeEnvironment.getApplication()))

    @After
    fun close() = closeAll()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theCashPacketShowsItsMoneyAndBalanceAndItsButtonReloadsTheChallenge() {
        var reloaded = 0
        val dialog = AnswerCashPacketDialog(page, RedPackageBean(gold = "0.58", red_msg = "闯过第3关", balance = "12.5")) { reloaded++ }
        XPopup.Builder(page).asCustom(dialog).show()
        idle()
        assertEquals("0.58元", dialog.findViewById<TextView>(R.id.moneyTv)!!.text.toString())
        assertEquals("闯过第3关", dialog.findViewById<TextView>(R.id.levelTxTv)!!.text.toString())
        assertEquals("账户余额：12.5元", dialog.findViewById<TextView>(R.id.userRedTv)!!.text.toString())

        tap(dialog.findViewById(R.id.submitTv)!!)
        idle()
        assertEquals(1, reloaded)
        assertFalse(dialog.isShow)
    }
}
