/*
 * Shows money just granted in the wait-withdraw layout with the close button hidden, so the
 * continue button is its only path to callback, always with 1. The click takes the same route to
 * the executor as the other popups' listeners. The static onClick then dismisses the popup and
 * calls back.
 */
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

/** A result just granted, "+money"; its button (1) goes on. */
@SuppressLint("ViewConstructor")
class RedFallResultContinueDialog(activity: Activity, private val money: String, val callback: (Int) -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_red_wait_withdraw

    override fun onCreate() {
        super.onCreate()
        DataBindingUtil.bind<DialogRedWaitWithdrawBinding>(popupImplView)?.run {
            outTopTv.setText(R.string.red_result_continue_title)
            topTextTv.text = money
            ensureTv.setText(R.string.red_result_continue)
            // Hidden so no close path exists; unlike the two other popups on this layout, this one
            // has no 0 answer.
            closeIv.visibility = View.GONE
            ensureTv.setOnClickListener(`RedFallResultContinueDialog$1`(this@RedFallResultContinueDialog))
        }
    }
}

/** The continue button's listener: its click runs through the click aspect (RedFallResultContinueClick1Invoker, then RedFallResultContinueClick1Handler). */
class `RedFallResultContinueDialog$1`(private val dialog: RedFallResultContinueDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val joinPoint = JoinPointFactory.makeJP(STATIC_PART, this, this, v)
        // The instance method stops at the executor; the dismiss and callback are in the static
        // onClick.
        AopExecutor.getInstance().aroundClick(RedFallResultContinueClick1Invoker(arrayOf<Any?>(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private val STATIC_PART = JoinPointFactory.clickExecution(`RedFallResultContinueDialog$1`::class.java, "RedFallResultContinueDialog.kt", 30)

        @JvmStatic
        fun onClickSafe(listener: `RedFallResultContinueDialog$1`, v: View, joinPoint: JoinPoint) {
            // Wraps the same listener, view and join point again for the executor's aroundTrace.
            AopExecutor.getInstance().aroundTrace(RedFallResultContinueClick1Handler(arrayOf<Any?>(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
        }

        @JvmStatic
        fun onClick(listener: `RedFallResultContinueDialog$1`, v: View, joinPoint: JoinPoint) {
            // Dismissed before callback(1), so the caller's next step runs with this popup already
            // closed.
            listener.dialog.dismiss()
            listener.dialog.callback(1)
        }
    }
}
