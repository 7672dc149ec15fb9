package com.garrilix.cddn.ui.dialog

import android.app.Activity
import com.lxj.xpopup.core.BasePopupView

/** Asks to bind Alipay before the sign-in's withdrawal: true binds, false declines. */
object BindPayTypeDialog {
    fun show(activity: Activity, listener: (Boolean) -> Unit): BasePopupView =
        SignInAskDialog.show(activity, "绑定支付宝", "签到奖励将提现到支付宝，请先绑定支付宝账号", "放弃", "去绑定", listener)
}
