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
import unnamed.Callback0
import unnamed.PopupSizeUtils

/**
 * Cancel only closes; confirm closes and then invokes callback.
 */
@SuppressLint("ViewConstructor")
class RedHomeDialog(
    activity: Activity,
    private val callback: Callback0<Unit>
) : CenterPopupView(activity) {

    private fun onCancelClick(view: View) {
        ൔ()
    }

    private fun onConfirmClick(view: View) {
        // When ClickUtils.isClickAllowed() is false, the tap neither closes nor calls back.
        if (ClickUtils.isClickAllowed().not()) return
        ൔ()
        callback.invoke()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_red_home

    override fun getMaxHeight(): Int = PopupSizeUtils.getMaxHeight(AppConfig.instance)

    override fun getMaxWidth(): Int = DensityUtils.getScreenWidth(AppConfig.instance)

    override fun ᅵ() {
        super.ᅵ()
        val layoutParams: ViewGroup.LayoutParams = popupContentView.layoutParams
        // Height is fixed at the same value getMaxHeight() returns, not wrapped to content.
        layoutParams.height = PopupSizeUtils.getMaxHeight(AppConfig.instance)
        Log.e("xiaoming", "展示红包雨弹窗高度:" + layoutParams.height)
        popupContentView.layoutParams = layoutParams
    }

    @SuppressLint("SetTextI18n")
    override fun ጩ() {
        super.ጩ()
        if (ሄ != null) {
            val layoutParams = ሄ!!.window!!.attributes
            // Darkens what lies behind the popup by 70%.
            layoutParams.dimAmount = 0.7f
            ሄ?.window?.attributes = layoutParams
            ሄ?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        DataBindingUtil.bind<DialogRedHomeBinding>(ḕ)?.apply {
            //点击事件回调
            binding.setOnClickListener(::onCancelClick)
            binds.setOnClickListener(::onConfirmClick)
        }
    }
}
