package com.garrilix.cddn.ui.dialog

import android.app.Activity
import com.lxj.xpopup.core.BasePopupView

/** Tells the [count] yuan waiting to be paid; [listener] runs when the user goes on to the ad. */
object EnterAccountDialog {
    fun show(activity: Activity, count: String, listener: () -> Unit): BasePopupView =
        SignInAskDialog.show(activity, "奖励待入账", "${count}元待入账，看视频即可提现", "稍后", "看视频入账") {
            if (it) listener()
        }
}
