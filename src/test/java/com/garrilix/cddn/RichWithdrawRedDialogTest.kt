/*
 * Drives RichWithdrawRedDialog over a HomeActivity. The dialog first reveals the amount. A second
 * dialog then opens carrying the title, and tapping its confirm button runs the close callback and
 * hides the first dialog together with its ad container. Each step is polled with waitFor because
 * the reveals happen after show returns. closeAll after each test tears down the screens left
 * open.
 */
package com.garrilix.cddn

import android.view.View
import android.widget.TextView
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.cddn.ui.dialog.RichWithdrawRedDialog
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.ralrolio.common_business.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RichWithdrawRedDialogTest {
    @After
    fun close() = closeAll()

    @Test
    fun playsShowsTheMoneyThenTheSecondDialogWhoseAnswerClosesIt() {
        val activity = build(HomeActivity::class.java).setup().get()
        var closed = false
        val dialog = RichWithdrawRedDialog.show(activity, "0.30", "恭喜获得提现红包", 100f, 200f) { closed = true }
        val money = dialog.findViewById<TextView>(R.id.tv_money)!!
        waitFor { money.visibility == View.VISIBLE }
        assertEquals("0.30", money.text.toString())

        // The second dialog is a separate window, so it is reached through ShadowDialog's latest
        // dialog, and the wait keys on its confirm view existing.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_confirm) != null }
        val second = ShadowDialog.getLatestDialog()
        assertEquals("恭喜获得提现红包", second.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // closed is still false here, so the callback is tied to the confirm tap below and not to
        // the second dialog appearing.
        assertFalse(closed)
        second.findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitFor { closed }
        assertFalse(dialog.isShow())
        assertTrue(dialog.findViewById<View>(R.id.fl_ad_container)!!.visibility == View.GONE)
    }
}
