package com.garrilix.common.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import com.garrilix.common.R

/** The short notice shown before a reward video: it closes after a moment, then [onEnd] plays the video. */
object ADTransitionDialog {
    fun show(activity: Activity, onEnd: () -> Unit) {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_ad_transition)
        dialog.setCancelable(false)
        dialog.show()
        Handler(Looper.getMainLooper()).postDelayed({
            if (dialog.isShowing) dialog.dismiss()
            if (!activity.isDestroyed) onEnd()
        }, 1000)
    }
}
