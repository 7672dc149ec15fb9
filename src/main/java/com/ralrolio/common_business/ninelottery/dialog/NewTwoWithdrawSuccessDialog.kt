/*
 * Shows a centered popup reporting a successful withdrawal, with a bottom ad slot and two buttons.
 * The companion show builds the popup through the shared dialog builder. onCreate binds the
 * layout, rewrites the amount, loads the ad, fills the tip and button texts, then formats the
 * amount. The Controller, bound into the layout, dismisses the popup and passes a Boolean to the
 * caller's listener.
 */
package com.ralrolio.common_business.ninelottery.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.DialogNewTwoWithdrawSuccessCommonBinding
import com.garrilix.ad.msdk.presenter.AdPresenter2
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.qcjb.BottomADParam
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.DialogUtils
import com.lxj.xpopup.core.CenterPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.ActivityUtils
import unnamed.AopTrace

/**
 * 新二期 - 提现成功
 */
@SuppressLint("ViewConstructor")
class NewTwoWithdrawSuccessDialog(
    private val mActivity: Activity,
    private var amount: String?,
    private var style: Int?,
    private val scene: Int,
    private val tipMode: Int,
    private val closeListener: (Boolean) -> Unit
) : CenterPopupView(mActivity) {

    /**
     * Stays null until onCreate binds the inflated layout, so every use goes through a safe call.
     */
    private var binding: DialogNewTwoWithdrawSuccessCommonBinding? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_new_two_withdraw_success_common

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        // Only the exact string "0" is rewritten; values such as "0.0" or null pass through
        // unchanged.
        if (TextUtils.equals(amount,"0")) {
            amount = "0.00"
        }
        // The ad loads before the binding is configured; when the ad-free flag is set, the
        // container is hidden instead.
        loadAd(binding?.fl, BottomADParam(true, "提现成功弹窗底部", ""))
        binding?.let {
            it.controller = Controller()
            it.tipMode = tipMode
            // style 1 gets a fixed Alipay arrival notice; any other value, including null, uses
            // the string resource.
            it.tipTv.text = if (style == 1) "请注意支付宝到账信息，\n预计1小时内到账！" else mActivity.getString(R.string.system_withdraw_tip)
            // Only scene 4 shows the continue-earning label; every other scene shows the reminder
            // text.
            it.continueEarning.text = if (scene == 4) mActivity.getString(R.string.continue_earn) else "提醒我明日继续领"

        }
        updateAmountText()
    }

    /**
     * 如果是 style = 1 的情况，纯展示一个 + 金额
     */
    private fun updateAmountText() {
        binding?.let { binding ->
            if (style == 1) {
                binding.ivWithdrawCertificate.gone()
                binding.tvAmount.text = "+$amount"
            } else {
                binding.ivWithdrawCertificate.visible()

                val text = SpannableString("${amount}元")
                // This index points at the last character, the appended 元, so both spans below
                // cover only that one character: for "12.50元" (length 6) the range is 5 to 6.
                val amountIndex = text.length - 1

                // The size is in dp because the second argument is true.
                val span = AbsoluteSizeSpan(27, true)
                text.setSpan(span, amountIndex, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val colorSpan = ForegroundColorSpan(mActivity.getColor(R.color.color_F73F33))
                text.setSpan(colorSpan, amountIndex, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.tvAmount.text = text
            }
        }
    }

    /**
     * 底部广告
     */
    fun loadAd(fl: FrameLayout?, param: BottomADParam) {
        if (AppConfig.instance.isAdFree()) {
            fl?.gone()
            return
        }
        AdPresenter2.getInstance(mActivity).run {
            setRewardParams(param.isDialog, param.module_type, param.did)
            showAd(mActivity, fl)
        }
    }

    inner class Controller {
        @AopTrace
        fun close() {
            // The popup is dismissed before the listener runs, so the callback sees it already
            // closing.
            dismiss()
            closeListener.invoke(false)
        }

        @AopTrace
        fun confirm() {
            dismiss()
            // The listener gets true only when scene is 0 and the host activity is no longer
            // alive; every other confirm reports false, as close does.
            if (scene == 0 && !ActivityUtils.isActivityAlive(mActivity)) {
                closeListener.invoke(true)
                return
            }
            closeListener.invoke(false)
        }
    }

    companion object {
        fun show(
            mActivity: Activity,
            amount: String?,
            style: Int?,
            scene: Int,
            tipMode: Int,
            closeListener: (Boolean) -> Unit
        ) {
            val builder = DialogUtils.getBuilder(mActivity)
            builder.maxHeight(DensityUtils.getScreenWidth(mActivity))
            builder.maxWidth(DensityUtils.getScreenHeight(mActivity))
            val dialog = NewTwoWithdrawSuccessDialog(mActivity, amount, style, scene, tipMode) { value ->
                closeListener.invoke(value)
            }
            // asCustom attaches this popup to the builder's size limits before show is called.
            builder.asCustom(dialog)
            dialog.show()
        }
    }
}
