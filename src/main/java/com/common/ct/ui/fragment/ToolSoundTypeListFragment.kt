/*
 * Shows a pageable list of sounds of one type, where tapping a row plays or pauses its audio
 * through the shared music service and tapping its set button saves or clears that sound's URL as
 * the charging voice. The view model loads pages and its observed result fills the adapter. The
 * adapter rows' play flags and the two position fields together track which row is playing.
 * Playback stops on pull-to-refresh, on pause and when a charging-connected battery event arrives.
 * The event bus subscription and the service's finish listener are undone in onDestroyView.
 */
package com.common.ct.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.ct.R
import com.common.ct.databinding.ToolFragmentSoundTypeListBinding
import com.common.ct.ui.adapter.ToolSoundTypeListAdapter
import com.common.ct.viewmodel.SoundTypeListViewModel
import com.garrilix.common.bean.walk.BatteryChangeEvent
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.loadListData
import com.garrilix.mvvm.ext.init
import com.garrilix.mvvm.music.MusicPlayListener
import com.garrilix.mvvm.music.MusicServiceManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SpHelper

class ToolSoundTypeListFragment :
    BaseDbFragment<SoundTypeListViewModel, ToolFragmentSoundTypeListBinding>() {


    /**
     * Row of the last tap, or -1 once stopPlaying has run; a tap on this row toggles pause and
     * resume instead of starting a new track.
     */
    private var playingPosition = -1
    /**
     * Row last started from scratch, which onFinish clears. Unlike playingPosition, stopPlaying
     * does not reset it.
     */
    private var selectedPosition = -1
    private val soundAdapter: ToolSoundTypeListAdapter by lazy { ToolSoundTypeListAdapter() }
    private var type = "315873"
    private var finishListener: MusicPlayListener? = null

    companion object {
        /**
         * Stores the type under "TYPE"; initView reads it back with the same default when
         * arguments are missing.
         */
        fun newInstance(type: String) =
            ToolSoundTypeListFragment().apply {
                val args = Bundle()
                args.putString("TYPE", type)
                arguments = args
            }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.vm = mViewModel
        arguments?.let {
            type = it.getString("TYPE", "315873")
        }
        // Reset the item's play state when playback finishes. The service keeps one listener, so
        // the page that starts a row sets it again (several pages of the pager are alive at once).
        finishListener = object : MusicPlayListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onFinish() {
                // The bounds check covers a list that was refreshed to fewer rows after this row
                // began playing.
                if (selectedPosition != -1 && selectedPosition < soundAdapter.data.size) {
                    soundAdapter.data[selectedPosition].play =
                        false
                    soundAdapter.notifyDataSetChanged()
                }
            }

        }
        // The isRegistered guard stops a second registration when initView runs again for a
        // recreated view.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Setup RecyclerView
        setupRecyclerView()

        // Setup refresh and load-more listeners
        mDatabind.refreshLayout.setOnRefreshListener { loadSounds(true) }
        mDatabind.refreshLayout.setOnLoadMoreListener { loadSounds(false) }
    }


    /**
     * Setup RecyclerView and its adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        mDatabind.rvSound.init(
            LinearLayoutManager(context),
            soundAdapter,
            false
        )

        soundAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            if (playingPosition == i) {
                if (MusicServiceManager.instance()?.isPlaying() == true) {
                    MusicServiceManager.instance()?.stop()
                    soundAdapter.data[i].play = false
                    soundAdapter.notifyDataSetChanged()
                } else {
                    MusicServiceManager.instance()?.resume()
                    soundAdapter.data[i].play = true
                    soundAdapter.notifyDataSetChanged()
                }
            } else {
                // Every other row's flag is cleared so at most one row shows as playing.
                soundAdapter.data.forEach {
                    it.play = false
                }
                soundAdapter.data[i].play = true
                soundAdapter.notifyDataSetChanged()

                // The listener is set again before play because the single listener may belong to
                // another page.
                MusicServiceManager.instance()?.run {
                    setListener(finishListener)
                    play(
                        soundAdapter.data[i].audiourl
                    )
                }
                selectedPosition = i
            }
            playingPosition = i
        }
        soundAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tvSetSound) {
                val audioUrl = soundAdapter.data[position].audiourl
                val currentUrl = SpHelper.getString("BATTERY_CHARGING_VOICE")
                // Tapping the button on the row whose URL is already saved stores an empty string
                // and so unsets it; any other row replaces the saved URL.
                SpHelper.put("BATTERY_CHARGING_VOICE", if (audioUrl == currentUrl) "" else audioUrl)
                soundAdapter.notifyDataSetChanged()
            }
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun stopPlaying() {
        if (playingPosition != -1) {
            MusicServiceManager.instance()?.stop()
            soundAdapter.data[playingPosition].play =
                false
            soundAdapter.notifyDataSetChanged()
            playingPosition = -1
        }
    }

    /**
     * Load sounds based on the refresh state
     */
    private fun loadSounds(isRefresh: Boolean) {
        if (isRefresh) {
            // The 8000 ms delay closes the indicator as unsuccessful if no result has closed it
            // sooner. Refresh also stops playback because the rows and their indices will be
            // replaced.
            mDatabind.refreshLayout.finishRefresh(8000, false, null)
            stopPlaying()
        } else {
            mDatabind.refreshLayout.finishLoadMore(8000, false, false)
        }
        // isRefresh decides in the view model whether to start a new page or append.
        mViewModel.getSoundList(isRefresh, type, "12")
    }

    override fun createObserver() {
        mViewModel.result.observe(viewLifecycleOwner) {
            // Each emitted result is handed to loadListData with the adapter and the refresh
            // layout.
            it.loadListData(soundAdapter, mDatabind.refreshLayout)
        }
    }

    override fun initData() {
        loadSounds(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onBatteryChangeEvent(batteryChangeEvent: BatteryChangeEvent?) {
        // A null event is ignored; only a charging event with status connected stops playback.
        batteryChangeEvent?.let {
            if (it.isBatteryChanging && it.status == BatteryChangeEvent.STATUS_CONNECTED) {
                stopPlaying()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The service lets go of this page's finish listener once its view is gone.
        MusicServiceManager.instance()?.removeListener(finishListener)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page always stops the audio and clears the playing row.
        stopPlaying()
    }
    override fun onResume() {
        super.onResume()

        // An empty list triggers a fresh load on return.
        if (soundAdapter.data.isEmpty()){
            // Reload when the list is still empty
            loadSounds(true)
        }


    }
}
