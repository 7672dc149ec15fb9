/*
 * Builds a tabbed sound page and speaks a stored text on battery changes. The view model loads
 * columns, and each column becomes a ToolOnlineSoundFragment page whose tab title is the column
 * name; the pages are then bound to the view pager and the magic indicator. Battery events arrive
 * through EventBus and are played with the shared SoundPlayer. The fragment registers with
 * EventBus in initView and unregisters in onDestroy.
 */
package com.common.ct.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.common.ct.bean.ResetMusicEvent
import com.common.ct.bean.SoundListBean
import com.common.ct.databinding.FragmentToolSoundBinding
import com.common.ct.viewmodel.ToolSoundViewModel
import com.garrilix.common.bean.walk.BatteryChangeEvent
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.bindMagicIndicator
import com.garrilix.mvvm.ext.setupViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ImmersiveHelper
import unnamed.SoundPlayer
import unnamed.SpHelper

class ToolSoundFragment : BaseDbFragment<ToolSoundViewModel, FragmentToolSoundBinding>() {

    /**
     * Kept parallel with titles: index i of each list belongs to the same column, and both are
     * rebuilt together in setupPager.
     */
    private val fragments:ArrayList<Fragment> = arrayListOf()
    private val titles:ArrayList<String> = arrayListOf()

    /**
     * 播放器
     */
    private val player: SoundPlayer by lazy { SoundPlayer.getInstance() }

    override fun createObserver() {
        super.createObserver()
        // A null result is turned into an empty list, so the pager is still set up, with no pages,
        // rather than skipped.
        mViewModel.getSounds().observe(viewLifecycleOwner) { soundResult ->
            val columns = soundResult?.columns ?: emptyList()
            setupPager(columns)
        }
    }

    override fun initData() {
        super.initData()
        mViewModel.loadSounds()
    }

    override fun initView(savedInstanceState: Bundle?) {
        //全面屏
        ImmersiveHelper.setTransparentStatusBar(mActivity)
        ImmersiveHelper.hideNavigationBar(mActivity)
        //播放器初始化
        player.attach(requireContext().applicationContext)
        // 注册 EventBus，监听充电状态事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 充电状态改变时播放对应的语音
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onBatteryChangeEvent(event: BatteryChangeEvent?) {
        if (event == null) return
        // 2 充满电 4 充电连接 5 充电断开
        if (event.status == BatteryChangeEvent.STATUS_CONNECTED || event.status == BatteryChangeEvent.STATUS_DISCONNECTED || event.status == BatteryChangeEvent.STATUS_FULL) {
            // Stopping comes before the text lookup, so the current sound stops even when no voice
            // text is stored for this status.
            player.stop()
            // The else branch only completes the when: the outer check already limits status to
            // these three values.
            val voiceText =  when (event.status) {
                BatteryChangeEvent.STATUS_CONNECTED -> {
                    SpHelper.getString("BATTERY_CHARGING_CONNECT_VOICE")
                }
                BatteryChangeEvent.STATUS_FULL -> {
                    SpHelper.getString("BATTERY_CHARGING_FULL_VOICE")
                }
                BatteryChangeEvent.STATUS_DISCONNECTED -> {
                    SpHelper.getString("BATTERY_CHARGING_DISCONNECT_VOICE")
                }
                else -> ""
            }
            // With a missing or empty stored text nothing is played and no ResetMusicEvent is
            // posted.
            if(!voiceText.isNullOrEmpty()){
                player.setText(voiceText)
                player.play()
                // Posted only after a voice actually starts, so listeners reset their music only
                // in that case.
                EventBus.getDefault().post(ResetMusicEvent())
            }
        }
    }

    //根据接口返回结果设置pager内容，具体看栏目和列表结构
    private fun setupPager(columns: List<SoundListBean.Column>) {
        // A recreated view gets the columns again: they replace the pages, not add to them.
        fragments.clear()
        titles.clear()
        for (col in columns) {
            fragments.add(ToolOnlineSoundFragment.newInstance(col.type,col.id))
            titles.add(col.name)
        }
        // The pager and indicator are built again from the refilled lists on every result; the
        // arguments true and 1 are passed as they stand.
        setupViewPager(mDatabind.vpNews, this, fragments)
        bindMagicIndicator(mDatabind.magicIndicator, mDatabind.vpNews, titles, true, 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消注册 EventBus
        EventBus.getDefault().unregister(this)
    }
}
