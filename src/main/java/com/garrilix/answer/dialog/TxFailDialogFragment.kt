/*
 * Shows the title and content of a RuleBean about a failed withdrawal in a dialog built in code.
 * showDialog stores the bean before show and onCreateView reads it; a null bean leaves both texts
 * empty. Each dismissal, the button's included, is passed on to DialogDismissListener.
 */
package com.garrilix.answer.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garrilix.common.bean.ccy.RuleBean
import unnamed.DialogDismissListener

/** Why a withdrawal failed. */
class TxFailDialogFragment : DialogFragment() {
    /**
     * Read only when the view is built, so changing it after the dialog shows has no effect on the
     * texts.
     */
    private var data: RuleBean? = null
    private var dismissListener: DialogDismissListener? = null

    companion object {
        @JvmStatic
        fun newInstance() = TxFailDialogFragment()
    }

    fun isShowing() = dialog?.isShowing == true

    fun setDismissListener(listener: DialogDismissListener) {
        dismissListener = listener
    }

    fun showDialog(manager: FragmentManager, tag: String, data: RuleBean?) {
        this.data = data
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = data?.title })
            addView(TextView(context).apply { text = data?.content })
            addView(Button(context).apply { text = "知道了"; setOnClickListener { dismiss() } })
        }
    }

    /**
     * Forwards the dismissal after the base class has handled it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }
}
