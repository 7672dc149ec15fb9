/*
 * Shows the amount due before a withdrawal in the shared wait-withdraw layout. It answers the
 * caller through callback with 1 for the pay button or 0 for the close button. Neither listener
 * acts in its own onClick: each wraps the click in an AspectJ join point and hands it to the
 * executor. The static onClick holds the effect, which dismisses the popup and then calls back.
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

/** The payment that a withdrawal asks for first: its button pays (1), its close gives up (0). */
@SuppressLint("ViewConstructor")
class MakePaymentDialog(activity: Activity, private val money: String, val callback: (Int) -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_red_wait_withdraw

    override fun onCreate() {
        super.onCreate()
        // If the view cannot be bound, the popup keeps the layout's own text and neither button
        // gets a listener.
        DataBindingUtil.bind<DialogRedWaitWithdrawBinding>(popupImplView)?.run {
            outTopTv.setText(R.string.red_make_payment_title)
            topTextTv.text = money
            ensureTv.setText(R.string.red_make_payment_confirm)
            closeIv.setOnClickListener(`MakePaymentDialog$1`(this@MakePaymentDialog))
            ensureTv.setOnClickListener(`MakePaymentDialog$2`(this@MakePaymentDialog))
        }
    }
}

/** The close button's listener: its click runs through the click aspect (MakePaymentClick1Invoker, then MakePaymentClick1Handler). */
class `MakePaymentDialog$1`(private val dialog: MakePaymentDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // The join point names this listener as both this and target and the view as its argument;
        // STATIC_PART supplies the part built once per class.
        val joinPoint = JoinPointFactory.makeJP(STATIC_PART, this, this, v)
        // This method does no more; the dismiss and callback live in the static onClick below.
        AopExecutor.getInstance().aroundClick(MakePaymentClick1Invoker(arrayOf<Any?>(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private val STATIC_PART = JoinPointFactory.clickExecution(`MakePaymentDialog$1`::class.java, "MakePaymentDialog.kt", 31)

        @JvmStatic
        fun onClickSafe(listener: `MakePaymentDialog$1`, v: View, joinPoint: JoinPoint) {
            // Wraps the same listener, view and join point again, this time for the executor's
            // aroundTrace.
            AopExecutor.getInstance().aroundTrace(MakePaymentClick1Handler(arrayOf<Any?>(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
        }

        @JvmStatic
        fun onClick(listener: `MakePaymentDialog$1`, v: View, joinPoint: JoinPoint) {
            // Dismissed before the callback, so the caller's next step runs with this popup
            // already closed.
            listener.dialog.dismiss()
            listener.dialog.callback(0)
        }
    }
}

/** The pay button's listener: its click runs through the click aspect (MakePaymentClick2Invoker, then MakePaymentClick2Handler). */
class `MakePaymentDialog$2`(private val dialog: MakePaymentDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val joinPoint = JoinPointFactory.makeJP(STATIC_PART, this, this, v)
        AopExecutor.getInstance().aroundClick(MakePaymentClick2Invoker(arrayOf<Any?>(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        /**
         * Built once for the class, not per click.
         */
        private val STATIC_PART = JoinPointFactory.clickExecution(`MakePaymentDialog$2`::class.java, "MakePaymentDialog.kt", 32)

        @JvmStatic
        fun onClickSafe(listener: `MakePaymentDialog$2`, v: View, joinPoint: JoinPoint) {
            AopExecutor.getInstance().aroundTrace(MakePaymentClick2Handler(arrayOf<Any?>(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
        }

        @JvmStatic
        fun onClick(listener: `MakePaymentDialog$2`, v: View, joinPoint: JoinPoint) {
            listener.dialog.dismiss()
            // Same order as the close button, but the answer is 1.
            listener.dialog.callback(1)
        }
    }
}
