package unnamed

import android.app.Activity
import android.app.AlertDialog

/** The app's small confirm dialogs. */
object DialogHelper {
    /** Asks to confirm [what] (closing a dialog): [onConfirm] runs on 确定; 取消 only closes the question. */
    fun showCloseConfirm(activity: Activity?, what: String, onConfirm: () -> Unit) {
        if (!ActivityUtils.isActivityAlive(activity)) return
        AlertDialog.Builder(activity).setMessage("确定${what}吗？").setCancelable(false)
            .setPositiveButton("确定") { _, _ -> onConfirm() }
            .setNegativeButton("取消", null).show()
    }
}
