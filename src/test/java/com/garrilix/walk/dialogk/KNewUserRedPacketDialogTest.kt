/*
 * Drives the new-user red packet dialog under Robolectric, shown through XPopup on a bare
 * FragmentActivity, with every value its callback reports collected in one list. The first popup
 * has the auto-claim fields set, so idling the main looper past its countdown yields a single 1.
 * The second sets only nuser_red_time, so only the watch-video click reports 1, and the close icon
 * reports 0 and dismisses it.
 */
package com.garrilix.walk.dialogk

import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.Backend
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.walk.R
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The new-user red packet claims by itself after the config's seconds, or on its button; close tells 0. */
@RunWith(RobolectricTestRunner::class)
class KNewUserRedPacketDialogTest {
    @After
    fun close() = closeAll()

    @Test
    fun countsDownAndClaimsOnceOrOnTheButtonAndCloses() {
        Backend.start()
        val activity = build(FragmentActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        val results = mutableListOf<Int>()
        val user = AppConfigBean.UserDataBean().apply {
            // The countdown is 3 seconds, but the text asserted right after the first idle already
            // reads 2, so one tick has run by then.
            nuser_red_money = "0.3"; nuser_ad_switch = true; nuserRedSwitch = 1; nuser_red_time = 3
        }
        val dialog = XPopup.Builder(activity).asCustom(KNewUserRedPacketDialog(activity, user) { results += it })
        dialog.show()
        looper.idle()
        assertEquals("0.3元", dialog.findViewById<TextView>(R.id.coin_tv)!!.text.toString())
        val countDown = dialog.findViewById<TextView>(R.id.countDownTv)!!
        assertEquals("观看视频广告领取(2秒后自动领取)", countDown.text.toString())
        // Five seconds is well past the countdown; a list holding exactly one 1 shows the claim
        // fires once, not on every later tick.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(1), results)
        assertEquals("观看视频广告领取(自动领取中...)", countDown.text.toString())

        // No auto claim: only the button claims; the close button tells 0 and closes.
        results.clear()
        val manual = XPopup.Builder(activity).asCustom(KNewUserRedPacketDialog(activity,
            AppConfigBean.UserDataBean().apply { nuser_red_time = 3 }) { results += it })
        manual.show()
        // Same five seconds with the switches left at their defaults: nothing is reported, so here
        // the countdown alone never claims.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(emptyList<Int>(), results)
        manual.findViewById<View>(R.id.watch_video)!!.performClick()
        manual.findViewById<View>(R.id.closeIv)!!.performClick()
        looper.idle()
        // The order 1 then 0 matches button then close; isShow false confirms the close also
        // dismissed the popup.
        assertEquals(listOf(1, 0), results)
        assertFalse(manual.isShow)
    }
}
