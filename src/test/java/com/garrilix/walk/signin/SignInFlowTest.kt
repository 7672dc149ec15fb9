/*
 * Drives the daily sign-in's withdrawal through SignInHelper's singleton on a real HomeActivity,
 * against the test backend. Setup resets the event bus and re-registers the helper. It also resets
 * the reward presenter and the click throttle, turns ad fill on, and installs the in-memory
 * calendar provider. It then creates the home page, calls initPermission before start and resume,
 * and grants calendar and phone permissions with a ready SIM and a line number. Tests open the
 * sign-in from the header or through showSignIn with a built week, tap dialogs by view id, and
 * read the backend state and the code that the callback stores.
 */
package com.garrilix.walk.signin

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import backend.Backend
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.walk.guide.resetOnboarding
import com.garrilix.cddn.signin.SignInHelper
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.resetEventBus
import com.ralrolio.common_business.waitFor
import org.greenrobot.eventbus.EventBus
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The daily sign-in's withdrawal, started as the home page starts it (initPermission, showSignIn). */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {
    private lateinit var backend: Backend
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var activity: HomeActivity
    /**
     * Stays at -1 until a showSignIn callback writes its result; the tests expect 1 or 2.
     */
    private var code = -1

    @Before
    fun start() {
        backend = Backend.start()
        // Only this test's home page hears the app's events; the sign-in's one helper keeps hearing them.
        resetEventBus()
        // EventBus refuses to register the same subscriber twice, and the singleton helper
        // outlives each test, so it is registered only when it is absent.
        SignInHelper.instance.let { if (!EventBus.getDefault().isRegistered(it)) EventBus.getDefault().register(it) }
        resetSingleton(RewardSingleNewPresenter)
        ClickUtils.reset()
        TTAdSdk.setFill(true)
        Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
        controller = build(HomeActivity::class.java).create()
        activity = controller.get()
        SignInHelper.instance.initPermission(activity, null)
        controller.start().resume().visible()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        val telephony = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY)
        // The line number set here is the one the first test later finds stored as the backend's
        // phone.
        shadowOf(telephony).setLine1Number("13800138000")
    }

    @After
    fun close() = closeAll()

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    /** A tap a second later, as a user's: the popups' animations are over. */
    private fun tap(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        latest().findViewById<View>(id)!!.performClick()
    }

    /**
     * True only when the latest dialog is showing and its tv_confirm text equals the given text. A
     * dialog without that view gives false.
     */
    private fun shows(text: String) = latest().isShowing &&
        latest().findViewById<TextView>(R.id.tv_confirm)?.text?.toString() == text

    /** Seven days, day 2 today, worth 0.5 yuan. */
    private fun week(todaySigned: Boolean = false, bindAli: Boolean = true) =
        SignInDataHomeBean().apply {
            bind_ali = bindAli
            daily_gold = (1..7).map { d ->
                SignInDataHomeBean.DailyGold().apply {
                    day = d; money = d * 0.25f; is_today = d == 2; type = "sign"; withdraw_id = "day$d"
                    is_signed = if (d == 1 || (d == 2 && todaySigned)) 1 else 0
                }
            }
        }

    @Test
    fun signingTodayFromTheHeaderRunsTheAdThePhoneCheckBothPhasesWithTheCaptchaAndAddsTheReminder() {
        // A bound Alipay account, plus the video, phone and captcha switches, sends one sign-in
        // through every phase.
        backend.state().apply { accounts["zfb"] = "zfb_user"; signInVideo = true; signInPhone = true; signInCaptcha = true }
        // Resetting onboarding brings up its gold red packet, so the test shows that the header
        // still opens the sign-in while that popup is up.
        resetOnboarding()
        // The onboarding's gold red packet waits while the header's 签到领现金 opens the day's sign-in.
        waitFor { activity.findViewById<View>(R.id.task_lay_right_top)?.isShown == true }
        waitFor { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.titleTv)?.text == "金币红包" } }
        activity.findViewById<View>(R.id.task_lay_right_top)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.signInBtn) != null }
        tap(R.id.signInBtn)
        assertTrue(shows("看视频入账"))
        tap(R.id.tv_confirm)
        waitFor { latest().window!!.decorView.findViewWithTag<View>("csj_reward_close") != null }
        // Idling PLAY_MS plays the video to its end before the close view is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTRewardVideoAd.PLAY_MS))
        latest().window!!.decorView.findViewWithTag<View>("csj_reward_close").performClick()

        waitFor { shows("提醒我明日继续领") }
        // Afterwards the backend holds the SIM's number, exactly one captcha token prefixed
        // cap_sign:, one withdrawal of 30, and day1 as the only signed day.
        assertEquals("13800138000", backend.state().phone)
        assertTrue(backend.state().captchaTokens.single().startsWith("cap_sign:"))
        assertEquals(listOf(30), backend.state().withdrawals)
        assertEquals(setOf("day1"), backend.state().signedDays)
        assertEquals("签到提现成功", latest().findViewById<TextView>(R.id.tv_title)!!.text.toString())

        tap(R.id.tv_confirm)
        // Confirming the success dialog adds the calendar reminder, which a toast reports.
        waitFor { ShadowToast.getTextOfLatestToast() == "已成功添加至日历" }
    }

    @Test
    fun aSignedDayOrAFinishedSignInCallsBackAtOnce() {
        // The dialog count taken before both calls is compared at the end, which proves that
        // neither call opened a dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        // With today already signed, the callback gets 1 synchronously, with no tap.
        SignInHelper.instance.showSignIn(activity, null, week(todaySigned = true)) { code = it }
        assertEquals(1, code)
        code = -1
        // A bean with signed_finish set and no days also gives 1 at once.
        SignInHelper.instance.showSignIn(activity, null, SignInDataHomeBean().apply { signed_finish = true }) { code = it }
        assertEquals(1, code)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun anUnboundAlipayIsBoundFirstAndDecliningAsksToConfirm() {
        // bind_ali false makes the sign button ask for binding before anything else.
        SignInHelper.instance.showSignIn(activity, null, week(bindAli = false)) { code = it }
        tap(R.id.signInBtn)
        assertTrue(shows("去绑定"))
        tap(R.id.tv_cancel)
        waitFor { shows("残忍放弃") }
        // Going back shows the bind popup again, whose bind goes through Alipay's auth.
        tap(R.id.tv_cancel)
        waitFor { shows("去绑定") }
        tap(R.id.tv_confirm)
        waitFor { ShadowToast.getTextOfLatestToast() == "绑定支付宝成功" }
        assertTrue(backend.state().accounts.containsKey("zfb"))
        waitFor { shows("提醒我明日继续领") }
        // Once the account is bound, the withdrawal goes ahead; this week's flow records 50.
        assertEquals(listOf(50), backend.state().withdrawals)
        tap(R.id.tv_cancel)
        // Cancelling the success dialog ends the flow with code 2.
        waitFor { code == 2 }

        // Declining and confirming ends the flow.
        code = -1
        SignInHelper.instance.showSignIn(activity, null, week(bindAli = false)) { code = it }
        tap(R.id.signInBtn)
        // Cancel on the bind popup, then confirm on the give-up popup: the callback then receives
        // 1 synchronously.
        tap(R.id.tv_cancel)
        tap(R.id.tv_confirm)
        assertEquals(1, code)
    }
}
