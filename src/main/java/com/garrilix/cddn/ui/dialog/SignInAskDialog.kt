/*
 * A two-button question popup built only through the companion's show. show turns off closing on
 * an outside touch, so the buttons are its way to close. Both buttons go through answer, which
 * closes the popup before passing the choice on.
 */
package com.garrilix.cddn.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.utils.DialogUtils
import com.garrilix.walk.R
import com.lxj.xpopup.core.BasePopupView

/**
 * The sign-in flow's question popups (BindPayTypeDialog, ConfirmSignInDialog, EnterAccountDialog,
 * NewTwoWithdrawSuccessDialog): a title, a text and two buttons; either closes the popup, then
 * [listener] hears whether the confirm button was the one.
 */
@SuppressLint("ViewConstructor")
class SignInAskDialog(
    activity: Activity,
    private val title: String,
    private val content: String,
    private val cancel: String,
    private val confirm: String,
    private val listener: (Boolean) -> Unit
) : BaseCenterPopup(activity) {

    /**
     * The layout must contain tv_title, tv_content, tv_cancel and tv_confirm, which onCreate looks
     * up.
     */
    override fun getImplLayoutId() = R.layout.dialog_sign_in_ask

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        // Cancel passes false to answer.
        findViewById<TextView>(R.id.tv_cancel).apply { text = cancel }.setOnClickListener { answer(false) }
        // Confirm passes true to answer.
        findViewById<TextView>(R.id.tv_confirm).apply { text = confirm }.setOnClickListener { answer(true) }
    }

    private fun answer(confirmed: Boolean) {
        // The dismiss comes first, so the listener runs after the popup has started closing.
        dismiss()
        listener(confirmed)
    }

    companion object {
        /**
         * Returns the shown popup, so a caller can keep it and dismiss it later.
         */
        fun show(activity: Activity, title: String, content: String, cancel: String, confirm: String,
                 listener: (Boolean) -> Unit): BasePopupView =
            DialogUtils.getBuilder(activity).dismissOnTouchOutside(false)
                .asCustom(SignInAskDialog(activity, title, content, cancel, confirm, listener)).show()
    }
}
