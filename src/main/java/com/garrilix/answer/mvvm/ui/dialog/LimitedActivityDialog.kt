/*
 * Fills the shared popup layout with the limited challenge's invitation and forwards each of its
 * three buttons to Listener.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.lxj.xpopup.core.CenterPopupView

/** The limited answering challenge: sign up, read its rules, or close. */
class LimitedActivityDialog(context: Context, private val listener: Listener) : CenterPopupView(context) {
    interface Listener {
        fun onRulesClick()
        fun onActionClick()
        fun onCloseClick()
    }

    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.titleTv).text = "限时闯关活动"
        findViewById<TextView>(R.id.contentTv).text = "报名参加闯关，答题赢提现"
        findViewById<TextView>(R.id.actionTv).apply {
            text = "立即报名"
            // Sign-up and rules report without dismissing, so the caller decides whether the popup
            // stays.
            setOnClickListener { listener.onActionClick() }
        }
        findViewById<TextView>(R.id.rulesTv).apply {
            // The shared layout's second button is made visible here, as the other dialogs using
            // this layout do when they need it.
            visibility = View.VISIBLE
            setOnClickListener { listener.onRulesClick() }
        }
        findViewById<TextView>(R.id.closeTv).setOnClickListener {
            dismiss()
            listener.onCloseClick()
        }
    }
}
