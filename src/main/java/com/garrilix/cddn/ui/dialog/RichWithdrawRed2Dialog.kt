/*
 * A centered popup, opened through the companion's show, that puts the given title into its
 * layout. Its confirm button closes the popup and then runs the callback.
 */
package com.garrilix.cddn.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.utils.DialogUtils
import com.garrilix.walk.R

/**
 * The second step of the withdraw red packet: shows the title; its button closes it and calls
 * back.
 */
@SuppressLint("ViewConstructor")
class RichWithdrawRed2Dialog(
    activity: Activity,
    private val title: String?,
    private val callback: () -> Unit,
) : BaseCenterPopup(activity) {

    companion object {
        /**
         * Uses DialogUtils' builder with its default settings, unlike SignInAskDialog, which turns
         * off closing on an outside touch.
         */
        fun show(activity: Activity, title: String?, callback: () -> Unit) {
            DialogUtils.getBuilder(activity).asCustom(RichWithdrawRed2Dialog(activity, title, callback)).show()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_rich_withdraw_red2

    override fun onCreate() {
        super.onCreate()
        // A null title leaves the view empty. The !! throws if the layout has no tv_title.
        getPopupImplView().findViewById<TextView>(R.id.tv_title)!!.text = title
        getPopupImplView().findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            // The popup is dismissed before the callback runs, so the callback starts after the
            // close.
            dismiss()
            callback()
        }
    }
}
