/*
 * Exercises the answer home tab of HomeActivity against a fake backend whose state each test
 * seeds: challenge status, lives, sign-in days and stages left. open builds the activity, posts
 * the tab event and captures the tab fragment's view; find, text and the dialog helpers all read
 * from that view or from the latest matching dialog. start taps the start button and runs the
 * looper clock past the energy animation. Where start leads depends on the seeded challenge
 * status: to the answering page, the challenge activity or the sign-up rules.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.garrilix.answer.R
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.tap
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.common.bean.walk.HomeViewPageEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.resetEventBus
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.SpHelper

/** The answer home, HomeActivity's tab that HomeViewPageEvent's HOME_CCY_PAGE selects. */
@RunWith(RobolectricTestRunner::class)
class AnswerHomeFragmentTest {
    @After
    fun close() = closeAll()

    /**
     * JUnit builds a new instance for each test, so each test starts its own backend with fresh
     * state.
     */
    private val backend = Backend.start()
    private val state = backend.state()
    private lateinit var home: HomeActivity
    private lateinit var page: View

    @Before
    fun setUp() {
        // Runs before each test so that the process-wide default EventBus and ClickUtils start
        // from their reset state, not from what an earlier test left.
        resetEventBus()
        ClickUtils.reset()
    }

    /**
     * Advances the main looper's clock by ms, running the delayed work that falls due, such as
     * animations and countdown ticks.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Looks only inside the tab view captured by open, so open must run first; a missing id
     * throws.
     */
    private fun <T : View> find(id: Int): T = page.findViewById(id)!!

    private fun text(id: Int) = find<TextView>(id).text.toString()

    /** The view [id] in the last dialog shown that holds [marker]. */
    private fun <T : View> inDialog(marker: Int, id: Int = marker): T = dialogWith(marker)!!.findViewById<T>(id)!!

    private fun dialogText(id: Int) = inDialog<TextView>(id).text.toString()

    /** Selects the tab as the task list's route does and waits for the home's lives. */
    private fun open() {
        home = build(HomeActivity::class.java).setup().get()
        // Posted after setup so the activity exists to act on it; the selected tab's fragment is
        // then found by its tab_<index> tag.
        EventBus.getDefault().post(HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE))
        page = home.supportFragmentManager.findFragmentByTag("tab_${home.currentTab}")!!.requireView()
        // The lives counter matching the backend's value marks the home data as loaded.
        waitFor { text(R.id.tvLives) == "${state.lives}" }
    }

    /** Taps start and lets the energy fly to its end. */
    private fun start() {
        tap(find(R.id.btnStart))
        idle(700)
    }

    private fun signedToday() {
        // A sign-in already made today keeps away the sign-in dialog that the first test, which
        // leaves it unset, has to deal with.
        state.homeSignDays = 1
        state.homeSignedToday = true
    }

    @Test
    fun theHomeLoadsSignsInListsTasksAndOpensTheAnsweringPage() {
        // Status 4 sends start to the answering page, status 2 to the challenge activity, and the
        // default status to the sign-up rules first; the tests below cover each case.
        state.bmCgStatus = 4
        open()
        assertEquals("再赚0.3元，即可提现", text(R.id.tvNoticeInfo))

        waitFor { dialogWith(R.id.gvSignIn) != null }
        // Signing in from the dialog closes it and records day 1.
        tap(inDialog(R.id.gvSignIn, R.id.actionTv))
        waitFor { dialogWith(R.id.gvSignIn) == null }
        assertEquals(1, state.homeSignDays)

        tap(find(R.id.lavTask))
        val tasks = inDialog<RecyclerView>(R.id.tvTab2, R.id.recyclerView)
        val firstTitle = { tasks.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_title)?.text }
        // Tab 1's list shows first; tab 2 then lists its own.
        waitFor { firstTitle() == "闯过5关" }
        tap(inDialog(R.id.tvTab2, R.id.tvTab2))
        waitFor { firstTitle() == "每日签到" }
        // Claiming the first task of tab 2 shows the reward toast and records task id 21 as
        // claimed.
        tap(tasks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.stv_btn)!!)
        waitFor { ShadowToast.getTextOfLatestToast() == "恭喜您领了0.1元" }
        assertTrue("21" in state.homeTasksClaimed)

        tap(find(R.id.ivRank))
        waitFor { dialogWith(R.id.titleTv)?.findViewById<TextView>(R.id.contentTv)?.text?.startsWith("1. 闯关达人") == true }
        tap(inDialog(R.id.titleTv, R.id.closeTv))

        tap(find(R.id.stvRule))
        // The rules button opens the web page whose Url extra is the backend's base URL followed
        // by rules/challenge.
        assertEquals("${backend.baseUrl()}rules/challenge", shadowOf(home).nextStartedActivity.getStringExtra("Url"))
        tap(find(R.id.ivSwitchBg))
        // The music switch, on by default, is turned off and saved under its preference key.
        assertFalse(SpHelper.getBoolean("KEY_OPEN_ANSWER_MUSIC", true))

        start()
        // Robolectric only records started activities, so the intent is read back and no page
        // appears.
        val answering = shadowOf(home).nextStartedActivity
        assertEquals(BaseReplaceFragmentActivity::class.java.name, answering.component!!.className)
        assertEquals(com.garrilix.answer.fragment.AnswerIdiomNewFragment::class.java.name, answering.getStringExtra("fragment"))
    }

    @Test
    fun signedUpTheTimeCountsDownAndStartOpensTheChallenge() {
        state.bmCgStatus = 2
        // The end is one hour away, so after 2 s the remaining time reads 00:59 and some seconds;
        // the prefix still holds while the text has changed.
        state.qyEndsAt = System.currentTimeMillis() + 3_600_000
        signedToday()
        open()
        // The rolling notice has two children once the challenge data is bound, which marks the
        // page as ready.
        waitFor { find<android.widget.ViewFlipper>(R.id.vfRollingInfo).childCount == 2 }
        val left = text(R.id.tvCgProgress)
        idle(2000)
        assertTrue(text(R.id.tvCgProgress).startsWith("剩余时间:00:5") && text(R.id.tvCgProgress) != left)
        start()
        assertEquals(AnswerQYActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewUserSignsUpAndTheChallengeOpens() {
        signedToday()
        open()
        // With the status left at its default, start shows the rules dialog; its action signs the
        // user up, setting status 2, and opens the challenge.
        start()
        waitFor { dialogWith(R.id.rulesTv)?.isShowing == true }
        tap(inDialog(R.id.rulesTv, R.id.actionTv))
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(AnswerQYActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(2, state.bmCgStatus)
    }

    @Test
    fun aPassedChallengeShowsItsResultAndWithdrawsToTheChosenWay() {
        state.bmCgStatus = 2
        // No stages left means the challenge is passed, so the result dialog opens on load; its
        // action leads to the choice of withdrawal way, and the chosen way pays 500.
        state.qyStagesLeft = 0
        state.phone = "13800000000"
        state.accounts["wx"] = "wx_1"
        signedToday()
        open()
        waitFor { dialogWith(R.id.titleTv) != null }
        assertEquals("闯关成功", dialogText(R.id.titleTv))
        tap(inDialog(R.id.titleTv, R.id.actionTv))
        waitFor { dialogWith(R.id.titleTv)?.findViewById<TextView>(R.id.titleTv)?.text == "选择提现方式" }
        tap(inDialog(R.id.titleTv, R.id.actionTv))
        waitFor { ShadowToast.getTextOfLatestToast() == "提现申请成功" }
        assertEquals(listOf(500), state.withdrawals)
    }

    @Test
    fun outOfLivesStartToastsWhenNoVideoEnergyIsLeft() {
        state.bmCgStatus = 4
        state.lives = 0
        // With no lives and no video lives left, start only toasts.
        state.videoLivesLeft = 0
        signedToday()
        open()
        start()
        assertEquals("可领取的体力值已领取完毕！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun outOfLivesStartOffersTheEnergyOverDialogWhoseFreeLivesRefill() {
        state.bmCgStatus = 4
        state.lives = 0
        // With lives at 0 but video lives still offered, start opens the low-energy dialog; its
        // free-lives action refills the counter to 1.
        signedToday()
        open()
        start()
        waitFor { dialogWith(R.id.titleTv) != null }
        assertEquals("体力不足", dialogText(R.id.titleTv))
        tap(inDialog(R.id.titleTv, R.id.actionTv))
        waitFor { ShadowToast.getTextOfLatestToast() == "免费领能量成功" }
        assertEquals("1", text(R.id.tvLives))
    }
}
