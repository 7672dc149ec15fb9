package com.garrilix.walk.home.presenter

import androidx.fragment.app.FragmentActivity
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.utils.MoneyFormatUtils
import com.garrilix.common.utils.ToastUtils
import com.garrilix.walk.dialog.NewWithdrawSuccessDialog
import com.garrilix.walk.home.model.HomeStepModel
import unnamed.RequestCallback

/**
 * The zero-threshold red packet's withdrawal: [showWithdraw] reads the money and the bound account
 * and lets the page check its permissions ([onConfirm] 0), then [requestWithdraw] pays it to Alipay
 * when bound, else WeChat.
 */
class HongBaoTxPresenter(private val activity: FragmentActivity, private val onConfirm: (Int) -> Unit) : HomeStepModel() {
    private var info: HomeWithdrawMoneyInfo? = null

    fun showWithdraw() = post("withdraw_info", HomeWithdrawMoneyInfo::class.java, onFail = { ToastUtils.show(it) }) {
        info = it
        onConfirm(0)
    }

    fun requestWithdraw() {
        val info = info ?: return
        val money = MoneyFormatUtils.format(info.money)
        val payType = if (info.isBind_ali) "2" else "1"
        network.withdraw(null, money, "2", "lmk", payType, RequestCallback({
            if (!activity.isFinishing) NewWithdrawSuccessDialog.show(activity, money, payType.toInt(), 0, it) {}
        }, { ToastUtils.show(it.errMsg) }))
    }

    /** WeChat's auth code for a bind that the withdrawal waited on. */
    fun bindWx(code: String?) = network.bindWxCode(code.orEmpty(), RequestCallback({
        info?.isBind_wx = true
        requestWithdraw()
    }, { ToastUtils.show(it.errMsg) }))

    fun onPhoneVerified() = requestWithdraw()
}
