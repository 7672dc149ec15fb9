/*
 * Tests the sound search page on Robolectric with the fake backend. Setup opens the home page,
 * switches to tab 3 and taps the categories page's search button. It takes the activity start that
 * tap records, builds a BaseReplaceFragmentActivity from that intent, and waits until the hot-word
 * list has data. The tests then drive the search box by setting text or sending the keyboard's
 * search action. Each one waits on the result adapter's data, read through `found`.
 */
package com.common.ct

import android.view.View
import android.view.inputmethod.EditorInfo
import backend.Backend
import com.common.ct.ui.adapter.ToolSoundHotAdapter
import com.common.ct.ui.adapter.ToolSoundTypeListAdapter
import com.common.ct.ui.fragment.ToolSearchSoundFragment
import com.common.ct.ui.fragment.ToolSoundTypeFragment
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.mvvm.music.MusicServiceManager
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.strongPath
import com.ralrolio.common_business.awaitServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class ToolSearchSoundFragmentTest {
    @After
    fun close() = closeAll()

    private lateinit var opened: ActivityController<BaseReplaceFragmentActivity>
    private lateinit var search: BaseReplaceFragmentActivity
    private lateinit var page: ToolSearchSoundFragment
    /**
     * A getter, so each read fetches the adapter's current data list again instead of keeping the
     * list seen when the page opened.
     */
    private val found get() = (page.mDatabind.rvSoundSearch.adapter as ToolSoundTypeListAdapter).data

    /** Opens the search from the categories page's search button. */
    @Before
    fun openTheSearch() {
        Backend.start()
        val home = build(HomeActivity::class.java).setup().get()
        // The categories page is looked up with single(), so setup fails at once if there is no
        // ToolSoundTypeFragment or more than one.
        home.selectTab(3)
        val types = home.supportFragmentManager.fragments.filterIsInstance<ToolSoundTypeFragment>().single()
        // Runs the main looper's pending work so the categories page has finished setting up
        // before its search button is clicked.
        idle()
        types.mDatabind.tvSearch.performClick()
        // Under Robolectric the click only records the start; the intent is taken back here and
        // built through build, which also registers the controller for closeAll.
        val intent = shadowOf(home).nextStartedActivity
        this.opened = build(BaseReplaceFragmentActivity::class.java, intent).setup()
        search = this.opened.get()
        page = search.supportFragmentManager.fragments.filterIsInstance<ToolSearchSoundFragment>().single()
        // Every test starts from a page whose hot words have arrived; idleUntil fails the setup
        // after its 250 rounds.
        idleUntil { (page.mDatabind.rvSoundHot.adapter as ToolSoundHotAdapter).data.isNotEmpty() }
    }

    @Test
    fun searchesHotWordsTypedWordsAndTheKeyboardsSearchPlaysAndSetsTheVoice() {
        // texts() walks the list's views depth-first, so this also checks the order the hot words
        // are shown in.
        assertEquals(listOf("猫叫", "提示音", "动漫", "口哨"), page.mDatabind.rvSoundHot.texts())
        assertEquals(View.VISIBLE, page.mDatabind.llHot.visibility)

        // Row 2 is the third hot word, "动漫": the click fills the box with it, searches, and hides
        // the hot-words block.
        page.mDatabind.rvSoundHot.row(2).performClick()
        idleUntil { found.map { it.title } == listOf("动漫变身", "动漫开场") }
        assertEquals("动漫", page.mDatabind.etSearch.text.toString())
        assertEquals(View.GONE, page.mDatabind.llHot.visibility)

        // Only the text is set and no editor action is sent, so a changed text alone starts a
        // search.
        page.mDatabind.etSearch.setText("猫叫")
        idleUntil { found.map { it.title } == listOf("搞笑猫叫", "萌宠猫叫") }

        // replace(0, 2, …) swaps the two characters of "猫叫" for "提示音" in the box's existing
        // Editable, and the keyboard's search action then runs the search that gives 6 results.
        page.mDatabind.etSearch.text.replace(0, 2, "提示音")
        page.mDatabind.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { found.size == 6 }

        page.mDatabind.rvSoundSearch.row(0).performClick()
        assertTrue(MusicServiceManager.instance().isPlaying() && found[0].play)
        // tap clicks the row's set button and idles, after which the row's audiourl is stored as
        // the charging voice.
        page.mDatabind.rvSoundSearch.row(0).tap(R.id.tvSetSound)
        assertEquals(found[0].audiourl, SpHelper.getString("BATTERY_CHARGING_VOICE"))

        // The keyboard's search again stops the row playing and clears the list; the page paused
        // before the answer has no row to stop.
        page.mDatabind.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertFalse(MusicServiceManager.instance().isPlaying())
        // A pause and resume while the answer is still on its way; the list must still fill to 6
        // afterwards.
        opened.pause().resume()
        idleUntil { found.size == 6 }

        page.mDatabind.titleBar.leftView.performClick()
        assertTrue(search.isFinishing)
        // Gone, the page is not held by the music service.
        opened.pause().stop().destroy()
        assertNull(strongPath(MusicServiceManager.instance(), page))
    }

    @Test
    fun blankTextFindsNothingAndEmptyTextDoesNotSearch() {
        var searches = 0
        // observeForever needs no lifecycle owner, so every value posted to typeListLiveData, one
        // per search answer, is counted.
        page.mViewModel.typeListLiveData.observeForever { searches++ }
        page.mDatabind.etSearch.setText("猫叫")
        idleUntil { found.size == 2 }
        // Taken once the first search has settled, so the later counts are measured from here.
        val before = searches

        // Blanks with the keyboard's search go to the server, which finds nothing.
        page.mDatabind.etSearch.setText("   ")
        page.mDatabind.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Three blanks are not empty text, so a request goes out; waiting on the counter rather
        // than the list makes sure its answer has come.
        idleUntil { searches == before + 1 }
        assertTrue(found.isEmpty())
        assertEquals(listOf("没有找到相关音效"), page.mDatabind.rvSoundSearch.texts())

        page.mDatabind.etSearch.setText("")
        page.mDatabind.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An empty box sends nothing, so there is no condition to wait for; 20 rounds of server,
        // looper and a 20 ms sleep give a stray search time to land before the count is checked.
        repeat(20) { awaitServer(); idle(); Thread.sleep(20) }
        assertEquals(before + 1, searches)
        // The box is empty: the hot words show again.
        assertEquals(View.VISIBLE, page.mDatabind.llHot.visibility)

        // The clear button empties the box.
        page.mDatabind.etSearch.setText("猫叫")
        idle()
        // The text is set and idled first so the clear button acts on a non-empty box.
        page.mDatabind.ivClear.performClick()
        idle()
        assertEquals("", page.mDatabind.etSearch.text.toString())
    }
}
