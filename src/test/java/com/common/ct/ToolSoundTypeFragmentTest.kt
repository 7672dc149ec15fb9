/*
 * One long test of the categories tab, tab 3 of the home page, run against the fake backend. It
 * checks the category titles and then uses the first category's list. On that list it loads a
 * second page and refreshes, toggles a row's playback, sees a charger connection stop it, and sets
 * and clears the charging voice. It then uses the more-button picker, rebuilds the tab's view, and
 * finally destroys the activity. The steps share one list fragment, adapter and music service, so
 * each step depends on the state left by the one before it.
 */
package com.common.ct

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.common.ct.ui.adapter.ToolSoundTypeListAdapter
import com.common.ct.ui.fragment.ToolSoundTypeFragment
import com.common.ct.ui.fragment.ToolSoundTypeListFragment
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.mvvm.music.MusicServiceManager
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.strongPath
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class ToolSoundTypeFragmentTest {
    @After
    fun close() = closeAll()

    @Test
    fun categoriesPageTheirSoundsPlayStopResumeAndSetTheChargingVoice() {
        Backend.start()
        val controller = build(HomeActivity::class.java).setup()
        val activity = controller.get()
        activity.selectTab(3)
        val types = activity.supportFragmentManager.fragments.filterIsInstance<ToolSoundTypeFragment>().single()
        idleUntil { types.mDatabind.magicIndicator.texts().isNotEmpty() }
        // The column without a list of its own gets no tab.
        assertEquals(listOf("热门", "搞笑", "动漫", "萌宠"), types.mDatabind.magicIndicator.texts())

        // The first category's fragment is found by the tag "f0"; 12 rows is its first page.
        var list: ToolSoundTypeListFragment? = null
        idleUntil {
            list = types.childFragmentManager.findFragmentByTag("f0") as ToolSoundTypeListFragment?
            list?.mDatabind?.rvSound?.adapter?.itemCount == 12
        }
        val rows = list!!.mDatabind.rvSound
        val adapter = rows.adapter as ToolSoundTypeListAdapter
        val refresh = list!!.mDatabind.refreshLayout
        // Loading more adds 3 rows (12 → 15); waiting for the layout to return to
        // RefreshState.None needs the animated idle, since the footer's animation only ends as the
        // looper clock moves.
        refresh.autoLoadMore()
        idleUntil(animated = true) { adapter.data.size == 15 && refresh.state == RefreshState.None }
        // The refresh brings page 1 back; the list, scrolled to its end, may load more after it.
        var refreshed = 0
        // Records the size of refresh results only; answers for loaded-more pages leave it
        // unchanged.
        list!!.mViewModel.result.observeForever { if (it.isRefresh) refreshed = it.listData.size }
        refresh.autoRefresh()
        // 12 means page 1 came back; the state check again waits for the header's animation to
        // end.
        idleUntil(animated = true) { refreshed == 12 && refresh.state == RefreshState.None }
        // It replaced the list instead of adding to it.
        assertTrue(adapter.data.size <= 15)

        val music = MusicServiceManager.instance()
        // Three clicks on the same row: play, stop, play again, with the service and the row's
        // flag checked each time.
        rows.row(0).performClick()
        assertTrue(music.isPlaying() && adapter.data[0].play)
        rows.row(0).performClick()
        assertFalse(music.isPlaying() || adapter.data[0].play)
        rows.row(0).performClick()
        assertTrue(music.isPlaying() && adapter.data[0].play)

        // A charger connecting stops the row playing.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        assertFalse(music.isPlaying() || adapter.data[0].play)

        // The set button toggles: the first tap stores the row's URL and relabels the button, and
        // the second clears the key and restores the label.
        rows.row(1).tap(R.id.tvSetSound)
        assertEquals(adapter.data[1].audiourl, SpHelper.getString("BATTERY_CHARGING_VOICE"))
        assertEquals("取消充电提示音", rows.row(1).findViewById<TextView>(R.id.tvSetSound)!!.text)
        rows.row(1).tap(R.id.tvSetSound)
        assertEquals("", SpHelper.getString("BATTERY_CHARGING_VOICE"))
        assertEquals("设为充电提示音", rows.row(1).findViewById<TextView>(R.id.tvSetSound)!!.text)

        // The more-button's picker turns to the page picked.
        types.mDatabind.tvMore.performClick()
        idle()
        // The picker is the latest dialog, and its list is found by rvMore.
        val picker = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvMore)!!
        assertEquals(listOf("热门", "搞笑", "动漫", "萌宠"), picker.texts())
        // Row 2 is the third title, "动漫", so the pager must move to index 2.
        picker.row(2).performClick()
        idle()
        assertEquals(2, types.mDatabind.vpNews.currentItem)

        // The tab's view made again (detached and attached) shows each category once.
        activity.supportFragmentManager.beginTransaction().detach(types).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(types).commitNow()
        idle()
        assertEquals(listOf("热门", "搞笑", "动漫", "萌宠"), types.mDatabind.magicIndicator.texts())

        // Gone, the page that played a row is not held by the music service.
        controller.pause().stop().destroy()
        assertNull(strongPath(music, list!!))
    }
}
