/*
 * Shows NewerSignInDialog and KNewSignInTaskDialog through XPopup on a set-up HomeActivity, with
 * the in-memory calendar provider and calendar permissions granted. Each dialog takes a week of
 * data and two callbacks: the first for closing, and the second receiving the DailyGold that was
 * signed. The tests check the seven-row list and the reminder switch writing an event into the
 * provider. They also check that the sign button hands back today's entry and dismisses the
 * dialog, and that the close button calls the close callback. idle() runs queued main-looper work
 * after each show and click, so that views and dismissals settle before the asserts.
 */
package com.garrilix.walk.signin

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.dialogk.KNewSignInTaskDialog
import com.garrilix.walk.dialogk.NewerSignInDialog
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.utils.CalendarRemindHelper
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The two sign-in popups, as the home page opens them (XPopup's builder, asCustom, show). */
@RunWith(RobolectricTestRunner::class)
class SignInPopupsTest {
    @After
    fun close() = closeAll()

    private lateinit var activity: HomeActivity
    /**
     * Kept so the tests can read the rows that the reminder switch inserts.
     */
    private lateinit var calendar: CalendarProvider

    @Before
    fun start() {
        Backend.start()
        calendar = Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
        activity = build(HomeActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Seven days, day 2 today; day 1 signed, and today too when [todaySigned]. */
    private fun week(todaySigned: Boolean) = SignInDataHomeBean().apply {
        daily_gold = (1..7).map { d ->
            SignInDataHomeBean.DailyGold().apply {
                day = d; money = d * 0.5f; is_today = d == 2
                is_signed = if (d == 1 || (d == 2 && todaySigned)) 1 else 0
                jlsp_num = if (d == 2) 1 else 0
            }
        }
    }

    @Test
    fun newerSignInShowsTheDaysSignsTodayOnlyUnsignedAndSwitchesTheReminder() {
        var signed: SignInDataHomeBean.DailyGold? = null
        var closed = false
        val data = week(todaySigned = false)
        val dialog = XPopup.Builder(activity).asCustom(NewerSignInDialog(activity, data, { closed = true }, { signed = it }))
        dialog.show()
        idle()
        val days = dialog.findViewById<RecyclerView>(R.id.signInRecyclerView)!!
        // One row for each day of the week.
        assertEquals(7, days.adapter!!.itemCount)
        assertEquals("看视频签到", dialog.findViewById<TextView>(R.id.signInBtn)!!.text.toString())

        // The first tap adds the reminder.
        dialog.findViewById<SwitchCompat>(R.id.remindSwitch)!!.performClick()
        idle()
        // The reminder leaves exactly one row in the events table, and the dialog's state label
        // switches to its on text.
        assertTrue(CalendarRemindHelper.isRemindAdded(activity))
        assertEquals("签到提醒", calendar.tables["events"]!!.values.single().getAsString("title"))
        assertEquals("已成功添加至日历", ShadowToast.getTextOfLatestToast())
        assertEquals("开", dialog.findViewById<TextView>(R.id.remindStateTv)!!.text.toString())

        dialog.findViewById<View>(R.id.signInBtn)!!.performClick()
        // assertSame checks that the callback gets the very DailyGold object from the data: index
        // 1 is day 2, which is today.
        assertSame(data.daily_gold[1], signed)
        idle()
        assertFalse(dialog.isShow)
        // One more second lets the dismissal finish, after which the dialog is off EventBus.
        // Signing never called the close callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(EventBus.getDefault().isRegistered(dialog))
        assertFalse(closed)

        // No day is today: the sign button does nothing.
        signed = null
        // With is_today false on every day, there is no day to sign.
        val noToday = week(todaySigned = false).apply { daily_gold.forEach { it.is_today = false } }
        val none = XPopup.Builder(activity).asCustom(NewerSignInDialog(activity, noToday, {}, { signed = it }))
        none.show()
        idle()
        // ClickUtils is reset just before this tap, so earlier clicks in the test have no bearing
        // on whether this one is taken.
        ClickUtils.reset()
        none.findViewById<View>(R.id.signInBtn)!!.performClick()
        assertNull(signed)

        // Today already signed: the sign button does nothing; close calls back.
        signed = null
        val again = XPopup.Builder(activity).asCustom(NewerSignInDialog(activity, week(todaySigned = true), { closed = true }, { signed = it }))
        again.show()
        idle()
        // With today already signed, the sign tap leaves signed null.
        again.findViewById<View>(R.id.signInBtn)!!.performClick()
        assertNull(signed)
        again.findViewById<View>(R.id.closeIv)!!.performClick()
        assertTrue(closed)
    }

    @Test
    fun signInTaskShowsTheDaysSignsTodayAndAddsTheReminder() {
        var signed: SignInDataHomeBean.DailyGold? = null
        var closed = false
        val data = week(todaySigned = false)
        val dialog = XPopup.Builder(activity).asCustom(KNewSignInTaskDialog(activity, data, { closed = true }, { signed = it }))
        dialog.show()
        idle()
        assertEquals(7, dialog.findViewById<RecyclerView>(R.id.signInRv)!!.adapter!!.itemCount)
        // Once the list is built, the seventh entry's itemType must be 1.
        assertEquals(1, data.daily_gold[6].itemType)

        dialog.findViewById<SwitchCompat>(R.id.reminder_sign_switch)!!.performClick()
        // Unlike the other dialog's test, this checks the reminder straight after the tap, with no
        // idling in between.
        assertTrue(CalendarRemindHelper.isRemindAdded(activity))

        dialog.findViewById<View>(R.id.signInBtn)!!.performClick()
        assertSame(data.daily_gold[1], signed)
        idle()
        assertFalse(dialog.isShow)

        // A second dialog with an unsigned week checks that closing calls the first callback.
        val again = XPopup.Builder(activity).asCustom(KNewSignInTaskDialog(activity, week(false), { closed = true }, { }))
        again.show()
        idle()
        again.findViewById<View>(R.id.closeIv)!!.performClick()
        assertTrue(closed)
    }
}
