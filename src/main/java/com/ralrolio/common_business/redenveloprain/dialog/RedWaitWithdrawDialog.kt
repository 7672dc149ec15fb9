package com.ralrolio.common_business.redenveloprain.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.core.CenterPopupView
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.DialogRedWaitWithdrawBinding
import org.aspectj.lang.JoinPoint
import unnamed.AopExecutor
import unnamed.JoinPointFactory

/** The cash waiting to be withdrawn; its button (1) goes on to the withdrawal, its close (0) does not. */
@SuppressLint("ViewConstructor")
class RedWaitWithdrawDialog(activity: Activity, private val money: String, val callback: (Int) -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_red_wait_withdraw

    override fun onCreate() {
        super.onCreate()
        DataBindingUtil.bind<DialogRedWaitWithdrawBinding>(popupImplView)?.run {
            outTopTv.setText(R.string.red_wait_withdraw_title)
            topTextTv.text = money
            closeIv.setOnClickListener { dismiss(); callback(0) }
            ensureTv.setOnClickListener(`RedWaitWithdrawDialog$1`(this@RedWaitWithdrawDialog))
        }
    }
}

/** The withdraw button's listener: its click runs through the click aspect (RedWaitWithdrawClick1Invoker, then RedWaitWithdrawClick1Handler). */
class `RedWaitWithdrawDialog$1`(private val dialog: RedWaitWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val joinPoint = JoinPointFactory.makeJP(STATIC_PART, this, this, v)
        AopExecutor.getInstance().aroundClick(RedWaitWithdrawClick1Invoker(arrayOf<Any?>(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private val STATIC_PART = JoinPointFactory.clickExecution(`RedWaitWithdrawDialog$1`::class.java, "RedWaitWithdrawDialog.kt", 30)

        @JvmStatic
        fun onClickSafe(listener: `RedWaitWithdrawDialog$1`, v: View, joinPoint: JoinPoint) {
            AopExecutor.getInstance().aroundTrace(RedWaitWithdrawClick1Handler(arrayOf<Any?>(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
        }

        @JvmStatic
        fun onClick(listener: `RedWaitWithdrawDialog$1`, v: View, joinPoint: JoinPoint) {
            listener.dialog.dismiss()
            listener.dialog.callback(1)
        }
    }
}
