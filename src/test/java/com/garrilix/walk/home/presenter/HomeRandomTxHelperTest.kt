/*
 * Exercises the random withdrawal shown by HomeRandomTxHelper's single instance, using dialogs
 * over a HomeActivity. The activity is created lazily, so each test sets State first and the
 * activity starts only when a test first reads activity. open() parses a MainHeaderTaskBean from
 * JSON and asks the helper to show it, with a callback storing the outcome in result. It then
 * opens the packet. tap() and findText() search only showing dialogs, not the activity window.
 */
package com.garrilix.walk.home.presenter

import android.Manifest
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import backend.Backend
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import backend.State
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.guide.resetOnboarding
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.resetEventBus
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.JsonUtils

/** The random withdrawal, started the way the home page starts it (the helper's one instance). */
@RunWith(RobolectricTestRunner::class)
class HomeRandomTxHelperTest {
    private lateinit var state: State
    /** Opened at first use, over the state the test has set. */
    private val controller = lazy {
        // Permission launchers are registered after create() and before start(), since Activity
        // Result launchers must be registered before the lifecycle reaches STARTED.
        build(HomeActivity::class.java).create()
            .also { HomeRandomTxHelper.instance.registerPermissionLaunchers(it.get(), null) }.start().resume().visible()
    }
    private val activity get() = controller.value.get()
    /**
     * Stays 0 until the helper's callback runs; the tests expect 2 after a bind and withdrawal,
     * and 1 after declining.
     */
    private var result = 0

    @Before
    fun start() {
        state = Backend.start().state()
        resetEventBus()
        TTAdSdk.setFill(true)
        resetSingleton(RewardSingleNewPresenter)
        ClickUtils.reset()
    }

    @After
    fun close() = closeAll()

    private fun open(json: String) {
        val bean = JsonUtils.fromJson(json, MainHeaderTaskBean::class.java)
        HomeRandomTxHelper.instance.showRandomTxDialog(activity, null, bean) { result = it }
        waitFor { dialogWith(R.id.openIv) != null }
        dialogWith(R.id.openIv)!!.findViewById<View>(R.id.openIv)!!.performClick()
    }

    /** Taps the ask popup's button reading [text]. */
    private fun tap(text: String) {
        waitFor { findText(text) != null }
        findText(text)!!.performClick()
    }

    private fun findText(text: String): View? = org.robolectric.shadows.ShadowDialog.getShownDialogs()
        .filter { it.isShowing }.firstNotNullOfOrNull { d ->
            val found = ArrayList<View>()
            d.window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
            found.firstOrNull { it is TextView && it.text.toString() == text }
        }

    @Test
    fun theHeadersSlotLeadsABoundUserThroughTheAdThePhoneCheckAndTheCaptchaToTheWithdrawal() {
        // An Alipay account is bound, and the slot asks for both the phone check and the captcha.
        state.apply { accounts["zfb"] = "2088001"; homeSlotPhone = true; homeSlotCaptcha = true }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        // The phone check reads this line number, which State.phone must then hold.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("13800000000")
        // Onboarding runs again when the lazy activity is first read on the next line.
        resetOnboarding()
        // The onboarding's gold red packet waits while the header's random slot opens the withdrawal.
        waitFor { activity.findViewById<View>(R.id.task_lay_left_top)?.isShown == true }
        // The onboarding's dialog is waited for, so the slot is tapped while it waits.
        waitFor { dialogWith(R.id.titleTv) != null }
        activity.findViewById<View>(R.id.task_lay_left_top)!!.performClick()
        waitFor { dialogWith(R.id.openIv) != null }
        dialogWith(R.id.openIv)!!.findViewById<View>(R.id.openIv)!!.performClick()
        tap("看视频入账")
        watchRewardVideo()
        // One withdrawal of 30 is recorded after the video.
        waitFor { state.withdrawals == listOf(30) }
        assertEquals("13800000000", state.phone)
        // The single captcha token carries the "cap_random:" prefix.
        assertTrue(state.captchaTokens.single().startsWith("cap_random:"))
        assertTrue(state.randomTxDone.contains("home_random"))
        waitFor { findText("提现成功") != null }
    }

    @Test
    fun anUnboundAlipayIsBoundFirst() {
        // bind_zfb false makes the flow ask for an Alipay bind after the video; money "0.5" is
        // recorded as 50.
        open("""{"money":"0.5","withdraw_id":"r2","type":"1","bind_zfb":false}""")
        tap("看视频入账")
        watchRewardVideo()
        tap("去绑定")
        waitFor { result == 2 }
        assertTrue(state.accounts.containsKey("zfb"))
        assertTrue(ShadowToast.showedToast("绑定支付宝成功"))
        assertEquals(listOf(50), state.withdrawals)
    }

    @Test
    fun decliningTheBindEndsTheFlowUnfinished() {
        open("""{"money":"0.5","withdraw_id":"r3","type":"1","bind_zfb":false}""")
        tap("看视频入账")
        watchRewardVideo()
        // Declining leaves no Alipay account, no withdrawal, and a result of 1.
        tap("放弃")
        waitFor { result == 1 }
        assertNull(state.accounts["zfb"])
        assertTrue(state.withdrawals.isEmpty())
    }
}
