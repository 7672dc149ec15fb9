/*
 * Shows a title from its view model and a battery indicator driven by the app-wide charging state.
 * initData starts loading in the view model, and createObserver binds the title and the charging
 * flag. Each charging-state change reads the current level, sets the percentage and status text,
 * picks a fill color and scales the battery view's height.
 */
package com.garrilix.jskc.ui.fragment

import android.graphics.Color
import android.os.Bundle

import com.garrilix.common.app.appViewModel
import com.garrilix.common.utils.BatteryUtils
import com.garrilix.jskc.databinding.FragmentToolMainBinding
import com.garrilix.jskc.viewmodel.ToolMainViewModel
import com.garrilix.mvvm.base.BaseDbFragment

import unnamed.ImmersiveHelper

class ToolMainFragment : BaseDbFragment<ToolMainViewModel, FragmentToolMainBinding>() {

    // 缓存电池高度，避免重复计算
    private var cachedHeight: Int = 0
    
    override fun initView(savedInstanceState: Bundle?) {
        ImmersiveHelper.initStatusBar(mActivity)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        super.initData()
        mViewModel.loadData()
    }

    override fun createObserver() {
        super.createObserver()
        // Each emission of the shared charging flag re-reads the battery level, so the display
        // refreshes only when this flag emits.
        appViewModel.chargingState.observeInFragment(this) {
            updateBatteryStatus(it)
        }
        mViewModel.titleLiveData().observe(viewLifecycleOwner) {
            mDatabind.tvTitle.setText(it)
        }
    }

    private fun updateBatteryStatus(isCharging: Boolean) {

        val level = BatteryUtils.getBatteryLevel(context)
        val percent = "$level%"
        mDatabind.tvPercent.setText(percent)
        // This status text is overwritten when the level is exactly 100.
        if (isCharging) {
            mDatabind.tvStatus.setText("充电中")
        } else {
            mDatabind.tvStatus.setText("当前电量")
        }
        // At level 100 only the text changes and no color is set here; above 95 is green, 51 to 95
        // blue, and 50 or below red.
        if (level == 100) {
            mDatabind.tvStatus.setText("已充满")
        } else if (level > 95) {
            mDatabind.batteryView.getShapeDrawableBuilder()
                .setSolidColor(Color.parseColor("#1DDE6F"))
        } else if (level > 50) {
            mDatabind.batteryView.getShapeDrawableBuilder()
                .setSolidColor(Color.parseColor("#009DFF"))
        } else {
            mDatabind.batteryView.getShapeDrawableBuilder()
                .setSolidColor(Color.parseColor("#FF1400"))
        }
        // Called after the color branch so that the chosen solid color takes effect.
        mDatabind.batteryView.getShapeDrawableBuilder().build()
        // 更新电池高度
        mDatabind.batteryView.post {
            updateBatteryHeight(level)
        }
    }
    
    /**
     * 按电量更新电池高度
     */
    private fun updateBatteryHeight(level: Int) {
        val layoutParams = mDatabind.batteryView.layoutParams
        if (cachedHeight == 0) {
            cachedHeight = layoutParams.height
        }
        // 使用缓存的高度计算
        layoutParams.height = (level / 100.0f * cachedHeight).toInt()
        mDatabind.batteryView.layoutParams = layoutParams
    }
}
