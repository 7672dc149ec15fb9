/*
 * Exercises TaskFragment, HomeActivity's task tab, against Backend's state. Each test seeds state,
 * opens the tab by tapping its label, finds a task row by title and checks what a tap leads to:
 * withdrawals, toasts, dialogs or started activities. The helpers chain: openTasks launches and
 * shows the tab, page finds the fragment's root view, and row polls the list until a matching row
 * is laid out. status and dialogText read text from a row or from the dialog holding a view id.
 * resetEventBus before each test and closeAll after it keep one test's subscribers and screens out
 * of the next.
 */
package com.garrilix.cddn.ui.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.common.withdraw.answerWeChatAuth
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.tap
import com.garrilix.common.event.AdPositionConst
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.resetEventBus
import com.garrilix.walk.redenveloprain.activity.RedHomeActivity
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder

/** The daily tasks, HomeActivity's tab 任务. */
@RunWith(RobolectricTestRunner::class)
class TaskFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance makes its own Backend.start() call, and the tests mutate this state
     * before opening the screen.
     */
    private val state = Backend.start().state()

    @Before
    fun setUp() = resetEventBus()

    @After
    fun close() = closeAll()

    /** Opens HomeActivity and its task tab as the user does. */
    private fun openTasks() = launch(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).apply { showTasks() }

    private fun HomeActivity.showTasks() {
        val tabs = findViewById<LinearLayout>(R.id.home_tabs)!!
        // The tab is matched by its visible label rather than by index; first throws if no child
        // carries that text.
        tap((0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "任务" })
    }

    /**
     * requireView throws if TaskFragment has no view yet, so this is read only after showTasks.
     */
    private val HomeActivity.page get() = supportFragmentManager.fragments.first { it is TaskFragment }.requireView()

    /** The row of the task titled [title], once the list shows it. */
    private fun HomeActivity.row(title: String): View {
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)!!
        var row: View? = null
        // Only laid-out children are searched, so a task below the visible area is found only
        // after scrolling, as the install-task test does. Matching by prefix lets 红包雨 also match a
        // title with a counter such as 红包雨 (1/3).
        waitFor {
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_title)!!.text.startsWith(title) }
            row != null
        }
        return row!!
    }

    private fun View.status() = findViewById<TextView>(R.id.stv_status_btn)!!.text.toString()

    /**
     * Both lookups use !!, so a missing dialog or view fails the test at once.
     */
    private fun dialogText(id: Int) = dialogWith(id)!!.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun aFinishedTaskBindsWeChatPassesThePhoneCheckAndCaptchaThenWithdrawsInTwoStepsAndReloads() {
        state.answerLevel = 4
        // No onboarding gold dialog over the tab (it shows on the first home page of a run).
        state.appSwitches["show_sign_reward"] = 1
        // The phone check reads the line number, which needs these permissions and a number set on
        // the shadow TelephonyManager; state.phone is later expected to equal it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("13800000000")
        val home = openTasks()
        assertEquals("去提现", home.row("答题闯关").status())

        tap(home.row("答题闯关"))
        // Answers the WeChat authorization with code c1 for the WeChat-bind ad position; the
        // server then stores wx_c1 as the wx account.
        answerWeChatAuth(home, "c1", "${AdPositionConst.WECHAT_BIND}")
        // withdrawals holds cents: 50 matches the text 0.5元.
        waitFor { state.withdrawals == listOf(50) && dialogWith(R.id.actionTv) != null }
        assertEquals("0.5元已提现到微信账户", dialogText(R.id.contentTv))
        assertEquals("wx_c1", state.accounts["wx"])
        assertEquals("13800000000", state.phone)
        assertEquals(1, state.captchaTokens.size)
        waitFor { home.row("答题闯关").status() == "已提现" }
    }

    @Test
    fun aRedRainTaskCoolingDownToastsUntilAReloadFindsItCooled() {
        // An end time of now keeps the red rain cooling down, so the tap only toasts and starts no
        // activity.
        state.redRainEndedAt = System.currentTimeMillis()
        val home = openTasks()
        tap(home.row("红包雨"))
        assertEquals("红包雨冷却中，请稍后再来!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)

        // Shown again, the tab reloads; a pull to refresh reloads too.
        state.redRainEndedAt = 0
        state.redRainsDone = 1
        // Leaving for tab 0 and coming back reloads the task tab, which picks up the cleared
        // cooldown and one finished rain, shown as (1/3).
        home.selectTab(0)
        home.showTasks()
        tap(home.row("红包雨 (1/3)"))
        assertEquals(RedHomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        state.redRainsDone = 3
        val refresh = home.page.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { home.row("红包雨").status() == "去提现" }
    }

    @Test
    fun anAnsweringTaskWithNoLivesOffersFreeEnergyThenOpensTheAnsweringPage() {
        state.lives = 0
        val home = openTasks()
        tap(home.row("答题闯关"))
        waitFor { dialogWith(R.id.actionTv) != null }
        // The day's free energy is used up meanwhile: the server's refusal shows and the dialog stays.
        state.videoLivesLeft = 0
        tap(dialogWith(R.id.actionTv)!!.findViewById<View>(R.id.actionTv)!!)
        waitFor { ShadowToast.getTextOfLatestToast() == "今日体力已领完" }
        // With one video life left the second tap succeeds: lives must then be 3, and the
        // answering page starts with AnswerIdiomNewFragment as its fragment extra.
        state.videoLivesLeft = 1
        tap(dialogWith(R.id.actionTv)!!.findViewById<View>(R.id.actionTv)!!)
        waitFor { ShadowToast.getTextOfLatestToast() == "免费领能量成功！" }
        assertEquals(3, state.lives)
        assertEquals(AnswerIdiomNewFragment::class.java.name, shadowOf(home).nextStartedActivity.getStringExtra("fragment"))
    }

    @Test
    fun aSmallRewardWithNoAlipayBoundAsksToBindItThenWithdrawsToIt() {
        state.redRainsDone = 3
        state.accounts["wx"] = "wx_1"
        val home = openTasks()
        tap(home.row("红包雨"))
        // With only WeChat bound, the tap asks through an AlertDialog to bind Alipay, and the
        // positive button accepts.
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // 20 cents matches the 0.2元 text.
        waitFor { state.withdrawals == listOf(20) && dialogWith(R.id.actionTv) != null }
        assertEquals("0.2元已提现到支付宝账户", dialogText(R.id.contentTv))
        assertEquals(true, state.accounts.containsKey("zfb"))
        waitFor { home.row("红包雨").status() == "已提现" }
    }

    @Test
    fun anAppInstallTaskOpensItsWholeTargetLink() {
        val target = "https://example.com/app?id=7&ch=task"
        // The target is percent-encoded inside the url parameter, so its own & and = stay apart
        // from the outer from parameter; the started intent must carry the decoded target whole.
        state.taskUrls["安装应用"] = "walk://appInstall?url=" + URLEncoder.encode(target, "UTF-8") + "&from=task"
        val home = openTasks()
        // Waiting for the first row makes sure the list has loaded before scrolling; position 8
        // then lays out the install task's row.
        home.row("答题闯关")
        home.page.findViewById<RecyclerView>(R.id.recyclerView)!!.scrollToPosition(8)
        tap(home.row("安装应用"))
        assertEquals(target, shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun aVideoRouteTaskShowsTheRewardVideoPastTheTapGuard() {
        val home = openTasks()
        tap(home.row("看视频领金币"))
        // The reward video shows as a dialog whose close view has the tag csj_reward_close, so
        // finding that view means the tap got past the click guard.
        waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewWithTag<View>("csj_reward_close") != null }
    }
}
