/*
 * Drives the red home's sign page against a backend started in setUp for each test, with
 * ClickUtils reset. The first test signs in and checks the task rows, the +0.30元 result and the
 * cash shown before and after the result dialog. The second test prepares a phone number and a
 * WeChat account and signs in the same way. It then walks the withdrawal's chain of dialogs: pay
 * type closed, pay type confirmed by two quick taps, first withdrawal, payment request, success.
 * The same ensure_tv id signs in, then opens the withdrawal once it reads 立即提现, and popup finds
 * each dialog of the chain by an id it must hold.
 */
package com.ralrolio.common_business.redenveloprain

import android.Manifest
import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import backend.Backend
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.redenveloprain.activity.RedHomeActivity
import com.ralrolio.common_business.R
import com.ralrolio.common_business.waitFor
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RedEnvelopRainSignTest {
    @After
    fun close() = closeAll()

    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        // Each test starts with the click guard cleared; the second test relies on that guard when
        // two quick taps open one dialog.
        ClickUtils.reset()
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The popup on top, once it has the view [id]. */
    private fun popup(id: Int): View {
        // A dismissed dialog can stay the latest one, so the wait also requires it to be showing
        // and to hold the id.
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true }
        return ShadowDialog.getLatestDialog().findViewById(id)!!
    }

    /** The red home as the daily tasks open it, its rain invitation put off: the sign page. */
    private fun openSignPage(): RedHomeActivity {
        val home = build(RedHomeActivity::class.java).setup().get()
        // Clicking the launch dialog's binding view puts the invitation off; two rows in the task
        // layout mark the page as loaded.
        ShadowDialog.getLatestDialog().findViewById<View>(com.garrilix.walk.R.id.binding)!!.performClick()
        waitFor { home.findViewById<LinearLayout>(R.id.red_task_layout)!!.childCount == 2 }
        return home
    }

    @Test
    fun theSignCountsTheCashUpAndListsTheTasks() {
        val home = openSignPage()
        val tasks = home.findViewById<LinearLayout>(R.id.red_task_layout)!!
        // Row 1 is the rain task: before any rain its progress reads 0/3 and the cash reads 0.00.
        assertEquals("完成3次红包雨", tasks.getChildAt(1).findViewById<TextView>(R.id.item_content_tv)!!.text.toString())
        assertEquals("0/3", tasks.getChildAt(1).findViewById<TextView>(R.id.item_progress_tv)!!.text.toString())
        assertEquals("0.00", home.findViewById<TextView>(R.id.money_tv)!!.text.toString())

        home.findViewById<View>(R.id.ensure_tv)!!.performClick()
        waitFor { home.findViewById<View>(R.id.sign_second_layout)!!.visibility == View.VISIBLE }
        assertEquals("+0.30元", home.findViewById<TextView>(R.id.result_right_money_tv)!!.text.toString())
        // The 30 cents in the state is the +0.30元 shown.
        assertEquals(30, backend.state().money)
        // The result's dialog goes on through the click aspect, and the page shows the new cash.
        popup(R.id.ensure_tv).performClick()
        waitFor { home.findViewById<TextView>(R.id.money_tv)!!.text.toString() == "0.30" }
        assertEquals("立即提现", home.findViewById<TextView>(R.id.ensure_tv)!!.text.toString())
    }

    @Test
    fun theWithdrawalChecksThePhoneAndTheCaptchaThenPaysAfterThePayment() {
        val app = RuntimeEnvironment.getApplication()
        // The permissions and the line number give the app the phone's own number, which the
        // backend has recorded by the payment step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setLine1Number("13800138000")
        // A bound WeChat account lets the withdrawal pay out, shown later as 打款到微信.
        backend.state().accounts["wx"] = "wx_openid"
        val home = openSignPage()
        home.findViewById<View>(R.id.ensure_tv)!!.performClick()
        popup(R.id.ensure_tv).performClick()
        waitFor { home.findViewById<TextView>(R.id.money_tv)!!.text.toString() == "0.30" }

        // The pay type's dialog: its close calls back 0 and nothing follows.
        home.findViewById<View>(R.id.ensure_tv)!!.performClick()
        popup(R.id.close_iv).performClick()
        // One second of idling lets the close run before the check that no dialog is left showing.
        idleFor(1000)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Its button calls back 1, once for two fast taps: the first withdrawal's dialog.
        home.findViewById<View>(R.id.ensure_tv)!!.performClick()
        val confirm = popup(R.id.ensure_tv)
        // Shown dialogs are counted before both taps; exactly one more afterwards means the second
        // tap opened nothing.
        val shown = ShadowDialog.getShownDialogs().size
        confirm.performClick()
        confirm.performClick()
        assertEquals("首次提现", (popup(R.id.out_top_tv) as TextView).text.toString())
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)

        popup(R.id.ensure_tv).performClick()
        // The phone's own number and the captcha pass; the server asks for the payment first.
        waitFor { (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.out_top_tv))?.text?.toString() == "提现需先支付0.01元验证账户" }
        assertEquals("13800138000", backend.state().phone)
        // At the payment request nothing has been paid yet; only the confirm below records the 30
        // cents.
        assertTrue(backend.state().withdrawals.isEmpty())
        popup(R.id.ensure_tv).performClick()
        waitFor { (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.out_top_tv))?.text?.toString() == "提现成功" }
        assertEquals("0.30元已打款到微信", (popup(R.id.top_text_tv) as TextView).text.toString())
        assertEquals(listOf(30), backend.state().withdrawals)
        popup(R.id.ensure_tv).performClick()
        waitFor { home.findViewById<TextView>(R.id.money_tv)!!.text.toString() == "0.00" }
    }
}
