/*
 * Shows sound categories as tabs. loadColumns requests the columns, and the observer refills
 * titles and fragments with one ToolSoundTypeListFragment for each column that has a targetid. It
 * then notifies the indicator and the pager adapter, which initView bound to these same list
 * objects. ProxyClick is bound to the layout to open a tab picker or the search page. currentPage
 * follows the selected tab. A battery-connected event speaks a stored voice URL, and the EventBus
 * subscription lasts from initView to onDestroyView.
 */
package com.common.ct.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.common.ct.databinding.ToolFragmentSoundTypeBinding
import com.common.ct.ui.dialog.SelectMoreDialog
import com.common.ct.viewmodel.SoundTypeViewModel
import com.garrilix.common.bean.walk.BatteryChangeEvent
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.bindMagicIndicator
import com.garrilix.mvvm.ext.setupViewPager
import com.garrilix.mvvm.music.MusicServiceManager
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ImmersiveHelper
import unnamed.SpHelper
import unnamed.StatusBarHelper

class ToolSoundTypeFragment : BaseDbFragment<SoundTypeViewModel, ToolFragmentSoundTypeBinding>() {
    //记录当前选中标签页
    private var currentPage = 0
    //标签页列表
    private val titles: ArrayList<String> = arrayListOf()
    //内容页列表
    private val fragments: ArrayList<Fragment> = arrayListOf()


    /**
     * Assigned to the binding's click variable in initView; its methods are called from the
     * layout.
     */
    inner class ProxyClick {
        /**
         * 打开列表选择弹窗
         */
        fun showSelectDialog() {
            val popupView = XPopup.Builder(activity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
            // The callback receives the chosen index, moves the pager to it and records it,
            // keeping the dialog and tabs in step.
            val dialog: BasePopupView = SelectMoreDialog(mActivity, 2.5f, titles, currentPage) {
                //页码切换
                mDatabind.vpNews.currentItem = it
                //记录选中页
                currentPage = it
            }
            // asCustom applies the builder's scale-alpha animation to the dialog before it is
            // shown.
            popupView.asCustom(dialog)
            dialog.show()
        }
        /**
         * 搜索功能
         */
        fun openSearch(){
            activity?.let{
                BaseReplaceFragmentActivity.start(ToolSearchSoundFragment(),it)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        mViewModel.getColumns().observe(viewLifecycleOwner) {
            // An empty column list leaves the current pages unchanged.
            if (it.data.data.cols.size > 0) {
                // A recreated view gets the columns again: they replace the pages, not add to them.
                titles.clear()
                fragments.clear()
                for (i in 0 until it.data.data.cols.size) {
                    // Columns without a targetid are skipped, so page indices can differ from
                    // column indices: for cols [a(targetid ""), b(targetid "x")] only b is added,
                    // at page 0.
                    if (!it.data.data.cols[i].targetid.isNullOrEmpty()) {
                        titles.add(it.data.data.cols[i].name)
                        fragments.add(ToolSoundTypeListFragment.newInstance(it.data.data.cols[i].targetid))
                    }
                }

                // Both views read the lists that were just changed in place, so each must be
                // notified to show the new pages.
                mDatabind.magicIndicator.navigator.notifyDataSetChanged()
                mDatabind.vpNews.adapter?.notifyDataSetChanged()
                // Pages up to two away from the current one are kept.
                mDatabind.vpNews.offscreenPageLimit = 2

            }
        }
    }

    override fun initData() {
        // Both arguments are passed as strings.
        mViewModel.loadColumns("0", "12")
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = ProxyClick()
        // 注册 EventBus，监听充电状态事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //viewPager
        setupViewPager(mDatabind.vpNews, this, fragments)
        //切换标签
        bindMagicIndicator(mDatabind.magicIndicator, mDatabind.vpNews, titles, false, 3){ position->
            currentPage= position
        }

        // Without an activity no top padding is applied.
        activity?.let {
            //自动适配状态栏高度
            StatusBarHelper.setTopPadding(mDatabind.flTranslucent, ImmersiveHelper.getStatusBarHeight(it))
        }
    }

    /**
     * 充电连接时播放充电语音
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onBatteryChangeEvent(event: BatteryChangeEvent?) {
        if (event == null) return
        // Events not marked as battery-changing are ignored, whatever their status.
        if(!event.isBatteryChanging) return
        // 4 充电连接
        if (event.status == BatteryChangeEvent.STATUS_CONNECTED) {
            //其它类型禁用
            val voiceUrl = SpHelper.getString("BATTERY_CHARGING_VOICE")
            if(!voiceUrl.isNullOrEmpty()){
                // With no music service available the voice is not played.
                MusicServiceManager.instance()?.speak(voiceUrl)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The guard makes unregistering harmless if registration did not happen.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        // Runs on every resume, so the status bar is restored whenever the page comes back to the
        // front.
        super.onResume()
        //恢复界面状态栏
        ImmersiveHelper.restoreStatusBar(activity)
    }
}
