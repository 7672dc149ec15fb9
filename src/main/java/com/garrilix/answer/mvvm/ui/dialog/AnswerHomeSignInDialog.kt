/*
 * Shows the sign-in days in a GridView through AnswerSignInAdapter and leaves the sign-in itself
 * to AnswerHomeViewModel.signIn.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.widget.GridView
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.adapter.AnswerSignInAdapter
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.lxj.xpopup.core.CenterPopupView

/** The daily sign-in: the days with their money, today's signed by the button. */
class AnswerHomeSignInDialog(
    context: Context,
    private val vm: AnswerHomeViewModel,
    private val days: List<AnswerSignInBean.Result.Daily_gold>?
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_answer_home_sign_in

    override fun onCreate() {
        super.onCreate()
        // Gives the adapter its own mutable copy of the days, or null when none were given.
        findViewById<GridView>(R.id.gvSignIn).adapter = AnswerSignInAdapter(context, days?.toMutableList())
        // The dialog stays open after this tap; only the close button dismisses it here.
        findViewById<TextView>(R.id.actionTv).setOnClickListener { vm.signIn() }
        findViewById<TextView>(R.id.closeTv).setOnClickListener { dismiss() }
    }
}
