package unnamed

import android.app.Activity
import android.app.AlertDialog
import com.garrilix.common.event.BindZfbEvent

/** A small reward is paid to Alipay: the tip that asks to bind it first, and the bind ([callback] hears it). */
class RewardTipHelper(private val activity: Activity, private val callback: ZfbBindCallback) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage("小额奖励将提现到支付宝，请先绑定支付宝账户")
            .setPositiveButton("去绑定") { _, _ -> ZfbHelper(activity, callback).startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW) }
            .setNegativeButton("取消", null)
            .show()
    }
}
