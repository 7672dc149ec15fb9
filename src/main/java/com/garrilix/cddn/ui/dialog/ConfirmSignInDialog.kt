package com.garrilix.cddn.ui.dialog

import android.app.Activity
import com.lxj.xpopup.core.BasePopupView

/** Asks to confirm giving up today's sign-in reward: true gives it up, false goes back. */
object ConfirmSignInDialog {
    fun show(activity: Activity, listener: (Boolean) -> Unit): BasePopupView =
        SignInAskDialog.show(activity, "确定放弃吗？", "放弃后今日签到奖励将无法领取", "继续领取", "残忍放弃", listener)
}
