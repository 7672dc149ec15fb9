/*
 * Shows a won amount and passes the two button taps and the dismissal to one RewardDialogListener.
 * The caller sets the listener, then calls showDialog, which stores the amount before show so that
 * onViewCreated can put it into the text.
 */
package com.garrilix.walk.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garrilix.walk.R
import unnamed.RewardDialogListener

/** The floating reward's dialog: the red amount won, a double button (reward ad) and a normal one (video ad). */
class DpRewardDialogFragment : DialogFragment() {
    private var money: String? = null
    /**
     * Null until setRewardDialogListener is called, and each call through it is skipped until
     * then.
     */
    private var listener: RewardDialogListener? = null

    companion object {
        @JvmStatic
        fun newInstance() = DpRewardDialogFragment()
    }

    fun showDialog(manager: FragmentManager, tag: String, money: String?) {
        this.money = money
        show(manager, tag)
    }

    /**
     * False before the Dialog exists and after it is gone, because dialog is null then.
     */
    fun isShowing() = dialog?.isShowing == true

    fun setRewardDialogListener(listener: RewardDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_dp_reward, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_money).text = getString(R.string.dp_reward_money, money)
        // A tap calls onDoubleClick and then dismiss. Dismissing also runs onDismiss below, so the
        // listener gets two calls for one tap.
        view.findViewById<View>(R.id.btn_double).setOnClickListener {
            listener?.onDoubleClick()
            dismiss()
        }
        view.findViewById<View>(R.id.btn_normal).setOnClickListener {
            listener?.onNormalClick()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }
}
