/*
 * Shows a dimmed, screen-wide popup with two tappable views. Either one dismisses the popup and
 * then reports its choice to the callback: 0 for binds and 1 for binding. The content view is made
 * 100 pixels taller than the screen, and the dim amount is raised on the popup's dialog window in
 * onCreate.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.OldRedFallInfoBean
import com.garrilix.common.utils.DensityUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogRedFallResultAdBinding

@SuppressLint("ViewConstructor")
class RedFallResultAdDialog(
    activity: Activity,
    redFallInfo: OldRedFallInfoBean,
    private val callback: (Int) -> Unit
) : BaseCenterPopup(activity) {

    private fun onFirstButtonClick(view: View) {
        dismiss()
        // Dismisses before the callback, so the caller acts once the popup is already closing.
        callback.invoke(0)
    }

    private fun onSecondButtonClick(view: View) {
        dismiss()
        callback.invoke(1)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_red_fall_result_ad
    }

    override fun getMaxWidth(): Int {
        return DensityUtils.getScreenWidth(AppConfig.instance)
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val params: ViewGroup.LayoutParams = popupContentView.layoutParams
        // For example, a 2340-pixel screen height gives a 2440-pixel content view.
        params.height = DensityUtils.getScreenHeight(AppConfig.instance) + 100
        popupContentView.layoutParams = params
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        if (dialog != null) {
            val layoutParams = dialog!!.window!!.attributes
            // 0.6 dims the background a little less than the 0.7 used by the other popups here.
            layoutParams.dimAmount = 0.6f
            dialog?.window?.attributes = layoutParams
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogRedFallResultAdBinding>(popupImplView)?.apply {
            //点击事件回调
            binds.setOnClickListener(::onFirstButtonClick)
            binding.setOnClickListener(::onSecondButtonClick)
        }
    }
}
