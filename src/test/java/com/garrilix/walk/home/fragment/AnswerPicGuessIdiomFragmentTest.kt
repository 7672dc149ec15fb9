/*
 * Plays the picture idiom tab of HomeActivity against Backend state, which holds the idioms, the
 * answered count, money and red-paper counters. Each test resets the event bus, three ad presenter
 * singletons and the click throttle, and turns ad fill on. open() then posts the page event that
 * selects tab 4 and waits for candidate letters or a dialog. Answers are typed by tapping
 * candidate cells found by character, and waitFor alternates sleeps, server waits and looper idles
 * so that server replies and posted UI work both settle.
 */
package com.garrilix.walk.home.fragment

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.bean.IdentifyWordsRedBean
import com.garrilix.common.bean.walk.HomeViewPageEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.adapter.PicGuessIdiomAdapter
import com.garrilix.walk.home.adapter.PicGuessIdiomAnswerAdapter
import com.garrilix.walk.home.resetEventBus
import com.ralrolio.common_business.awaitServer
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.SpHelper

/** The picture idiom game, the home tab that the task list's "dati" route selects. */
@RunWith(RobolectricTestRunner::class)
class AnswerPicGuessIdiomFragmentTest {
    @After
    fun close() = closeAll()

    /**
     * Started in the field initialiser, so the server runs before setUp and each test can edit its
     * state before open().
     */
    private val backend = Backend.start()
    private lateinit var home: HomeActivity
    private lateinit var page: View

    @Before
    fun setUp() {
        resetEventBus()
        resetSingleton(RewardSingleNewPresenter)
        resetSingleton(BestInterFullRewardAdPresenter)
        resetSingleton(InterFullSinglePresenter)
        ClickUtils.reset()
        TTAdSdk.setFill(true)
    }

    /**
     * With the default 0, only main-thread tasks already due are run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Up to 1000 tries of 10 ms plus a server wait and an idle each; it throws rather than
     * returning, so a condition never met fails the test.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            if (done()) return
            Thread.sleep(10)
            awaitServer()
            idle()
        }
        throw AssertionError("timed out")
    }

    /**
     * Both are getters, so each read sees the adapter's current data.
     */
    private val slots get() = (page.findViewById<RecyclerView>(R.id.rvIdiom)!!.adapter as PicGuessIdiomAdapter).data
    private val candidates get() = page.findViewById<RecyclerView>(R.id.rvAnswer)!!

    /** Opens the game as the "dati" route does and waits for the question of [answered] + 1. */
    private fun open() {
        home = build(HomeActivity::class.java).setup().get()
        EventBus.getDefault().post(HomeViewPageEvent(HomeViewPageEvent.HOME_DT_PAGE))
        assertEquals(4, home.currentTab)
        page = home.supportFragmentManager.findFragmentByTag("tab_4")!!.requireView()
        // Either signal ends the wait, because with every idiom answered a finish popup appears
        // instead of candidates.
        waitFor { (candidates.adapter as PicGuessIdiomAnswerAdapter).data.isNotEmpty() || ShadowDialog.getLatestDialog() != null }
        idle()
    }

    private fun tap(word: Char) {
        // Idling 50 ms first lets work posted by the previous tap run before the next cell is
        // looked up.
        idle(50)
        val data = (candidates.adapter as PicGuessIdiomAnswerAdapter).data
        // If no selectable, unremoved cell has the character, index is -1, the view holder is
        // null, and the !! fails the tap.
        val index = data.indexOfFirst { it.text == word.toString() && it.isSelectable && !it.isRemoved }
        candidates.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)!!.text.toString()

    private fun answerRight() {
        // picIdioms[picAnswered] is the current idiom; its characters are tapped in order.
        backend.state().picIdioms[backend.state().picAnswered].forEach(::tap)
        // 1100 ms lets the answer check and its follow-up finish.
        idle(1100)
    }

    @Test
    fun toolsWrongAndRightAnswersAndTheInterstitialEveryAdRateRightAnswers() {
        open()
        page.findViewById<View>(R.id.tvTip)!!.performClick()
        assertEquals("成语的第一个字是「画」", dialogText(R.id.tvContent))
        // One free tip has been used, and the stored count records it.
        assertEquals(1, SpHelper.getInt("PIC_GUESS_IDIOM_TIPS_FREE", 0))
        page.findViewById<View>(R.id.tvRemove)!!.performClick()
        val cells = (candidates.adapter as PicGuessIdiomAnswerAdapter).data
        // The remove tool marks four candidate cells as removed.
        assertEquals(4, cells.count { it.isRemoved })
        idle()

        // Filling the slots with characters outside the idiom sets every slot to state 3, then
        // after 1100 ms they empty and the answered count stays 0.
        cells.filter { !it.isRemoved && it.text !in "画蛇添足" }.forEach { tap(it.text[0]) }
        assertTrue(slots.all { it.state == 3 })
        idle(1100)
        assertEquals(0, backend.state().picAnswered)
        assertTrue(slots.all { it.text.isEmpty() })

        answerRight()
        assertEquals("再答对2题可领红包", dialogText(R.id.tvContent))
        waitFor { backend.state().picAnswered == 1 && page.findViewById<TextView>(R.id.tvProgressStart)!!.text.toString() == "第2题" }
        val nextDialog = ShadowDialog.getLatestDialog()
        nextDialog.findViewById<View>(R.id.tvConfirm)!!.performClick()
        idle(500)
        // Confirming after the first right answer opens nothing new; the same dialog is still the
        // latest.
        assertSame(nextDialog, ShadowDialog.getLatestDialog())

        // The second right answer reaches adRate (2): closing its dialog shows the interstitial.
        answerRight()
        waitFor { backend.state().picAnswered == 2 }
        val secondDialog = ShadowDialog.getLatestDialog()
        secondDialog.findViewById<View>(R.id.tvCancel)!!.performClick()
        idle(500)
        assertNotSame(secondDialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun anAdOpensARedPaperWhoseRewardFliesToTheTopBar() {
        open()
        page.findViewById<View>(R.id.redPaperIcon)!!.performClick()
        // Waits until the reward player's close control exists, then idles for its play time
        // before closing it.
        waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewWithTag<View>("csj_reward_close") != null }
        val player: Dialog = ShadowDialog.getLatestDialog()
        idle(TTRewardVideoAd.PLAY_MS)
        player.window!!.decorView.findViewWithTag<View>("csj_reward_close")!!.performClick()
        waitFor { page.findViewById<TextView>(R.id.txMoneyTv)!!.text.toString() == "¥0.05" }
        // The ad's reward raises the red-paper count to 3 and money to 5, shown as ¥0.05, and
        // hides the fourth red paper.
        assertEquals(3, backend.state().picRedNum)
        assertEquals(5, backend.state().money)
        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.vRedPaper4)!!.visibility)
        assertEquals("+0.05元", dialogText(R.id.tvRed))
        // Once the reward has flown, the bar hides again.
        idle(5000)
        assertEquals(View.GONE, page.findViewById<View>(R.id.includeRewardTopBar)!!.visibility)
        // A reward without the balance shows ¥0, not ¥null.
        (home.supportFragmentManager.findFragmentByTag("tab_4") as AnswerPicGuessIdiomFragment).mViewModel.topRewardBean.value =
            IdentifyWordsRedBean().apply { exp = 10 }
        assertEquals("¥0", page.findViewById<TextView>(R.id.txMoneyTv)!!.text.toString())
    }

    @Test
    fun withNoFreeUsesOrAdsLeftTheToolsOnlyToast() {
        // The save time is now and all four counts are zero, so the game opens with no free or ad
        // uses of either tool.
        SpHelper.put("PIC_GUESS_IDIOM_SAVE_TIME", System.currentTimeMillis())
        listOf("TIPS_FREE", "TIPS_AD", "REMOVE_FREE", "REMOVE_AD").forEach { SpHelper.put("PIC_GUESS_IDIOM_$it", 0) }
        open()
        page.findViewById<View>(R.id.tvTip)!!.performClick()
        assertEquals("提示次数已用完", ShadowToast.getTextOfLatestToast())
        page.findViewById<View>(R.id.tvRemove)!!.performClick()
        assertEquals("去除干扰项次数已用完", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withEveryIdiomAnsweredTheFinishPopupLeaves() {
        // An answered count equal to the number of idioms leaves no question, so opening shows the
        // finish popup.
        backend.state().picAnswered = backend.state().picIdioms.size
        open()
        assertEquals("恭喜通关", dialogText(R.id.tvTitle))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm)!!.performClick()
        assertTrue(SpHelper.getBoolean("PIC_GUESS_IDIOM_FINISH_ALL", false))
        // Confirming the popup records the finish flag and finishes the home activity itself.
        assertTrue(home.isFinishing)
    }
}
