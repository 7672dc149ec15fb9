/*
 * Shows the finished-withdraw-task dialog in code and reports the tapped button through
 * OnResultListener, dismissing before each report. showDialog sets whether back and outside
 * touches may cancel the dialog, then shows it.
 */
package com.garrilix.answer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The withdraw task reached: "去提现" answers 1, closing answers 0. */
class TxTaskDialogFragment : DialogFragment() {
    /**
     * A fun interface, so Kotlin callers can pass a lambda as the listener.
     */
    fun interface OnResultListener {
        fun onResult(event: Int)
    }

    private var onResult: OnResultListener? = null

    companion object {
        @JvmStatic
        fun newInstance() = TxTaskDialogFragment()
    }

    fun setOnResultListener(listener: OnResultListener) {
        onResult = listener
    }

    fun isDisplayed() = dialog?.isShowing == true

    fun showDialog(manager: FragmentManager, tag: String, cancelable: Boolean) {
        // A cancel by back or outside touch, when allowed, reports nothing: only the two buttons
        // call the listener.
        isCancelable = cancelable
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "恭喜完成提现任务" })
            addView(Button(context).apply { text = "去提现"; setOnClickListener { dismiss(); onResult?.onResult(1) } })
            addView(Button(context).apply { text = "关闭"; setOnClickListener { dismiss(); onResult?.onResult(0) } })
        }
    }
}
