/*
 * Centered popup showing a withdraw prompt whose leading icon depends on payType; it reports the
 * choice through callback, 1 on confirm and 0 on close, and dismisses itself after each.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.annotation.SuppressLint
import android.app.Activity
import androidx.databinding.DataBindingUtil
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.DialogRedWithdrawBinding
import com.lxj.xpopup.core.CenterPopupView
import unnamed.onClick

@SuppressLint("ViewConstructor")
class RedWithdrawDialog
//支付方式
(
    activity: Activity,
    private val payType: Int,
    private val callback: (Int) -> Unit
) : CenterPopupView(activity) {

    // Null until onCreate binds the inflated layout.
    var binding: DialogRedWithdrawBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_red_withdraw
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        binding?.run {
            // payType 2 picks red_zfb_small, any other value icon_wx, drawn at the start of
            // topTextTv.
            topTextTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (payType == 2) R.mipmap.red_zfb_small else R.mipmap.icon_wx,
                0,
                0,
                0
            )
            closeIv.setOnClickListener { onCancelClick() }
            // The callback runs before dismiss, so it fires while the popup is still showing.
            ensureTv.onClick(500L) {
                callback(1)
                dismiss()
            }
        }
    }

    // Reports 0 and closes; used by the close icon.
    private fun onCancelClick() {
        callback(0)
        dismiss()
    }
}
