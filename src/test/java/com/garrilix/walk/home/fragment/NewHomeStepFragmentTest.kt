/*
 * Drives HomeActivity's first tab end to end under Robolectric, on a 2000dp-tall screen. Each test
 * edits the Backend's State, opens the activity, taps views, and waits until the page or a showing
 * dialog reads the expected text. It then checks State or SpHelper counters. start() runs before
 * every test and resets the event bus, onboarding, ad fill, ad switches and the shared charge
 * LiveData, then broadcasts a charging battery. open() registers this test on the default EventBus
 * before launching, so the two @Subscribe handlers can record clicks into events. find() searches
 * the activity window and every showing dialog, so a check passes whichever of them holds the
 * text.
 */
package com.garrilix.walk.home.fragment

import android.content.Intent
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import backend.State
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garrilix.ad.msdk.presenter.InnerSplashPresenter
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.tap
import com.garrilix.common.bean.walk.EventTaskClick
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.event.SignClickEvent
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.R
import com.garrilix.walk.guide.resetOnboarding
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.activity.InnerSplashActivityNew
import com.garrilix.cddn.signin.SignInHelper
import com.garrilix.walk.home.presenter.HomeRandomTxHelper
import com.garrilix.walk.home.presenter.HomeStepPresenter
import com.garrilix.walk.home.resetEventBus
import com.garrilix.walk.home.strongPath
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AdSwitchConfig
import unnamed.SpHelper

/** The home page, HomeActivity's first tab, over the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class NewHomeStepFragmentTest {
    private lateinit var state: State
    private lateinit var home: HomeActivity
    /**
     * Only filled after open() registers this test: the sign-in handler adds "sign", and the task
     * handler adds the event's type, in arrival order.
     */
    private val events = mutableListOf<String>()

    @Subscribe
    fun on(event: SignClickEvent) { events += "sign" }

    @Subscribe
    fun on(event: EventTaskClick) { events += event.type }

    @Before
    fun start() {
        // A fresh Backend per test; tests change its state before open() so the page's first load
        // reads it.
        state = Backend.start().state()
        resetEventBus()
        resetOnboarding()
        // Ads fill, so ad-gated steps reach their reward instead of stopping on a missing ad.
        TTAdSdk.setFill(true)
        AdSwitchConfig.config = AdSwitchConfig()
        // The LiveData is reached through the class and outlives each test, so an earlier test's
        // charge answer is cleared here.
        HomeStepPresenter.chargeRewardLiveData.value = null
        // Every test starts with the device charging; a test wanting otherwise broadcasts again
        // before open().
        charging(true)
    }

    @After
    fun close() = closeAll()

    /**
     * A sticky ACTION_BATTERY_CHANGED at level 80 of scale 100 is also delivered to receivers
     * registered later, so the page sees it even when sent before launch; only the status differs
     * between on and off.
     */
    private fun charging(on: Boolean) = RuntimeEnvironment.getApplication().sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS,
                if (on) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING))

    /** The header's 提现: the in-app splash plays its ad and goes on to the money withdrawal. */
    private fun withdrawFromHeader() {
        // The splash presenter is reset on each call, since one test goes through the header
        // withdrawal twice.
        resetSingleton(InnerSplashPresenter)
        tap(home.findViewById(R.id.withdrawTv)!!)
        // Builds the splash activity from the intent the header tap started, then clicks the ad's
        // skip view, found by tag, so the splash moves on to the withdrawal.
        launch(InnerSplashActivityNew::class.java, shadowOf(home).nextStartedActivity)
            .window.decorView.findViewWithTag<View>("csj_splash_skip").performClick()
    }

    /** Starts the app on its first tab and waits for the header's slots. */
    private fun open() {
        // A new reward-video presenter per launch, so it holds this activity rather than an
        // earlier test's.
        resetSingleton(RewardSingleNewPresenter)
        // Registered before launch so events posted while the page starts up are recorded.
        EventBus.getDefault().register(this)
        home = launch(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        // The header's top-left slot turns visible once the header tasks have loaded.
        waitFor { home.findViewById<View>(R.id.task_lay_left_top)?.visibility == View.VISIBLE }
    }

    /**
     * single() fails the test if the activity holds no NewHomeStepFragment or more than one.
     */
    private fun page() = home.supportFragmentManager.fragments.filterIsInstance<NewHomeStepFragment>().single()

    private fun text(id: Int) = home.findViewById<TextView>(id)!!.text.toString()

    /** The view reading [text] in the page or in a dialog showing over it. */
    private fun find(text: String): View? = (listOf(home.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }).firstNotNullOfOrNull { root ->
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .firstOrNull { it is TextView && it.text.toString() == text }
    }

    /**
     * Header gold and slot names come from State; a pull refresh reloads gold; two gold dialogs
     * show one after the other.
     */
    @Test
    fun headerAndTasksLoad_pullRefreshes_onboardingRuns_dialogsQueueOneAtATime() {
        state.gold = 1234
        state.newUserRewardTaken = true
        // Both switches are put in before open(), so the first header load reads them.
        state.appSwitches.putAll(mapOf("is_view_nuser_red" to "1", "show_sign_reward" to 1))
        open()
        assertEquals("1234", text(R.id.user_gold_tv))
        assertEquals(listOf("随机提现", "签到领现金", "零门槛红包", "金币红包"),
            listOf(R.id.task_name_left_top, R.id.task_name_right_top, R.id.task_name_left_bottom, R.id.task_name_right_bottom).map(::text))
        // The daily withdrawal slot's text is later tapped directly in the withdrawal test.
        waitFor { find("每日提现  提现0.3元") != null }
        // The onboarding of a returning user goes on to the sign-in.
        waitFor { "sign" in events }

        state.gold = 2000
        // The private listener is reached by reflection and called directly, taking the same path
        // a pull gesture would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(home.findViewById(R.id.pull_refresh_layout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { text(R.id.user_gold_tv) == "2000" }

        // Clearing ClickUtils between the two calls keeps the second one from being dropped by
        // click timing; the second dialog still waits behind the first.
        page().showGold("10")
        ClickUtils.reset()
        page().showGold("20")
        waitFor { find("+10金币") != null }
        // While "+10金币" is open, "+20金币" is queued and not shown; closing the first brings the
        // second.
        assertEquals(null, find("+20金币"))
        dialogWith(R.id.iv_close)!!.findViewById<View>(R.id.iv_close)!!.performClick()
        waitFor { find("+20金币") != null }
    }

    @Test
    fun chargingRewardButtonClaimsTheRewardShowsItsGoldAndCountsIt() {
        // With the page charging, the reward button claims State's pending charge gold.
        open()
        // The page has the server's charge answer (its reward button reads it).
        waitFor { HomeStepPresenter.hasReward() }
        // Read before the tap; the claim must move exactly this amount into gold and into today's
        // charge total.
        val pending = state.chargeGoldPending
        tap(home.findViewById(R.id.stepClickGetGoldBtn)!!)
        waitFor { find("+${pending}金币") != null }
        assertEquals(pending, state.gold)
        assertEquals(pending, state.chargeGoldToday)
        // The claim count kept in SpHelper goes from 0 to 1 after one claim.
        assertEquals(1, SpHelper.getInt("CDLJB_TIMES_KEY", 0))
    }

    @Test
    fun aBatteryChangeKeepsTheChargeTextOfTheWalletState() {
        open()
        waitFor { HomeStepPresenter.hasReward() }
        val texts = mutableListOf<String>()
        // Records every text the charge description takes after this point.
        home.findViewById<TextView>(R.id.charge_desc_tv)!!.doAfterTextChanged { texts += it.toString() }
        // A second charging broadcast makes the page rewrite the charge text.
        charging(true)
        waitFor { texts.isNotEmpty() }
        // No wallet is shown, so no text offers the faster withdrawal.
        assertEquals(listOf<String>(), texts.filter { it.endsWith("提现更快") })
    }

    @Test
    fun atTheDaysLimitTheChargeToastsTheLimit() {
        // Today's total equals the daily cap, so the first load toasts the limit and credits
        // nothing.
        state.chargeGoldToday = state.chargeGoldPerDay
        open()
        waitFor { ShadowToast.getTextOfLatestToast() == "今日充电赚钱已达上限,请明日继续" }
        assertEquals(0, state.gold)
    }

    @Test
    fun notChargingTheRewardButtonShowsTheChargeHint_powerSavePostsItsClick() {
        // Overrides start()'s charging broadcast before the page reads it.
        charging(false)
        open()
        tap(home.findViewById(R.id.unchargeView)!!)
        waitFor { find("插上充电器，充电时即可领取金币") != null }
        // The uncharged tap only shows the hint; nothing is claimed.
        assertEquals(0, state.chargeGoldToday)
        tap(home.findViewById(R.id.chargeTextTv)!!)
        // "sign" is filtered out because the returning-user onboarding may post it; the two task
        // clicks must arrive in this order.
        assertEquals(listOf("power_reward_btn", "yjsd"), events.filter { it != "sign" })
    }

    @Test
    fun slotsActByType_floatAndHelpOpenTheirPages() {
        // The top-left slot takes the first type, "gold", so its packet pays gold.
        state.homeSlots = mutableListOf("gold", "baiyuan", "zfblxj", "sqjl")
        state.homeFloatIcon = "float.png"
        state.homeFloatType = 2
        open()
        tap(home.findViewById(R.id.task_lay_left_top)!!)
        waitFor { find("开") != null }
        tap(find("开")!!)
        waitFor { find("+50金币") != null }
        // Opening the gold packet credits 50, starting from 0.
        assertEquals(50, state.gold)

        tap(home.findViewById(R.id.helpTv)!!)
        val help = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, help.component!!.className)
        // The help page is a WebViewActivity whose "Url" extra carries the help address.
        assertEquals("https://walk.example/help", help.getStringExtra("Url"))

        // With homeFloatType 2 and an icon set, the floating widget opens a page showing "答题红包".
        tap(home.findViewById(R.id.floatingWidget)!!)
        waitFor { find("答题红包") != null }
    }

    @Test
    fun theZeroThresholdPacketPaysAfterItsVideoAndShowsItsResultWhoseVideoDoublesIt() {
        // The zero-threshold packet in the bottom-left slot pays 0 cents after its video.
        state.homeLmkCents = 0
        open()
        tap(home.findViewById(R.id.task_lay_left_bottom)!!)
        waitFor { find("开") != null }
        tap(find("开")!!)
        watchRewardVideo()
        waitFor { find("零钱：0.0元") != null }
        assertNotNull(find("恭喜获得0红包"))
        // The result dialog's balance reads 0.0 for 0 cents.
        assertEquals("0.0", dialogWith(R.id.userGoldTv)!!.findViewById<TextView>(R.id.userGoldTv)!!.text.toString())
        // Under a cent the result offers the double, whose video the server pays once.
        assertNotNull(find("翻倍领30金币"))
        // The double button plays a second video, which pays 30 gold while money stays 0.
        tap(dialogWith(R.id.doubleBtnIv)!!.findViewById(R.id.doubleBtnIv)!!)
        watchRewardVideo()
        waitFor { find("+30金币") != null }
        assertEquals(30, state.gold)
        assertEquals(0, state.money)
    }

    @Test
    fun aCoolingSlotToastsItsCoolDown() {
        // Ready one minute from now, so the gold slot is still cooling when tapped.
        state.homeSlotReadyAt["gold"] = System.currentTimeMillis() + 60_000
        state.homeSlots = mutableListOf("gold")
        open()
        tap(home.findViewById(R.id.task_lay_left_top)!!)
        // The toast is read right after the tap, without waiting, and no gold is paid.
        assertEquals("红包冷却中，请稍后再来!", ShadowToast.getTextOfLatestToast())
        assertEquals(0, state.gold)
    }

    @Test
    fun moneyWithdrawGoesThroughPayTypeAndCaptcha_aTaskWithdrawTakesTwoSteps_aFailureToasts() {
        // 100 of money with a phone and a WeChat account bound, so the withdrawal reaches the
        // pay-type choice.
        state.money = 100
        state.phone = "13800000000"
        state.accounts["wx"] = "wx_open_id"
        open()
        withdrawFromHeader()
        waitFor { find("立即提现") != null }
        tap(find("立即提现")!!)
        // Money is emptied after the first step, so choosing WeChat fails and toasts the failure.
        state.money = 0
        waitFor { find("微信") != null }
        tap(find("微信")!!)
        waitFor { ShadowToast.getTextOfLatestToast() == "提现失败，请联系客服" }

        // The same path with money restored records one withdrawal of 100.
        state.money = 100
        withdrawFromHeader()
        waitFor { find("立即提现") != null }
        tap(find("立即提现")!!)
        waitFor { find("微信") != null }
        tap(find("微信")!!)
        waitFor { state.withdrawals == listOf(100) }
        waitFor { find("提现成功") != null }

        // The daily slot's 0.3元 draws 30 from State and leaves money at 0.
        state.money = 30
        tap(find("每日提现  提现0.3元")!!)
        waitFor { state.withdrawals == listOf(100, 30) }
        waitFor { find("0.3元已提现到微信账户") != null }
        assertTrue(state.money == 0)
    }

    @Test
    fun aWithdrawalForReviewOffersTheServicesWeChat_withoutWeChatItToastsSo() {
        state.money = 100
        state.phone = "13800000000"
        state.accounts["wx"] = "wx_open_id"
        // A withdrawal of 100 is held for review, so choosing WeChat records a review and offers
        // to open WeChat.
        state.homeWithdrawReviewCents = 100
        open()
        withdrawFromHeader()
        waitFor { find("立即提现") != null }
        tap(find("立即提现")!!)
        waitFor { find("微信") != null }
        tap(find("微信")!!)
        waitFor { find("打开微信") != null }
        assertEquals(listOf(100), state.homeWithdrawReviews)
        tap(find("打开微信")!!)
        // The test device has no WeChat installed, so opening it toasts that WeChat is missing.
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theHomePageGoneTheSignInAndRandomWithdrawalHelpersHoldNeitherItNorItsActivity() {
        // Built through a controller so the test can destroy the activity; open() is not used, so
        // this test is not registered on EventBus.
        val controller = build(HomeActivity::class.java).setup()
        home = controller.get()
        waitFor { home.findViewById<View>(R.id.task_lay_right_top)?.isShown == true }
        waitFor { find("金币红包") != null }
        // The sign-in is open from the header, its popup over the page.
        tap(home.findViewById(R.id.task_lay_right_top)!!)
        waitFor { dialogWith(R.id.signInBtn) != null }
        val page = page()
        // After destroy, strongPath must find no strong reference chain from either helper's
        // single instance to the fragment or to the activity.
        controller.pause().stop().destroy()
        for (helper in listOf(SignInHelper.instance, HomeRandomTxHelper.instance)) {
            assertNull(strongPath(helper, page))
            assertNull(strongPath(helper, home))
        }
    }
}
