/*
 * Shows a dimmed XPopup center popup with a cancel view and a confirm view. Cancel only dismisses,
 * while confirm, once past ClickUtils' click check, dismisses and then runs the callback, so the
 * caller hears only of confirmed taps. The height comes from PopupSizeUtils.getMaxHeight, which
 * serves both as the maximum and as the forced content height.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.AppConfig
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogRedHomeBinding
import com.lxj.xpopup.core.CenterPopupView
import unnamed.PopupSizeUtils

@SuppressLint("ViewConstructor")
class RedHomeDialog(
    activity: Activity,
    private val callback: () -> Unit
) : CenterPopupView(activity) {

    private fun onCancelClick(view: View) {
        // No callback on cancel, so the caller is not told of it.
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // When ClickUtils.isValidClick() is false, the tap neither closes nor calls back.
        if (ClickUtils.isValidClick().not()) return
        dismiss()
        callback.invoke()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_red_home

    override fun getMaxHeight(): Int = PopupSizeUtils.getMaxHeight(AppConfig.instance)

    override fun getMaxWidth(): Int = DensityUtils.getScreenWidth(AppConfig.instance)

    override fun initPopupContent() {
        super.initPopupContent()
        val layoutParams: ViewGroup.LayoutParams = popupContentView.layoutParams
        // Sets the content to exactly the height that getMaxHeight returns as the limit.
        layoutParams.height = PopupSizeUtils.getMaxHeight(AppConfig.instance)
        // Logs the resulting height at error level each time the content is set up.
        Log.e("xiaoming", "展示红包雨弹窗高度:" + layoutParams.height)
        popupContentView.layoutParams = layoutParams
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        if (dialog != null) {
            val layoutParams = dialog!!.window!!.attributes
            layoutParams.dimAmount = 0.7f
            dialog?.window?.attributes = layoutParams
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        DataBindingUtil.bind<DialogRedHomeBinding>(popupImplView)?.apply {
            //点击事件回调
            binding.setOnClickListener(::onCancelClick)
            binds.setOnClickListener(::onConfirmClick)
        }
    }
}
