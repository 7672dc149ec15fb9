/*
 * Holds shared Robolectric helpers and tests for the idiom answering page. launch and build record
 * each activity controller in a file-level list. After every test, closeAll closes them, waits for
 * the server's replies, runs the looper and removes leftover windows through reflection on
 * WindowManagerGlobal. The tests set the fake backend's state before opening
 * AnswerIdiomNewFragment in BaseReplaceFragmentActivity. They drive it with tap, which clears the
 * click guard first, and poll with waitFor; watchRewardVideo plays any video the page asks for.
 */
package com.garrilix.answer.fragment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import backend.Backend
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.R
import com.garrilix.answer.dialog.AddLifeDialogFragment
import com.garrilix.common.utils.ClickUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.ralrolio.common_business.awaitServer
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AdStatistics

/**
 * Shared by every test class that uses build or launch, and emptied only by closeAll.
 */
private val opened = mutableListOf<ActivityController<*>>()

/** Starts [intent]'s activity as Android does; closeAll ends it, and its EventBus subscribers. */
fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): A {
    // The presenter singleton and the click guard are reset before each launch, so one test's
    // presenter or last click does not carry into the next.
    resetSingleton(RewardSingleNewPresenter)
    ClickUtils.reset()
    return build(type, intent).setup().get()
}

/** [intent]'s activity, for a test to take through its lifecycle; closeAll ends it. */
fun <A : Activity> build(type: Class<A>, intent: Intent? = null): ActivityController<A> =
    Robolectric.buildActivity(type, intent).also { opened.add(it) }

/**
 * Ends every activity that the test opened, lets the replies on their way reach them, and takes
 * down the windows left over them (dialogs, popups), so that nothing of theirs runs in the next test.
 */
fun closeAll() {
    // Cleared after closing, so the next test's list starts empty.
    opened.forEach { it.close() }
    opened.clear()
    // Replies are awaited first and then the looper is run, so their callbacks land while these
    // activities are closed rather than in the next test.
    awaitServer()
    shadowOf(Looper.getMainLooper()).idle()
    // The view list is copied with toList because each removeView changes it; passing true removes
    // each view at once.
    val windows = WindowManagerGlobal.getInstance()
    @Suppress("UNCHECKED_CAST")
    (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }.get(windows) as List<View>)
        .toList().forEach { windows.removeView(it, true) }
}

/** Opens the answering page as its openers do: in BaseReplaceFragmentActivity. */
fun openAnswering(): BaseReplaceFragmentActivity = launch(BaseReplaceFragmentActivity::class.java,
    BaseReplaceFragmentActivity.createIntent(AnswerIdiomNewFragment(), RuntimeEnvironment.getApplication()))

/**
 * The id must exist: a missing view throws.
 */
fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

/** Taps [view] as a new tap (past the double-tap guard). */
fun tap(view: View) {
    // Cleared before every click so taps in quick succession are not dropped as double taps.
    ClickUtils.reset()
    view.performClick()
}

@RunWith(RobolectricTestRunner::class)
class AnswerIdiomNewFragmentTest {
    /**
     * Started in the initializer, so each test sets its state on a fresh server before opening the
     * page.
     */
    private val state = Backend.start().state()

    @After
    fun close() = closeAll()

    private fun BaseReplaceFragmentActivity.idiom(): TextView = window.decorView.findViewWithTag("idiom")

    private fun BaseReplaceFragmentActivity.option(word: String): Button {
        // The options are the second child of the idiom's parent; single() fails unless exactly
        // one button shows the word.
        val options = (idiom().parent as ViewGroup).getChildAt(1) as ViewGroup
        return (0 until options.childCount).map { options.getChildAt(it) as Button }.single { it.text == word }
    }

    private fun BaseReplaceFragmentActivity.fragment() = supportFragmentManager.fragments.filterIsInstance<AnswerIdiomNewFragment>().single()

    @Test
    fun aRightAnswerShowsTheResultAndNextGoesToTheNextQuestion() {
        val activity = openAnswering()
        // The first question is "一心一_", and "意" is its right answer.
        waitFor { activity.idiom().text == "一心一_" }
        assertTrue(activity.fragment().idiomGuideDialog.isShowing())

        tap(activity.option("意"))
        waitFor { activity.view<TextView>(R.id.levelTv).text == "第1关" }
        assertEquals(View.GONE, (activity.idiom().parent as View).visibility)
        // A right answer here pays 5.
        assertEquals(5, state.money)

        tap(activity.view<View>(R.id.toNextIv))
        waitFor { activity.idiom().text == "_面玲珑" }
        assertEquals(View.VISIBLE, (activity.idiom().parent as View).visibility)
    }

    @Test
    fun withTwoRedPacksOpenedNextPlaysItsVideoAndThenTheNextQuestionLoads() {
        // With closeRedNum at 2, next first plays a video, so the next question loads only after
        // watchRewardVideo.
        state.closeRedNum = 2
        val activity = openAnswering()
        waitFor { activity.idiom().text == "一心一_" }
        tap(activity.option("意"))
        waitFor { activity.view<TextView>(R.id.levelTv).text == "第1关" }
        tap(activity.view<View>(R.id.toNextIv))
        watchRewardVideo()
        waitFor { activity.idiom().text == "_面玲珑" && (activity.idiom().parent as View).visibility == View.VISIBLE }
    }

    @Test
    fun aWrongAnswerAsksForTheReviveAdAndWithNoLivesLeftForALife() {
        // One life and no free power: the wrong answer takes the count to 0, and the add-life
        // dialog offers only the video.
        state.lives = 1
        state.freePowerNum = 0
        val activity = openAnswering()
        waitFor { activity.idiom().text == "一心一_" }
        tap(activity.option("义"))
        val lifeSum = activity.view<TextView>(R.id.lifeSumTv)
        waitFor { lifeSum.text == "0" }

        // No lives: next offers the add-life dialog; with no free life left, a video adds one.
        tap(activity.view<View>(R.id.toNextIv))
        waitFor { activity.fragment().childFragmentManager.fragments.any { it is AddLifeDialogFragment } }
        val addLife = activity.fragment().childFragmentManager.fragments.filterIsInstance<AddLifeDialogFragment>().single()
        assertTrue(addLife.isShowing())
        // findButton searches the dialog's whole view tree for the button with that text.
        tap(findButton(addLife.dialog!!.window!!.decorView, "看视频领体力"))
        watchRewardVideo()
        waitFor { lifeSum.text == "1" }
        assertEquals("增加体力成功！", ShadowToast.getTextOfLatestToast())

        // A life: next after the wrong answer plays the revive ad.
        shadowOf(Looper.getMainLooper()).idle()
        // Taken after the looper has run, so pending ad work is not counted as the revive ad.
        val shows = AdStatistics.shows
        tap(activity.view<View>(R.id.toNextIv))
        waitFor { AdStatistics.shows == shows + 1 }
        // Once the revive ad is over, the question is open again.
        watchRewardVideo()
        waitFor { (activity.idiom().parent as View).visibility == View.VISIBLE }
        tap(activity.option("意"))
        waitFor { state.answerLevel == 2 && (activity.idiom().parent as View).visibility == View.GONE }
        // The right answer's result offers its explanation again.
        assertEquals(View.VISIBLE, activity.view<View>(R.id.toExplainIv).visibility)
    }

    @Test
    fun theLivesCountdownTicksAndALifeComesBackWhenItEnds() {
        state.lives = 3
        val activity = openAnswering()
        val lifeTime = activity.view<TextView>(R.id.lifeTimeTv)
        // Compared as strings, which matches time order while both texts share one fixed format,
        // e.g. "02:58" < "03:00".
        waitFor { lifeTime.text.startsWith("0") }
        val shown = lifeTime.text.toString()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(lifeTime.text.toString() < shown)

        // With the next life due in the past, moving the clock 181 s lets the countdown end and
        // the count go from 3 to 4.
        state.nextLifeAt = System.currentTimeMillis() - 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
        waitFor { activity.view<TextView>(R.id.lifeSumTv).text == "4" }
    }

    @Test
    fun theRedPackPanelTogglesATappedPackOpensAfterItsVideoAndNoneLeftToasts() {
        // Two packs are set, so the panel's grid must show 2.
        state.answerReds.clear()
        state.answerReds.addAll(listOf(0, 1))
        val activity = openAnswering()
        waitFor { activity.idiom().text == "一心一_" }
        val panel = activity.view<View>(R.id.openRedLay)
        tap(activity.view<View>(R.id.topRedPackageIv))
        val grid = activity.view<GridView>(R.id.openRedGv)
        waitFor { panel.visibility == View.VISIBLE && grid.adapter?.count == 2 }
        tap(panel)
        assertEquals(View.GONE, panel.visibility)
        tap(activity.view<View>(R.id.topRedPackageIv))
        waitFor { panel.visibility == View.VISIBLE }

        ClickUtils.reset()
        // performItemClick skips tap, so the guard is cleared by hand; position 1 is the second
        // pack, paid after its video.
        grid.performItemClick(null, 1, 1)
        watchRewardVideo()
        waitFor { state.money == 10 }
        // The tips view turns INVISIBLE once no pack is left, and the next tap only toasts.
        waitFor { activity.view<TextView>(R.id.topRedPackageTipsTv).visibility == View.INVISIBLE }
        tap(activity.view<View>(R.id.topRedPackageIv))
        assertEquals("今日红包已拆完，请明日再来", ShadowToast.getTextOfLatestToast())
    }
}

/**
 * Searches depth-first; runCatching turns a subtree's AssertionError into null so the next child
 * is tried, and only the top call throws when no button matches.
 */
private fun findButton(root: View, text: String): Button =
    if (root is Button && root.text == text) root
    else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { runCatching { findButton(g.getChildAt(it), text) }.getOrNull() } }
        ?: throw AssertionError("no button $text")
