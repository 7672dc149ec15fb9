/*
 * Shows a paged list of online sounds for one tap type, previews them through a shared player and
 * saves a chosen sound's URL and title as a charging prompt. Refresh and load-more go through
 * loadData to the view model, and results come back through the list observer into the adapter.
 * currentPlayingIndex ties the adapter's play flags to the player; it is -1 when no row is marked.
 * The flag or index is cleared on refresh, on playback end, on a tap type change in the
 * activity-scoped share view model, and on a ResetMusicEvent.
 */
package com.common.ct.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.ct.R
import com.common.ct.bean.ResetMusicEvent
import com.common.ct.databinding.ToolFragmentOnlineSoundBinding
import com.common.ct.ui.adapter.ToolNewMusicAdapter
import com.common.ct.viewmodel.ToolOnlineSoundViewModel
import com.common.ct.viewmodel.ToolSoundShareViewModel
import com.google.android.exoplayer2.Player
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.utils.ToastUtils
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.init
import com.garrilix.mvvm.ext.loadListData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DensityUtil
import unnamed.MusicPlayer
import unnamed.SpHelper

class ToolOnlineSoundFragment : BaseDbFragment<ToolOnlineSoundViewModel, ToolFragmentOnlineSoundBinding>() {


    private lateinit var shareViewModel: ToolSoundShareViewModel

    private val player: MusicPlayer by lazy {
        MusicPlayer.getInstance()
    }
    /**
     * When not -1 it indexes soundAdapter.data, so it must be cleared before the list is replaced.
     */
    private var currentPlayingIndex = -1
    private var endListener: Player.Listener? = null

    private val soundAdapter: ToolNewMusicAdapter by lazy {
        ToolNewMusicAdapter()
    }
    /**
     * Chooses which preference keys setChargingSound writes ("1", "2" or "3") and is pushed to the
     * share view model whenever this page starts a preview.
     */
    private var tapType = ""
    private var soundId = ""
    /**
     * A refresh stops any preview first, because the old index would point into the list that is
     * about to be replaced. Both branches also tell the layout to finish its indicator after 8000
     * ms, marked unsuccessful.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh){
            mDatabind.refreshLayout.finishRefresh(8000,false,null)
            resetPlayState()
        }else{
            mDatabind.refreshLayout.finishLoadMore(8000,false,false)
        }
        mViewModel.getSoundList(isRefresh,soundId,"12")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        mDatabind.rvSound.init(
            LinearLayoutManager(context),
            soundAdapter,
            false
        )
        mDatabind.rvSound.addItemDecoration(
            LinearSpacingItemDecoration(
                DensityUtil.dp2px(12f)
            )
        )
        // ivSetSound saves the row as the prompt and shows a toast, while ivPlay toggles or
        // switches the preview.
        soundAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivSetSound -> {
                    setChargingSound(
                        soundAdapter.data[position].audiourl,
                        soundAdapter.data[position].title
                    )
                    ToastUtils.show("提示音设置成功！")
                }

                R.id.ivPlay -> {
                    val itemBean = soundAdapter.data[position]

                    // A tap on the row already tracked pauses it if it is playing, and otherwise
                    // sets the source again and plays.
                    if (currentPlayingIndex == position) {
                        if (player.isPlaying()) {
                            player.pause()
                            soundAdapter.data[position].play = false
                        } else {
                            shareViewModel.currentTapType().value = tapType
                            player.setDataSource(itemBean.audiourl)
                            player.play()
                            soundAdapter.data[position].play = true
                        }
                        soundAdapter.notifyItemChanged(position)
                    } else {
                        shareViewModel.currentTapType().value = tapType
                        // 切换歌曲逻辑
                        player.setDataSource(itemBean.audiourl)
                        player.play()
                        soundAdapter.data[position].play = true
                        setPlayingItem(position)
                    }
                    currentPlayingIndex = position
                }
            }
        }
    }

    /**
     * Any other tapType, including an empty one, writes nothing.
     */
    private fun setChargingSound(audio: String,audioName: String) {
        when (tapType) {
            "1" -> {
                SpHelper.putString("BATTERY_CHARGING_CONNECT_VOICE", audio)
                SpHelper.putString("BATTERY_CHARGING_CONNECT_NAME", audioName)
            }
            "2" -> {
                SpHelper.putString("BATTERY_CHARGING_DISCONNECT_VOICE",audio)
                SpHelper.putString("BATTERY_CHARGING_DISCONNECT_NAME", audioName)
            }
            "3" -> {
                SpHelper.putString("BATTERY_CHARGING_FULL_VOICE", audio)
                SpHelper.putString("BATTERY_CHARGING_FULL_NAME",    audioName)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetPlayState() {
        // The guard keeps a -1 index from reaching data.
        if (currentPlayingIndex != -1) {
            player.pause()
            soundAdapter.data[currentPlayingIndex].play = false
            soundAdapter.notifyDataSetChanged()
            currentPlayingIndex = -1
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        // Skips results that arrive after the page is gone, so the adapter and refresh layout are
        // not touched.
        mViewModel.soundListResult().observe(viewLifecycleOwner){
            if(isPageDestroyed()) return@observe
            it.loadListData(soundAdapter,mDatabind.refreshLayout)
        }

        // Kept so that onDestroyView takes it off the app-wide player again.
        endListener = object : Player.Listener {
            // This listener only clears the flag and leaves currentPlayingIndex set, so tapping
            // the same row again takes the resume branch.
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // 当播放结束时，重置播放状态
                if (playbackState == Player.STATE_ENDED) {
                    if (currentPlayingIndex != -1) {
                        soundAdapter.data[currentPlayingIndex].play = false
                        soundAdapter.notifyItemChanged(currentPlayingIndex)
                    }
                }
            }
        }.also { player.addListener(it) }
        // A differing tap type means another page started a preview. This page then drops its flag
        // without pausing, because the other page now drives the player.
        shareViewModel.currentTapType().observe(viewLifecycleOwner){
            if (it!=tapType&&currentPlayingIndex != -1) {
                soundAdapter.data[currentPlayingIndex].play = false
                soundAdapter.notifyDataSetChanged()
                currentPlayingIndex = -1
            }
        }
    }

    override fun initData() {
        loadData(true)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The view model is scoped to the activity, so every sound page in it shares one tap type
        // value. It must be set here before createObserver reads it.
        shareViewModel = ViewModelProvider(mActivity)[ToolSoundShareViewModel::class.java]

        // EventBus throws if the same subscriber is registered twice, so the check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        arguments?.let {
            // Missing keys fall back to "", which matches no case in setChargingSound.
            tapType = it.getString("tapType","")
            soundId = it.getString("id","")
        }
        initRecyclerView()
        mDatabind.refreshLayout.apply {
            setOnRefreshListener {
                loadData(true)
            }
            setOnLoadMoreListener {
                loadData(false)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The player is an app-wide singleton, so it is paused and the listener removed to stop
        // callbacks into this destroyed view.
        player.pause()
        endListener?.let { player.removeListener(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onResetMusicEvent(message: ResetMusicEvent) {
        if (currentPlayingIndex != -1) {
            soundAdapter.data[currentPlayingIndex].play = false
            soundAdapter.notifyItemChanged(currentPlayingIndex)
            currentPlayingIndex = -1
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty list, for example after a failed first load, is fetched again. If playback
        // stopped while the page was away, the stale flag is cleared.
        if (soundAdapter.data.isEmpty()){
            loadData(true)
        }
        if (!player.isPlaying()){
            resetPlayState()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPlayingItem(position: Int) {
        soundAdapter.data.forEach { it.play = false } // 重置所有项
        soundAdapter.data.getOrNull(position)?.let {
            it.play = true // 设置当前项为播放状态
        }
        soundAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * The argument keys must match those read in initView.
         */
        fun newInstance(tapType: String, id: String): ToolOnlineSoundFragment {
            val bundle = Bundle().apply {
                putString("tapType", tapType)
                putString("id", id)
            }
            return ToolOnlineSoundFragment().apply { arguments = bundle }
        }
    }

}
