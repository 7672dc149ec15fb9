/*
 * Offers a video after a result through two buttons, binds and binding, and each one calls back
 * with its number after closing the popup. Their clicks take the same route as the other popups'
 * listeners. A join point goes to the executor's aroundClick, onClickSafe sends one to
 * aroundTrace, and the static onClick holds the dismissal and the callback.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.core.CenterPopupView
import com.ralrolio.common_business.R
import com.garrilix.walk.databinding.DialogRedFallResultAdBinding
import org.aspectj.lang.JoinPoint
import unnamed.AopExecutor
import unnamed.JoinPointFactory

/** A result with a video offer: the first button (0) gives it up, the second (1) plays the video. */
@SuppressLint("ViewConstructor")
class RedFallResultAdDialog(activity: Activity, val callback: (Int) -> Unit) : CenterPopupView(activity) {

    /**
     * A layout of its own, unlike the three popups built on the wait-withdraw layout.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_red_fall_result_ad

    override fun onCreate() {
        super.onCreate()
        // Only the two listeners are set; all texts come from the layout. If binding fails,
        // neither button calls back.
        DataBindingUtil.bind<DialogRedFallResultAdBinding>(popupImplView)?.run {
            binds.setOnClickListener(`RedFallResultAdDialog$1`(this@RedFallResultAdDialog))
            binding.setOnClickListener(`RedFallResultAdDialog$3`(this@RedFallResultAdDialog))
        }
    }
}

/** The give-up button's listener: its click runs through the click aspect (RedFallResultAdClick1Invoker, then RedFallResultAdClick1Handler). */
class `RedFallResultAdDialog$1`(private val dialog: RedFallResultAdDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // The listener, the view and the join point built from STATIC_PART travel together in one
        // array to the invoker.
        val joinPoint = JoinPointFactory.makeJP(STATIC_PART, this, this, v)
        AopExecutor.getInstance().aroundClick(RedFallResultAdClick1Invoker(arrayOf<Any?>(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        /**
         * Built once for the class, not per click.
         */
        private val STATIC_PART = JoinPointFactory.clickExecution(`RedFallResultAdDialog$1`::class.java, "RedFallResultAdDialog.kt", 28)

        @JvmStatic
        fun onClickSafe(listener: `RedFallResultAdDialog$1`, v: View, joinPoint: JoinPoint) {
            AopExecutor.getInstance().aroundTrace(RedFallResultAdClick1Handler(arrayOf<Any?>(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
        }

        @JvmStatic
        fun onClick(listener: `RedFallResultAdDialog$1`, v: View, joinPoint: JoinPoint) {
            // The popup is closed before callback(0) runs.
            listener.dialog.dismiss()
            listener.dialog.callback(0)
        }
    }
}

/** The video button's listener: its click runs through the click aspect (RedFallResultAdClick3Invoker, then RedFallResultAdClick3Handler). */
class `RedFallResultAdDialog$3`(private val dialog: RedFallResultAdDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val joinPoint = JoinPointFactory.makeJP(STATIC_PART, this, this, v)
        // The instance method ends at the executor; the dismiss and callback are in the static
        // onClick.
        AopExecutor.getInstance().aroundClick(RedFallResultAdClick3Invoker(arrayOf<Any?>(this, v, joinPoint)).linkClosureAndJoinPoint(69648))
    }

    companion object {
        private val STATIC_PART = JoinPointFactory.clickExecution(`RedFallResultAdDialog$3`::class.java, "RedFallResultAdDialog.kt", 29)

        @JvmStatic
        fun onClickSafe(listener: `RedFallResultAdDialog$3`, v: View, joinPoint: JoinPoint) {
            AopExecutor.getInstance().aroundTrace(RedFallResultAdClick3Handler(arrayOf<Any?>(listener, v, joinPoint)).linkClosureAndJoinPoint(69648))
        }

        @JvmStatic
        fun onClick(listener: `RedFallResultAdDialog$3`, v: View, joinPoint: JoinPoint) {
            // Same order as the give-up button, with 1.
            listener.dialog.dismiss()
            listener.dialog.callback(1)
        }
    }
}
