/*
 * Tests the charging-sound tab, tab 2 of the home page, with the fake backend. Its three columns
 * list online sounds whose play buttons toggle the shared MusicPlayer, and whose set buttons write
 * a URL and a name to SpHelper. Charger broadcasts make SoundPlayer play the stored URLs. Setup
 * waits until the column titles are shown. page(index) turns the pager and waits for that column's
 * fragment to have rows, and charger sends a sticky broadcast and idles so that receivers run
 * before the next assertion.
 */
package com.common.ct

import android.content.Intent
import android.os.BatteryManager
import backend.Backend
import com.common.ct.ui.fragment.ToolOnlineSoundFragment
import com.common.ct.ui.fragment.ToolSoundFragment
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.walk.home.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.MusicPlayer
import unnamed.SoundPlayer
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class ToolSoundFragmentTest {
    @After
    fun close() = closeAll()

    private lateinit var sounds: ToolSoundFragment

    @Before
    fun openTheSoundTab() {
        Backend.start()
        val activity = build(HomeActivity::class.java).setup().get()
        activity.selectTab(2)
        sounds = activity.supportFragmentManager.fragments.filterIsInstance<ToolSoundFragment>().single()
        idleUntil { sounds.mDatabind.magicIndicator.texts().isNotEmpty() }
    }

    /** The column page at [index], its sounds in. */
    private fun page(index: Int): ToolOnlineSoundFragment {
        // Turning the pager makes it create the column's page; the lookup below then goes by the
        // tag "f" followed by the index.
        sounds.mDatabind.vpNews.currentItem = index
        var page: ToolOnlineSoundFragment? = null
        idleUntil {
            // Looked up again on each round because the fragment may not exist yet; the nullable
            // cast passes null through while it is missing.
            page = sounds.childFragmentManager.findFragmentByTag("f$index") as ToolOnlineSoundFragment?
            page?.mDatabind?.rvSound?.adapter?.itemCount ?: 0 > 0
        }
        // The wait can only end with a non-null page holding at least one row.
        return page!!
    }

    private fun charger(intent: Intent) {
        // Sticky, so the intent is also delivered to receivers registered after it was sent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent)
        idle()
    }

    private fun battery(status: Int) =
        charger(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status))

    @Test
    fun columnsPlayOrPauseASoundAndSetItAsTheTabsChargingSound() {
        assertEquals(listOf("连接提示音", "断开提示音", "充满提示音"), sounds.mDatabind.magicIndicator.texts())
        val connect = page(0)
        val rows = connect.mDatabind.rvSound
        val data = (rows.adapter as com.common.ct.ui.adapter.ToolNewMusicAdapter).data
        assertEquals(listOf("叮咚连接提示音", "能量补给提示音"), data.map { it.title })

        // Three taps on the same play button: play, pause, play again; each check wants the player
        // state and the row's play flag to agree.
        rows.row(0).tap(R.id.ivPlay)
        assertTrue(MusicPlayer.getInstance().isPlaying() && data[0].play)
        rows.row(0).tap(R.id.ivPlay)
        assertFalse(MusicPlayer.getInstance().isPlaying() || data[0].play)
        rows.row(0).tap(R.id.ivPlay)
        assertTrue(MusicPlayer.getInstance().isPlaying() && data[0].play)

        // A sound played on another tab clears the highlight here.
        val disconnect = page(1)
        disconnect.mDatabind.rvSound.row(0).tap(R.id.ivPlay)
        assertFalse(data[0].play)

        // Read before the tap so its audiourl can be compared with what the set button stores.
        val other = (disconnect.mDatabind.rvSound.adapter as com.common.ct.ui.adapter.ToolNewMusicAdapter).data[1]
        disconnect.mDatabind.rvSound.row(1).tap(R.id.ivSetSound)
        // Setting a sound in the disconnect column writes only the disconnect voice and name; the
        // connect key stays unset and reads as empty.
        assertEquals(other.audiourl, SpHelper.getString("BATTERY_CHARGING_DISCONNECT_VOICE"))
        assertEquals("拔电提醒提示音", SpHelper.getString("BATTERY_CHARGING_DISCONNECT_NAME"))
        assertEquals("", SpHelper.getString("BATTERY_CHARGING_CONNECT_VOICE"))
        assertEquals("提示音设置成功！", ShadowToast.getTextOfLatestToast())

        // The tab's view made again (detached and attached) shows each column once.
        sounds.parentFragmentManager.beginTransaction().detach(sounds).commitNow()
        sounds.parentFragmentManager.beginTransaction().attach(sounds).commitNow()
        idle()
        assertEquals(listOf("连接提示音", "断开提示音", "充满提示音"), sounds.mDatabind.magicIndicator.texts())
    }

    @Test
    fun theChargersEventsPlayTheStoredSoundAndNothingWhenNoneIsStored() {
        // One URL is stored for each charger event, so each event can be told apart by what the
        // player was given.
        SpHelper.putString("BATTERY_CHARGING_CONNECT_VOICE", "http://127.0.0.1/connect.mp3")
        SpHelper.putString("BATTERY_CHARGING_FULL_VOICE", "http://127.0.0.1/full.mp3")
        SpHelper.putString("BATTERY_CHARGING_DISCONNECT_VOICE", "http://127.0.0.1/disconnect.mp3")
        val player = SoundPlayer.getInstance()
        val rows = page(0).mDatabind.rvSound
        // A row is set playing first so the charger's voice can be seen taking over from it.
        rows.row(0).tap(R.id.ivPlay)

        charger(Intent(Intent.ACTION_POWER_CONNECTED))
        // player.text holds the last URL the player was given.
        assertEquals("http://127.0.0.1/connect.mp3", player.text)
        assertTrue(player.isPlaying())
        // The voice took over: the playing row is no longer marked.
        assertFalse((rows.adapter as com.common.ct.ui.adapter.ToolNewMusicAdapter).data[0].play)

        // CHARGING and then FULL: the change to full is what plays the full sound.
        battery(BatteryManager.BATTERY_STATUS_CHARGING)
        battery(BatteryManager.BATTERY_STATUS_FULL)
        assertEquals("http://127.0.0.1/full.mp3", player.text)
        // Still full: no new event.
        player.stop()
        battery(BatteryManager.BATTERY_STATUS_FULL)
        assertFalse(player.isPlaying())

        charger(Intent(Intent.ACTION_POWER_DISCONNECTED))
        assertEquals("http://127.0.0.1/disconnect.mp3", player.text)
        assertTrue(player.isPlaying())

        // None stored: the voice playing stops and nothing plays.
        SpHelper.putString("BATTERY_CHARGING_CONNECT_VOICE", "")
        charger(Intent(Intent.ACTION_POWER_CONNECTED))
        assertFalse(player.isPlaying())
        // Nothing new was given to the player, so it still holds the disconnect URL.
        assertEquals("http://127.0.0.1/disconnect.mp3", player.text)
    }
}
