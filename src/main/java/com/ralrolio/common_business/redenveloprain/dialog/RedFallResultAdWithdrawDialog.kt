/*
 * Shows money just withdrawn in the wait-withdraw layout, with its own title and a continue label.
 * It calls back 0 from the close button or 1 from the continue button, each after dismissing. As
 * in the other popups, the listener's instance onClick only builds a join point for the executor's
 * aroundClick. onClickSafe passes one to aroundTrace, and the static onClick does the work.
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

/** The cash just withdrawn: its button (1) goes on, its close (0) ends. */
@SuppressLint("ViewConstructor")
class RedFallResultAdWithdrawDialog(activity: Activity, private val money: String, val callback: (Int) -> Unit) : CenterPopupView(activity) {

    /**
     * Shares this layout with MakePaymentDialog and RedFallResultContinueDialog; the texts and
     * listeners set below tell them apart.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_red_wait_withdraw

    override fun onCreate() {
        super.onCreate()
        // On a failed bind the layout keeps its own texts and neither button calls back.
        DataBindingUtil.bind<DialogRedWaitWithdrawBinding>(popupImplView)?.run {
            outTopTv.setText(R.string.red_result_withdraw_title)
            // money is shown as passed, with no formatting added here.
            topTextTv.text = money
            ensureTv.setText(R.string.red_result_continue)
            closeIv.setOnClickListener(`RedFallResultAdWithdrawDialog$2`(this@RedFallResultAdWithdrawDialog))
            ensureTv.setOnClickListener(`RedFallResultAdWithdrawDialog$3`(this@RedFallResultAdWithdrawDialog))
        }
    }
}

/** The close button's listener: its click runs through the click aspect (RedFallResultAdWithdrawClick2Invoker, then RedFallResultAdWithdrawClick2Handler). */
class `RedFallResultAdWithdrawDialog$2`(private val dialog: RedFallResultAdWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // The listener is both the join point's this and its target, and v is its one argument.
        val joinPoint = JoinPointFactory.makeJP(STATIC_PART, this, this, v)
        AopExecutor.getInstance().aroundClick(RedFallResultAdWithdrawClick2Invoker(arrayOf<Any?>(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        /**
         * One static part per listener class; the file name and number go to clickExecution as
         * given.
         */
        private val STATIC_PART = JoinPointFactory.clickExecution(`RedFallResultAdWithdrawDialog$2`::class.java, "RedFallResultAdWithdrawDialog.kt", 31)

        @JvmStatic
        fun onClickSafe(listener: `RedFallResultAdWithdrawDialog$2`, v: View, joinPoint: JoinPoint) {
            AopExecutor.getInstance().aroundTrace(RedFallResultAdWithdrawClick2Handler(arrayOf<Any?>(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
        }

        @JvmStatic
        fun onClick(listener: `RedFallResultAdWithdrawDialog$2`, v: View, joinPoint: JoinPoint) {
            // Closed first, then told 0.
            listener.dialog.dismiss()
            listener.dialog.callback(0)
        }
    }
}

/** The continue button's listener: its click runs through the click aspect (RedFallResultAdWithdrawClick3Invoker, then RedFallResultAdWithdrawClick3Handler). */
class `RedFallResultAdWithdrawDialog$3`(private val dialog: RedFallResultAdWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val joinPoint = JoinPointFactory.makeJP(STATIC_PART, this, this, v)
        AopExecutor.getInstance().aroundClick(RedFallResultAdWithdrawClick3Invoker(arrayOf<Any?>(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private val STATIC_PART = JoinPointFactory.clickExecution(`RedFallResultAdWithdrawDialog$3`::class.java, "RedFallResultAdWithdrawDialog.kt", 32)

        @JvmStatic
        fun onClickSafe(listener: `RedFallResultAdWithdrawDialog$3`, v: View, joinPoint: JoinPoint) {
            // Hands the same three values on to aroundTrace through the handler.
            AopExecutor.getInstance().aroundTrace(RedFallResultAdWithdrawClick3Handler(arrayOf<Any?>(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
        }

        @JvmStatic
        fun onClick(listener: `RedFallResultAdWithdrawDialog$3`, v: View, joinPoint: JoinPoint) {
            // Same order as the close button, with 1.
            listener.dialog.dismiss()
            listener.dialog.callback(1)
        }
    }
}
