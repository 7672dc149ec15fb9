/*
 * Runs the idiom challenge in AnswerQYActivity against a fake backend, on a screen set to 1000dp
 * tall so that more grid and key rows get laid out and have view holders. The constructor marks
 * guides and the stage dialog as seen so they do not cover the page. cell and text read the answer
 * grid by adapter position, press taps a visible key with a given character, and reload refreshes
 * from the backend until a condition holds. Tests fill an idiom, then walk the red pack, sign-in
 * and back dialogs, and check the quick pass and the video skip against lives, cooldown and daily
 * counts.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.common.ct.idleUntil
import com.garrilix.answer.R
import com.garrilix.answer.dialog.RandomRedPackDialogFragment
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.tap
import com.garrilix.answer.fragment.view
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.common.utils.LifeRewardUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.SpHelper

/** The idiom challenge, opened as its openers open it: AnswerQYActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class AnswerQYFragmentTest {
    /**
     * Each test gets a fresh backend whose state seeds the question number, lives, fast passes and
     * skips.
     */
    private val state = Backend.start().state()

    init {
        // The first-run guides and the stage dialog are seen already.
        listOf("KEY_AL_PAGE_GUIDE_1", "KEY_AL_PAGE_GUIDE_2", "KEY_AL_PAGE_GUIDE_3", "KEY_ANSWER_LOTTERY_FAST_PASS_GUIDE", "KEY_ANSWER_GUIDE_2")
            .forEach { SpHelper.put(it, true) }
        // Storing today's date marks the stage dialog as already shown today.
        SpHelper.putString("KEY_SHOW_ANSWER_LEVEL", LifeRewardUtils.getToday())
    }

    @After
    fun close() = closeAll()

    private fun open() = launch(AnswerQYActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AnswerQYActivity::class.java))

    /**
     * Cells are addressed by adapter position in the answer grid; null means that position is not
     * laid out yet.
     */
    private fun AnswerQYActivity.cell(id: Int): View? =
        view<RecyclerView>(R.id.recyclerView3).findViewHolderForAdapterPosition(id)?.itemView

    /**
     * Null when the cell is missing, empty text when it is a blank still to be filled.
     */
    private fun AnswerQYActivity.text(id: Int) = cell(id)?.findViewById<TextView>(R.id.idiomTv)?.text?.toString()

    private fun AnswerQYActivity.press(key: String) {
        val keys = view<RecyclerView>(R.id.recyclerView1)
        // Only visible keys count, so a key already used and hidden is skipped; first throws if no
        // laid-out key shows the text.
        tap((0 until keys.childCount).map { keys.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.keyTv)!!.run { text == key && visibility == View.VISIBLE } })
        // Idling lets the key's effect on the grid be posted before the next press or assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun AnswerQYActivity.reload(done: () -> Boolean) {
        // The refresh button reloads the page's data from the backend; done tells when the new
        // values are shown.
        tap(view(R.id.imageView5))
        waitFor(done)
    }

    private fun dialogText(id: Int): TextView = dialogWith(id)!!.findViewById(id)!!

    @Test
    fun theGridFilledRightSubmitsAndTheRedPackSignInLotteryAndBackChoicesWork() {
        // On question 3, cells 10 and 12 show given characters. One key fills the current blank,
        // tapping cell 11 selects the other blank, and the last key completes the idiom.
        state.qyQuestion = 3
        val page = open()
        waitFor { page.text(10) == "面" && page.text(12) == "珑" }
        page.press("八")
        tap(page.cell(11)!!)
        page.press("玲")
        // The completion checks wait 500 ms of real time before they submit: the page's own clock
        // stands still until the answer is in, so that it cannot run ahead to the next question.
        idleUntil { state.qyQuestion == 4 }
        // The third question passed: its red pack, put off, waits; going back claims it through the cash packet.
        val redPack = { page.supportFragmentManager.fragments.filterIsInstance<AnswerQYFragment>().single().childFragmentManager.fragments
            .filterIsInstance<RandomRedPackDialogFragment>().firstOrNull() }
        waitFor { redPack()?.isOnScreen() == true }
        assertEquals(4, state.qyQuestion)
        // Cancelling the red pack dialog lets question 4 appear, with cell 0 given and cell 1
        // blank.
        redPack()!!.dialog!!.cancel()
        waitFor { page.text(0) == "一" && page.text(1) == "" }
        page.onBackPressed()
        waitFor { dialogWith(R.id.openNotifyIv) != null }
        tap(dialogWith(R.id.openNotifyIv)!!.findViewById<View>(R.id.openNotifyIv)!!)
        waitFor { dialogWith(R.id.moneyTv) != null }
        // The cash packet pays the 0.3 of question 3's red pack, which the backend records as
        // taken for question 3.
        assertEquals("0.3元", dialogText(R.id.moneyTv).text.toString())
        tap(dialogText(R.id.submitTv))
        assertEquals(setOf(3), state.qyRedsTaken)

        tap(page.view(R.id.answerSignIv))
        waitFor { dialogWith(R.id.signTv) != null }
        // Signing in from the sign dialog gives one energy, shown in a custom toast view, and
        // counts day 1.
        tap(dialogText(R.id.signTv))
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.textView)?.text == "恭喜获得能量+1" }
        assertEquals(1, state.qySignedDays)

        // Back then offers the draws left: going on opens the lottery, leaving closes the challenge.
        page.onBackPressed()
        waitFor { dialogWith(R.id.submitBtnIv) != null }
        tap(dialogWith(R.id.submitBtnIv)!!.findViewById<View>(R.id.submitBtnIv)!!)
        // The lottery opens in the fragment host activity.
        assertEquals(BaseReplaceFragmentActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.onBackPressed()
        waitFor { dialogWith(R.id.cancelBtnIv) != null }
        tap(dialogWith(R.id.cancelBtnIv)!!.findViewById<View>(R.id.cancelBtnIv)!!)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aKeyAfterARightCharacterWaitsForTheNextBlankToBeTapped() {
        val page = open()
        waitFor { page.text(0) == "一" }
        // After 心 lands in cell 1, 八 has no selected blank to go into, so cell 1 keeps 心 until a
        // blank is tapped.
        page.press("心")
        page.press("八")
        assertEquals("心", page.text(1))
    }

    @Test
    fun theQuickPassNeedsLivesThenFillsTheBlanksAndSubmits() {
        state.lives = 0
        // With no lives and the next one ten minutes away, the quick pass refuses with a toast and
        // leaves the two fast passes untouched.
        state.nextLifeAt = System.currentTimeMillis() + 600_000
        val page = open()
        waitFor { page.text(0) == "一" }
        tap(page.view(R.id.imageView4))
        assertEquals("能量值不足!", ShadowToast.getTextOfLatestToast())
        assertEquals(2, state.qyFastNum)

        state.lives = 3
        page.reload { page.view<TextView>(R.id.textView5).text == "3" }
        tap(page.view(R.id.imageView4))
        // With 3 lives the quick pass answers question 1: lives go from 3 to 2 and fast passes
        // from 2 to 1.
        waitFor { state.qyQuestion == 2 }
        assertEquals(1, state.qyFastNum)
        assertEquals(2, state.lives)
    }

    @Test
    fun theVideoSkipWaitsForItsCooldownAndDailyCountThenPasses() {
        // A cooldown ending a minute from now blocks the video skip.
        state.qySkipCdEnd = System.currentTimeMillis() + 60_000
        val page = open()
        waitFor { page.text(0) == "一" }
        tap(page.view(R.id.textView1))
        assertEquals("冷却中，请稍候", ShadowToast.getTextOfLatestToast())

        state.qySkipCdEnd = 0
        // With the cooldown cleared but no skips left, the daily-limit toast shows; the reload
        // waits until the count reads 0.
        state.qySkipsLeft = 0
        page.reload { page.view<TextView>(R.id.textView6).text == "0" }
        tap(page.view(R.id.textView1))
        assertEquals("今日机会已用完", ShadowToast.getTextOfLatestToast())

        state.qySkipsLeft = 1
        page.reload { page.view<TextView>(R.id.textView6).text == "1" }
        tap(page.view(R.id.textView1))
        // The skip passes only after the reward video is watched, and it uses up the last skip.
        watchRewardVideo()
        waitFor { state.qyQuestion == 2 }
        assertEquals(0, state.qySkipsLeft)
    }
}
