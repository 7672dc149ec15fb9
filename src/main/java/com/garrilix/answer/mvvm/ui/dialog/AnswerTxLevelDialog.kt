package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.bean.ccy.CgInfoBean

/** The stage the user is on and the withdrawal a stage unlocks; its button goes on ([onNext]). */
@SuppressLint("ViewConstructor")
class AnswerTxLevelDialog(activity: Activity, private val level: CgInfoBean.GkBean, private val onNext: () -> Unit) :
    BaseCenterPopup(activity) {
    override fun getImplLayoutId(): Int = R.layout.dialog_answer_tx_level

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.levelTv).text = "当前第${level.currentGk}关\n第${level.gkNum}关：${level.withdraMsg}"
        findViewById<TextView>(R.id.submitTv).setOnClickListener {
            dismiss()
            onNext()
        }
    }
}
