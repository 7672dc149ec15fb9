/*
 * Shows the money a red pack paid and tells a listener when it closes: showDialog stores the data
 * and then shows the fragment, onCreateView builds a vertical layout with the formatted amount and
 * a button that dismisses, and onDismiss then calls the listener given to setDismissListener.
 */
package com.garrilix.common.dialog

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
import com.garrilix.common.bean.ccy.RedPackageBean
import com.garrilix.common.utils.MoneyFormatUtils
import unnamed.DialogDismissListener

/** The money a red pack paid. */
class ShowRedPackDialogFragment : DialogFragment() {
    private var data: RedPackageBean? = null
    private var dismissListener: DialogDismissListener? = null

    companion object {
        @JvmStatic
        fun newInstance() = ShowRedPackDialogFragment()
    }

    /**
     * False both when no dialog exists yet and when it is hidden.
     */
    fun isDialogShowing() = dialog?.isShowing == true

    fun setDismissListener(listener: DialogDismissListener) {
        dismissListener = listener
    }

    fun showDialog(manager: FragmentManager, tag: String, data: RedPackageBean?) {
        // Set before show, since onCreateView reads the data when it builds the view.
        this.data = data
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // With null data, formatRedAmount gets a null red.
            addView(TextView(context).apply { text = "恭喜获得" + MoneyFormatUtils.formatRedAmount(data?.red) })
            addView(Button(context).apply { text = "收下"; setOnClickListener { dismiss() } })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called only when a listener was set, after the button or any other dismissal.
        dismissListener?.onDismiss()
    }
}
