package com.garrilix.walk.dialogk

import android.Manifest
import android.os.Looper
import android.widget.TextView
import backend.Backend
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.signin.CalendarProvider
import com.garrilix.walk.utils.CalendarRemindHelper
import com.lxj.xpopup.XPopup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.JsonUtils

/** J32: the withdrawal success popup, shown as the home page shows its popups (XPopup's builder). */
@RunWith(RobolectricTestRunner::class)
class KNewTxSuccessDialogTest {
    @After
    fun close() = closeAll()

    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        Backend.start()
        Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
        activity = build(HomeActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(json: String, callback: (Int) -> Unit): KNewTxSuccessDialog {
        val dialog = KNewTxSuccessDialog(activity, JsonUtils.fromJson(json, WithdrawResult::class.java), callback)
        XPopup.Builder(activity).asCustom(dialog).show()
        idle()
        return dialog
    }

    @Test
    fun showsTheWithdrawalAndAddsTheReminderOnceBeforeClosing() {
        var closed = -1
        val dialog = show("""{"money":"0.3","withdraw_tips":"提现成功","withdraw_tips2":"已打款到支付宝","txType":2,"showCalendarRemind":true}""") { closed = it }
        assertEquals("提现成功", dialog.findViewById<TextView>(R.id.titleTv)!!.text.toString())
        assertEquals("+0.3", dialog.findViewById<TextView>(R.id.moneyTv)!!.text.toString())
        val button = dialog.findViewById<TextView>(R.id.submitBtnTv)!!
        assertEquals("提醒我明日签到", button.text.toString())

        button.performClick()
        idle()
        assertTrue(CalendarRemindHelper.isRemindAdded(activity))
        assertEquals("继续赚钱", button.text.toString())
        assertTrue(dialog.isShow)

        button.performClick()
        idle()
        assertEquals(0, closed)
        assertFalse(dialog.isShow)
    }

    @Test
    fun aBigWithdrawalOpensCustomerService() {
        val dialog = show("""{"money":"200","is_big":true,"detx_btn_text":"联系客服","waiter_url":"https://kf.example/chat"}""") {}
        val button = dialog.findViewById<TextView>(R.id.submitBtnTv)!!
        assertEquals("联系客服", button.text.toString())
        button.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals("https://kf.example/chat", started.getStringExtra("Url"))
    }
}
