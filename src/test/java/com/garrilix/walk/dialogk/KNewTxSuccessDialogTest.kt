/*
 * Drives the withdrawal success popup shown after the header's zero-threshold packet pays into a
 * bound Alipay account. start seeds the bound account, clears the event bus, installs
 * CalendarProvider under the com.android.calendar authority and grants calendar and phone-state
 * permissions, so the popup's reminder button can write an event the test counts. payPacket
 * follows the user's steps: launch, tap the left-bottom header slot, tap the packet's button and
 * watch the reward video. It then waits for the popup, found by its top icon, and idles once so
 * its binding has run.
 */
package com.garrilix.walk.dialogk

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import backend.Backend
import backend.State
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.tap
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.resetEventBus
import com.garrilix.walk.signin.CalendarProvider
import com.garrilix.walk.utils.CalendarRemindHelper
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The withdrawal success popup over the home page, after the zero-threshold packet's payment to Alipay. */
@RunWith(RobolectricTestRunner::class)
class KNewTxSuccessDialogTest {
    private lateinit var state: State
    private lateinit var activity: HomeActivity
    private lateinit var calendar: CalendarProvider

    @Before
    fun start() {
        state = Backend.start().state()
        state.accounts["zfb"] = "2088001"
        resetEventBus()
        // The provider's tables are read back at the end to count the calendar events written.
        calendar = Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun close() = closeAll()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the header's zero-threshold packet: its money goes to the bound Alipay account and the popup shows. */
    private fun payPacket(): android.app.Dialog {
        activity = launch(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        waitFor { activity.findViewById<View>(R.id.task_lay_left_bottom)?.visibility == View.VISIBLE }
        tap(activity.findViewById(R.id.task_lay_left_bottom)!!)
        waitFor { dialogWith(R.id.btnLay) != null }
        tap(dialogWith(R.id.btnLay)!!.findViewById(R.id.btnLay)!!)
        watchRewardVideo()
        waitFor { dialogWith(R.id.topIv) != null }
        idle()
        return dialogWith(R.id.topIv)!!
    }

    @Test
    fun showsTheAlipayPaymentWithTheServersTipsAndAddsTheReminderOnceBeforeClosing() {
        state.withdrawRemind = true
        val dialog = payPacket()
        // 30 cents paid, shown as 0.3 in the description and +0.3 in the amount.
        assertEquals(listOf(30), state.withdrawals)
        assertEquals(R.mipmap.tx_icon_zfb_blue, shadowOf(dialog.findViewById<ImageView>(R.id.topIv)!!.drawable).createdFromResId)
        assertEquals("提现成功", dialog.findViewById<TextView>(R.id.titleTv)!!.text.toString())
        assertEquals("0.3元已打款到支付宝", dialog.findViewById<TextView>(R.id.desTv)!!.text.toString())
        assertEquals("+0.3", dialog.findViewById<TextView>(R.id.moneyTv)!!.text.toString())
        val button = dialog.findViewById<TextView>(R.id.submitBtnTv)!!
        assertEquals("提醒我明日签到", button.text.toString())

        // The first tap adds the reminder and relabels the button, and the second closes the
        // popup; a single row in events afterwards shows the reminder was written once.
        button.performClick()
        idle()
        assertTrue(CalendarRemindHelper.isRemindAdded(activity))
        assertEquals("继续赚钱", button.text.toString())
        button.performClick()
        idle()
        assertNull(dialogWith(R.id.topIv))
        assertEquals(1, calendar.tables["events"]!!.size)
    }

    @Test
    fun aBigWithdrawalOpensCustomerService() {
        // A big-withdrawal threshold of 30 cents makes this 30-cent payment count as big, so the
        // button offers customer service instead of the reminder.
        state.withdrawBigCents = 30
        val button = payPacket().findViewById<TextView>(R.id.submitBtnTv)!!
        assertEquals("联系客服", button.text.toString())
        button.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals("https://walk.example/waiter", started.getStringExtra("Url"))
    }
}
