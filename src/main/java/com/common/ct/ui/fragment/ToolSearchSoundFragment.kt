/*
 * Drives a sound search page: the view model's hot keywords fill a two-column grid and its results
 * fill a list. Typing, the keyboard's search action and a hot-keyword tap all go through
 * performSearch, which clears the list and asks the view model to search. Tapping a result row
 * plays, stops or resumes its audio through MusicServiceManager, while playingPosition and
 * lastSelectedPosition track which row shows as playing. stopPlayback is the shared reset, called
 * on each text change, before each new search, on pause and when the charger connects. The finish
 * listener and the EventBus registration are set up in initView and released in onDestroyView.
 */
package com.common.ct.ui.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.ct.R
import com.common.ct.databinding.ToolFragmentSearchSoundBinding
import com.common.ct.ui.adapter.ToolSoundHotAdapter
import com.common.ct.ui.adapter.ToolSoundTypeListAdapter
import com.common.ct.viewmodel.SearchSoundViewModel
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garrilix.common.bean.walk.BatteryChangeEvent
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.init
import com.garrilix.mvvm.music.MusicServiceManager
import com.garrilix.mvvm.music.MusicPlayListener
import com.lxj.xpopup.util.KeyboardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SpHelper
import unnamed.ImmersiveHelper

class ToolSearchSoundFragment : BaseDbFragment<SearchSoundViewModel, ToolFragmentSearchSoundBinding>() {
    private val soundHotAdapter: ToolSoundHotAdapter by lazy { ToolSoundHotAdapter() }
    private val soundTypeListAdapter: ToolSoundTypeListAdapter by lazy { ToolSoundTypeListAdapter() }
    /**
     * Index of the row last tapped in the result list, or -1 when nothing is playing; stopPlayback
     * clears that row's flag and resets this to -1.
     */
    private var playingPosition = -1
    /**
     * Unlike playingPosition, this is never reset by stopPlayback, so the finish callback can
     * still clear the row whose audio ended.
     */
    private var lastSelectedPosition = -1  // 最后一个选中项的位置
    /**
     * Kept in a field so onDestroyView can pass this same instance to removeListener.
     */
    private var finishListener: MusicPlayListener? = null

    override fun initData() {
        super.initData()
        mViewModel.loadData()
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.hotListLiveData.observe(viewLifecycleOwner){
            soundHotAdapter.setNewData(it)
        }
        mViewModel.typeListLiveData.observe(viewLifecycleOwner) {
            // performSearch turns the empty view off when it starts a search, and this turns it
            // back on only when a result list arrives, so the empty layout shows only for a
            // delivered list.
            soundTypeListAdapter.isUseEmpty = true
            soundTypeListAdapter.setNewData(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ClickProxy()
        mDatabind.vm = mViewModel
        ImmersiveHelper.initStatusBar(activity)

        //播放完毕
        finishListener = object : MusicPlayListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onFinish() {
                // The bounds check skips callbacks that refer to rows no longer present; for
                // example, lastSelectedPosition 5 with 3 rows does nothing.
                if (lastSelectedPosition != -1 && lastSelectedPosition < soundTypeListAdapter.data.size) {
                    soundTypeListAdapter.data[lastSelectedPosition].isPlay = false
                    soundTypeListAdapter.notifyDataSetChanged()
                }
            }
        }
        MusicServiceManager.instance()?.setListener(finishListener)

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupRecyclerViews()
        // Running on lifecycleScope means the delayed keyboard call is cancelled if the fragment
        // is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(200)  // 延迟200ms后弹出软键盘
            KeyboardUtils.showSoftInput(mDatabind.etSearch)
        }
        mDatabind.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                activity?.finish()
            }
        })
        mDatabind.etSearch.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val text = mDatabind.etSearch.text.toString()
                    performSearch(text)
                }
            }
            // Returning false leaves the editor action unconsumed, so the default handling still
            // runs after the search.
            false
        })
        mDatabind.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each edit stops playback and searches with the keyboard kept open (isHide
                // false); text that is blank after trimming only updates the flags and leaves the
                // previous rows in the adapter.
                val text = mDatabind.etSearch.text.toString().trim()
                mViewModel.hasTextLiveData.value = text.isNotEmpty()
                mViewModel.emptyLiveData.value = text.isEmpty()
                stopPlayback()  // 停止播放
                if (text.isNotEmpty()) {
                    performSearch(text, false)
                }
            }
        })
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerViews() {
        mDatabind.rvSoundHot.init(
            GridLayoutManager(context, 2),
            soundHotAdapter,
            false
        )
        // A hot-keyword tap stores the keyword in keywordLiveData and searches it with the
        // keyboard hidden, because isHide defaults to true.
        soundHotAdapter.setOnItemClickListener { _, _, position ->
            mViewModel.keywordLiveData.value = soundHotAdapter.data[position]

            performSearch(soundHotAdapter.data[position])
        }
        mDatabind.rvSoundSearch.init(
            LinearLayoutManager(context),
            soundTypeListAdapter,
            false
        )
        soundTypeListAdapter.setEmptyView(R.layout.tool_empty_search_sound)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This listener exists only from API 23; an oldScrollY at least 3 away from zero, e.g.
            // -5 or 4, hides the keyboard and leaves search mode.
            mDatabind.rvSoundSearch.setOnScrollChangeListener { _, _, _, _, oldScrollY ->
                if (oldScrollY >= 3 || oldScrollY <= -3) {
                    KeyboardUtils.hideSoftInput(mDatabind.etSearch)
                    mViewModel.searchModeLiveData.value = false
                }
            }
        }

        // Tapping the row already at playingPosition toggles between stop and resume based on
        // isPlaying; any other row starts its audiourl from the start, and only this branch
        // updates lastSelectedPosition.
        soundTypeListAdapter.setOnItemClickListener { _, _, position ->
            if (playingPosition == position) {
                if (MusicServiceManager.instance()?.isPlaying == true) {
                    MusicServiceManager.instance()?.stop()
                    soundTypeListAdapter.data[position].isPlay = false
                    soundTypeListAdapter.notifyDataSetChanged()
                } else {
                    MusicServiceManager.instance()?.resume()
                    soundTypeListAdapter.data[position].isPlay = true
                    soundTypeListAdapter.notifyDataSetChanged()
                }
            } else {
                // Clearing every flag first keeps at most one row marked as playing.
                for (i in soundTypeListAdapter.data.indices) {
                    soundTypeListAdapter.data[i].isPlay = false
                }
                soundTypeListAdapter.data[position].isPlay = true
                soundTypeListAdapter.notifyDataSetChanged()

                MusicServiceManager.instance()?.play(soundTypeListAdapter.data[position].audiourl)
                lastSelectedPosition = position  // 记录最后一个选中项的位置
            }
            playingPosition = position
        }
        soundTypeListAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tvSetSound) {
                val url = soundTypeListAdapter.data[position].audiourl
                val currUrl = SpHelper.getString("BATTERY_CHARGING_VOICE")
                // A tap on the row whose URL is already stored under BATTERY_CHARGING_VOICE stores
                // an empty string instead, so the same button both selects and deselects.
                val newUrl: String = if (url == currUrl) "" else url
                SpHelper.put("BATTERY_CHARGING_VOICE", newUrl)
                soundTypeListAdapter.notifyDataSetChanged()
            }
        }
    }
    //执行搜索
    private fun performSearch(keyword: String, isHide: Boolean = true) {
        val editText = mDatabind.etSearch
        // isHide true (search action or hot keyword) hides the keyboard and leaves search mode;
        // false (typing) keeps search mode on.
        if (isHide) {
            KeyboardUtils.hideSoftInput(editText)
            mViewModel.searchModeLiveData.value = false
            editText.clearFocus()
        }else{
            mViewModel.searchModeLiveData.value = true
        }
        if (!TextUtils.isEmpty(keyword)) {
            // Stops the row playing while playingPosition still points into the list cleared here.
            stopPlayback()
            // The empty view stays off and the list stays empty until the typeListLiveData
            // observer delivers new rows.
            soundTypeListAdapter.isUseEmpty = false
            soundTypeListAdapter.data.clear()
            mViewModel.emptyLiveData.value = false
            mViewModel.search(keyword)
        }
    }
    //停止播放
    @SuppressLint("NotifyDataSetChanged")
    private fun stopPlayback() {
        // -1 means no row is playing, so the call made on every keystroke does nothing when no row
        // is playing.
        if (playingPosition != -1) {
            MusicServiceManager.instance()?.stop()
            soundTypeListAdapter.data[playingPosition].isPlay = false
            soundTypeListAdapter.notifyDataSetChanged()
            playingPosition = -1  // 重置播放位置

        }
    }
    /** 充电状态事件，停止播放 */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onBatteryChangeEvent(event: BatteryChangeEvent?) {
        // Null events are ignored. Playback stops only when isBatteryChanging is set and status is
        // STATUS_CONNECTED.
        if (event != null && event.isBatteryChanging && event.status == BatteryChangeEvent.STATUS_CONNECTED) {
            stopPlayback()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the guarded register in initView, so each view creation registers this
        // fragment at most once.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The service lets go of this page's finish listener once its view is gone.
        MusicServiceManager.instance()?.removeListener(finishListener)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page stops the audio and resets playingPosition, so when the page returns no
        // row is marked as playing.
        stopPlayback()
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(mDatabind.etSearch)
    }
    /**
     * Its methods are reached through mDatabind.click, which is set at the start of initView.
     */
    inner class ClickProxy {
        /**
         * 点击搜索框 编辑
         */
        fun onSearchFocusRequested() {
            mDatabind.etSearch.isFocusable = true
            mViewModel.searchModeLiveData.value = true
        }
        /**
         * 清除内容
         */
        fun onClearClick() {
            // Only the view model's keyword is cleared here; playback and the adapter's rows are
            // not touched.
            mViewModel.keywordLiveData.value =""
        }
    }
}
