/*
 * Fills the shared popup layout with the challenge result and wires its buttons through choice,
 * which dismisses before reporting the index. Any reason other than 0 counts as a failure.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.CgResultBean
import com.lxj.xpopup.core.CenterPopupView

/**
 * The challenge's result: [reason] 0 passed (choice 1 withdraws, 0 signs up again), 1 failed
 * (choice 0 signs up again); [onDismissed] when it closes.
 */
class AnswerResultDialog(
    context: Context,
    private val reason: Int,
    private val result: CgResultBean?,
    private val onChoice: (Int) -> Unit,
    private val onDismissed: () -> Unit
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        val passed = reason == 0
        findViewById<TextView>(R.id.titleTv).text = if (passed) "闯关成功" else "闯关失败"
        findViewById<TextView>(R.id.contentTv).text =
            if (passed) "已闯${result?.cg_num ?: 0}关，可提现${result?.money ?: "0"}元" else "本次闯过${result?.cg_num ?: 0}关，再接再厉"
        choice(R.id.actionTv, if (passed) "立即提现" else "重新报名", if (passed) 1 else 0)
        if (passed) choice(R.id.rulesTv, "再次报名", 0).visibility = View.VISIBLE
        findViewById<TextView>(R.id.closeTv).setOnClickListener { dismiss() }
    }

    /**
     * Returns the TextView it set up, which lets the caller make the second button visible.
     */
    private fun choice(id: Int, text: String, index: Int) = findViewById<TextView>(id).apply {
        this.text = text
        setOnClickListener {
            dismiss()
            onChoice(index)
        }
    }

    /**
     * Every close ends here, including the one each choice starts.
     */
    override fun onDismiss() = onDismissed()
}
