/*
 * Opens the lottery page in its fragment host, checks its default texts, changes them through the
 * view model's live values, spins the wheel and leaves by the back button.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.os.Looper
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.tap
import com.garrilix.answer.fragment.view
import com.garrilix.common.widget.wheelsurfview.WheelSurfView
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AnswerLotteryFragmentTest {
    @After
    fun close() = closeAll()

    @Test
    fun theLotteryPageShowsAndFollowsItsTextsTurnsItsWheelAndGoesBack() {
        // Opened as the idiom challenge's lottery button opens it.
        val page = launch(BaseReplaceFragmentActivity::class.java,
            BaseReplaceFragmentActivity.createIntent(AnswerLotteryFragment(), RuntimeEnvironment.getApplication()))
        // Drains the main looper so the fragment's views and bindings are in place before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("幸运大转盘", page.view<TextView>(R.id.titleTextView).text.toString())
        assertEquals("抽奖", page.view<TextView>(R.id.strokeTextView).text.toString())
        assertEquals("看视频即可抽奖", page.view<TextView>(R.id.textView2).text.toString())

        // single throws unless the host holds exactly one lottery fragment.
        val model = page.supportFragmentManager.fragments
            .filterIsInstance<AnswerLotteryFragment>().single().mViewModel
        // Setting the live values is enough to change the shown texts once the looper delivers
        // them to the observers.
        model.titleText.value = "今日抽奖"
        model.contentText.value = "还剩2次"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("今日抽奖", page.view<TextView>(R.id.titleTextView).text.toString())
        assertEquals("还剩2次", page.view<TextView>(R.id.textView2).text.toString())

        tap(page.view(R.id.imageView))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // The spin ends at 1800 degrees, five full turns, once four seconds of looper time have
        // run.
        assertEquals(1800f, page.view<WheelSurfView>(R.id.wheelSurfView).rotation)

        tap(page.view(R.id.rlBack))
        // The back button finishes the host activity.
        assertTrue(page.isFinishing)
    }
}
