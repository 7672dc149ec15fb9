package com.garrilix.cddn.ui.dialog

import android.app.Activity
import com.garrilix.common.bean.walk.WithdrawResult
import com.lxj.xpopup.core.BasePopupView

/** The sign-in withdrawal's success: its tips; true asks for the reminder, false closes. */
object NewTwoWithdrawSuccessDialog {
    fun show(activity: Activity, result: WithdrawResult, listener: (Boolean) -> Unit): BasePopupView =
        SignInAskDialog.show(activity, result.withdraw_tips.orEmpty(), result.withdraw_tips2.orEmpty(),
            "关闭", "提醒我明日继续领", listener)
}
