/*
 * Runs the home page's onboarding end to end against the Backend's server state, with the test
 * subscribed on EventBus so sign-in, RTA and new-user-double gold events land as strings in one
 * ordered list. Before registering, each test resets the reward presenter singleton, the click
 * throttle, the default EventBus, and GuideHomeHelper's instance and flags, so earlier tests in
 * the JVM leave nothing behind. Server state must be set before open(), because building
 * HomeActivity loads the config and starts the guide. The tests cover four paths: the new user's
 * full chain, a returning user, the doubled red packet, and the challenge sign-up.
 */
package com.garrilix.walk.guide

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import backend.Backend
import backend.State
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.common.bean.walk.RedPacketBean
import com.garrilix.common.event.GoldChangeEvent
import com.garrilix.common.event.GoldSource
import com.garrilix.common.event.RtaTargetEvent
import com.garrilix.common.event.SignClickEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.resetEventBus
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AdSwitchConfig
import java.time.Duration

/** Drops the onboarding's helper and its flags: the home page runs it afresh, from its gold red packet. */
fun resetOnboarding() {
    // Dropping the instance makes the next getInstance build a new helper.
    resetSingleton(GuideHomeHelper)
    // The four booleans are set with a null receiver, so they must be static fields of the helper
    // class; getDeclaredField throws if any name no longer exists, which would fail every test at
    // setup.
    listOf("goldDialogShown", "zfbRtaShown", "rtaDialogPending", "appConfigPending").forEach {
        GuideHomeHelper::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(null, false)
    }
}

/** The onboarding, started the way the home page starts it, through GuideHomeHelper's one instance. */
@RunWith(RobolectricTestRunner::class)
class GuideHomeHelperTest {
    private lateinit var state: State
    private lateinit var home: HomeActivity
    /**
     * Kept in arrival order, so assertions check the sequence of steps, not just their presence.
     */
    private val events = mutableListOf<Any>()

    @Subscribe
    fun on(event: SignClickEvent) { events += "sign" }

    @Subscribe
    fun on(event: RtaTargetEvent) { events += "rta" }

    @Subscribe
    fun on(event: GoldChangeEvent) { if (event.source == GoldSource.NEWER_DOUBLE_RED) events += "gold ${event.gold}" }

    @Before
    fun start() {
        state = Backend.start().state()
        resetSingleton(RewardSingleNewPresenter)
        ClickUtils.reset()
        resetEventBus()
        resetOnboarding()
        AdSwitchConfig.config = AdSwitchConfig()
        // Registered after resetEventBus, so the test subscribes on the fresh default bus that the
        // home page will also use.
        EventBus.getDefault().register(this)
    }

    /** Starts the app: the home page (its first tab) loads the app's config from the server, then runs its onboarding. */
    private fun open() {
        home = build(HomeActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        closeAll()
    }

    /**
     * dialogWith finds the shown dialog containing that view id; the !! fails the test outright if
     * no such dialog or view exists.
     */
    private fun text(dialogView: Int, id: Int) = dialogWith(dialogView)!!.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun newUserClaimsTheRedPacketByVideoThenTheGoldRedAndRtaStepsFollow() {
        // Switches and flags go in before open(), since the home page reads the config while it is
        // set up.
        state.appSwitches.putAll(mapOf("is_view_nuser_red" to "1", "show_splash_close_gold" to 1))
        state.newUserVideo = true
        state.rtaSwitch = true
        state.signInRta = true
        state.accounts["zfb"] = "zfb_user"
        open()
        waitFor { dialogWith(R.id.watch_video) != null }
        assertEquals("0.3元", text(R.id.watch_video, R.id.coin_tv))
        dialogWith(R.id.watch_video)!!.findViewById<View>(R.id.watch_video)!!.performClick()
        watchRewardVideo()
        // The claim ends by starting an activity; money 30 is displayed as "余额 0.30元" on that
        // page, so money is counted in hundredths of a yuan.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(30, state.money)
        assertNull(dialogWith(R.id.watch_video))

        // Robolectric only records the started intent, so the result page is built from it by hand
        // to be clicked.
        val result = build(BaseReplaceFragmentActivity::class.java,
            shadowOf(home).nextStartedActivity).setup().get()
        assertEquals("余额 0.30元", result.findViewById<TextView>(R.id.contentTv)!!.text.toString())
        result.findViewById<View>(R.id.actionTv)!!.performClick()
        assertTrue(result.isFinishing)

        // The gold red dialog follows; its close asks to confirm, then the Alipay RTA step comes, then the sign-in.
        waitFor { dialogWith(R.id.titleTv) != null }
        assertEquals("金币红包", text(R.id.titleTv, R.id.titleTv))
        dialogWith(R.id.titleTv)!!.findViewById<View>(R.id.closeTv)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing only raises a confirmation; nothing is posted until it is accepted.
        assertEquals(listOf<Any>(), events)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>("rta"), events)
        // The RTA step: the home page pays the target its RTA withdrawal, then the guide goes on to the sign-in.
        waitFor { dialogWith(R.id.btn_withdraw) != null }
        assertEquals("1.00元", text(R.id.btn_withdraw, R.id.tv_money))
        dialogWith(R.id.btn_withdraw)!!.findViewById<View>(R.id.btn_withdraw)!!.performClick()
        waitFor { dialogWith(R.id.close_btn) != null }
        // The withdrawal of 100 matches the "1.00元" shown, in the same hundredths unit as money.
        assertEquals(listOf(100), state.withdrawals)
        dialogWith(R.id.close_btn)!!.findViewById<View>(R.id.close_btn)!!.performClick()
        waitFor { "sign" in events }
        assertEquals(listOf<Any>("rta", "sign"), events)

        // Shown once: a new flow offers it no more.
        resetSingleton(GuideHomeHelper)
        GuideHomeHelper.getInstance(home).startGuideFlow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(dialogWith(R.id.watch_video))
    }

    @Test
    fun returningUserGetsNoRedPacketAndGoesOnToTheSignIn() {
        // With the reward already taken, no red packet appears, the flow goes straight to sign-in,
        // and money stays 0.
        state.newUserRewardTaken = true
        state.appSwitches.putAll(mapOf("is_view_nuser_red" to "1", "show_sign_reward" to 1))
        open()
        waitFor { "sign" in events }
        assertNull(dialogWith(R.id.watch_video))
        assertEquals(listOf<Any>("sign"), events)
        assertEquals(0, state.money)
    }

    @Test
    fun theDoubledRedPacketShowsItsGoldAndAnimatesItWhenTaken() {
        state.appSwitches["show_sign_reward"] = 1
        open()
        waitFor { "sign" in events }
        // Called directly, after the sign event shows the onboarding has settled, so only this
        // dialog is on screen.
        GuideHomeHelper.getInstance(home).showRedPacketDialog(RedPacketBean("300"))
        waitFor { dialogWith(R.id.actionTv) != null }
        assertEquals("300金币", text(R.id.actionTv, R.id.contentTv))
        dialogWith(R.id.actionTv)!!.findViewById<View>(R.id.actionTv)!!.performClick()
        assertEquals(listOf<Any>("sign", "gold 300"), events)
    }

    @Test
    fun challengeSignUpIsRefusedThenSignsUpAndOpensTheChallenge_rulesOpenTheirPage() {
        state.appSwitches.putAll(mapOf("show_sign_reward" to 1, "ctivity_rules_link" to "http://127.0.0.1/rules"))
        open()
        waitFor { "sign" in events }
        // showLimitedActivityDialog takes a launcher, so one is registered on the home page's
        // result registry with an empty callback.
        val launcher = home.activityResultRegistry.register("guide", ActivityResultContracts.StartActivityForResult()) {}
        GuideHomeHelper.getInstance(home).showLimitedActivityDialog(launcher)
        waitFor { dialogWith(R.id.rulesTv) != null }
        val dialog = dialogWith(R.id.rulesTv)!!
        dialog.findViewById<View>(R.id.rulesTv)!!.performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("http://127.0.0.1/rules", page.getStringExtra("Url"))

        // Status 4 makes the sign-up fail: only a toast appears, and no activity is started.
        state.bmCgStatus = 4
        dialog.findViewById<View>(R.id.actionTv)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "报名失败!" }
        assertNull(shadowOf(home).nextStartedActivity)

        // Status 0 lets the sign-up succeed; the server then holds 2, the challenge activity
        // opens, and the guide is marked finished.
        state.bmCgStatus = 0
        dialog.findViewById<View>(R.id.actionTv)!!.performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val challenge: Intent = shadowOf(home).nextStartedActivity
        assertEquals(AnswerQYActivity::class.java.name, challenge.component!!.className)
        assertEquals(2, state.bmCgStatus)
        assertTrue(GuideMainUtils.isFinished)
    }
}
