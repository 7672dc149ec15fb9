/*
 * Lists the days as rows built in code and reports through a callback of action string and day.
 * setData may come before or after the popup has its views: the rows are drawn at once when
 * daysLay is found, otherwise in onCreate. onSignSuccess lets the caller close the dialog once a
 * sign-in is confirmed.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.bean.qcjb.AnswerSignInBean

/**
 * The challenge's daily sign-in: the week's days with their energy; signing tells [callback]
 * ("1", today's day), closing tells ("0", 0).
 */
@SuppressLint("ViewConstructor")
class AnswerQYSignInDialog(activity: Activity, private val callback: (String, Int) -> Unit) : BaseCenterPopup(activity) {
    private var days: List<AnswerSignInBean.Result.Daily_gold> = emptyList()

    override fun getImplLayoutId(): Int = R.layout.dialog_answer_qy_sign_in

    fun setData(days: List<AnswerSignInBean.Result.Daily_gold>?) {
        this.days = days.orEmpty()
        // While daysLay is not yet found, drawing is left to onCreate, which calls showDays
        // itself.
        if (findViewById<LinearLayout?>(R.id.daysLay) != null) showDays()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.closeTv).setOnClickListener {
            callback("0", 0)
            dismiss()
        }
        findViewById<TextView>(R.id.signTv).setOnClickListener {
            // Signs the first day that is today and unsigned, e.g. day 3 gives ("1", 3); with no
            // such day the tap does nothing.
            days.firstOrNull { it.is_today() == true && it.is_signed() == 0 }?.let { callback("1", it.day) }
        }
        showDays()
    }

    private fun showDays() {
        val lay = findViewById<LinearLayout>(R.id.daysLay)
        lay.removeAllViews()
        days.forEach {
            lay.addView(TextView(context).apply {
                text = "第${it.day}天 能量+${it.gold}" + if (it.is_signed() == 1) " 已签" else ""
                setTextColor(context.getColor(if (it.is_today() == true) R.color.answer_money else android.R.color.black))
            })
        }
        // Enabled only while some day is today and has is_signed 0; a day with is_signed 1 carries
        // the signed mark instead.
        findViewById<TextView>(R.id.signTv).isEnabled = days.any { it.is_today() == true && it.is_signed() == 0 }
    }

    /** Signed: the dialog closes. */
    fun onSignSuccess() = dismiss()
}
