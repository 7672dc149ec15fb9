/*
 * Centered popup saying a payout failed because no Alipay account (payType 2) or WeChat account
 * (any other payType) is bound. The bind button passes payType to callback and then dismisses. The
 * cancel button runs the optional cancelCallback and then dismisses. The popup may be as wide as
 * the screen.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBindPayBinding
import com.garrilix.common.app.AppConfig
import com.garrilix.common.utils.DensityUtils
import com.lxj.xpopup.core.CenterPopupView

/**
 * 支付平台未绑定弹窗
 */
@SuppressLint("ViewConstructor")
class PayBindDialog(
    activity: Activity,
    private val payType: Int,
    private val callback: (payType: Int) -> Unit,
    private val cancelCallback: (() -> Unit)? = null
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_bind_pay
    }

    override fun getMaxWidth(): Int {
        // The maximum width is the full screen width, taken from the application context.
        return DensityUtils.getScreenWidth(AppConfig.instance)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // bind returns null if the layout is not a data-binding layout, and then no text or click
        // listeners are set.
        val binding = DataBindingUtil.bind<DialogWithdrawBindPayBinding>(contentView)
        binding?.let {
            // The same payType 2 test selects the icon, title and description, so they always name
            // the same platform.
            it.icon.setImageResource(if (payType == 2) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx)
            it.titleTv.text = "${(if (payType == 2) "支付宝" else "微信")}打款失败"
            it.descTv.text = "你的账号当前还未绑定${(if (payType == 2) "支付宝" else "微信")} \n绑定成功后方可提现～"
            it.cancelBtn.setOnClickListener { v -> onCancelClick(v) }
            it.bindBtn.setOnClickListener { v -> onBindClick(v) }
        }
    }

    private fun onBindClick(v: View) {
        // The callback runs before the popup closes.
        callback(payType)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        // cancelCallback is optional. When it is null, cancelling only dismisses.
        cancelCallback?.invoke()
        dismiss()
    }

}
