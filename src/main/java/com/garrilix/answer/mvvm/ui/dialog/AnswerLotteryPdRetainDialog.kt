package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup

/**
 * Asks to stay while the challenge's segment timer runs (type 1): leaving ends the timing
 * ([onLeave]), staying keeps it ([onStay]).
 */
@SuppressLint("ViewConstructor")
class AnswerLotteryPdRetainDialog(
    activity: Activity,
    type: Int,
    private val onLeave: () -> Unit,
    private val onStay: () -> Unit
) : BaseCenterPopup(activity) {
    override fun getImplLayoutId(): Int = R.layout.dialog_answer_pd_retain

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.leaveTv).setOnClickListener {
            dismiss()
            onLeave()
        }
        findViewById<TextView>(R.id.stayTv).setOnClickListener {
            dismiss()
            onStay()
        }
    }
}
