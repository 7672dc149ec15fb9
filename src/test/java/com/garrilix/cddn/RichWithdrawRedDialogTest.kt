package com.garrilix.cddn

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garrilix.cddn.ui.dialog.RichWithdrawRedDialog
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RichWithdrawRedDialogTest {

    /** Lets time pass on the main thread until [done], within a bound. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        throw AssertionError("timed out")
    }

    @Test
    fun playsShowsTheMoneyThenTheSecondDialogWhoseAnswerClosesIt() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var closed = false
        val dialog = RichWithdrawRedDialog.show(activity, "0.30", "恭喜获得提现红包", 100f, 200f) { closed = true }
        val money = dialog.findViewById<TextView>(R.id.tv_money)!!
        waitFor { money.visibility == View.VISIBLE }
        assertEquals("0.30", money.text.toString())

        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_confirm) != null }
        val second = ShadowDialog.getLatestDialog()
        assertEquals("恭喜获得提现红包", second.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertFalse(closed)
        second.findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitFor { closed }
        assertFalse(dialog.isShow())
        assertTrue(dialog.findViewById<View>(R.id.fl_ad_container)!!.visibility == View.GONE)
    }
}
