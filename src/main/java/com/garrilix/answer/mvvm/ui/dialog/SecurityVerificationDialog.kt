/*
 * Starts a one-click phone check through YiDunAuthUtil when its button is tapped and passes the
 * token and code it returns to AnswerHomeViewModel.bindPhone.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.widget.TextView
import com.common.withdraw.util.YiDunAuthUtil
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.utils.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

/** Before a withdrawal: the phone is bound by its one-click check (the view model tells the page). */
class SecurityVerificationDialog(context: Context, private val vm: AnswerHomeViewModel) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.titleTv).text = "安全验证"
        findViewById<TextView>(R.id.contentTv).text = "提现前请验证本机手机号"
        findViewById<TextView>(R.id.actionTv).apply {
            text = "本机号码一键验证"
            setOnClickListener {
                // The helper is set up again on each tap, right before the check starts; the setup
                // callback is left empty.
                YiDunAuthUtil.getInstance().init(context) {}
                YiDunAuthUtil.getInstance().startVerifyPhone { token, code ->
                    if (token.isEmpty()) ToastUtils.show("本机号码校验失败") else vm.bindPhone(token, code)
                }
            }
        }
        findViewById<TextView>(R.id.closeTv).setOnClickListener { dismiss() }
    }
}
