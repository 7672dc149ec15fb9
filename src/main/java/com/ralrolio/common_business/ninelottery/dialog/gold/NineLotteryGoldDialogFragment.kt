/*
 * Shows the gold won and, once the dialog closes, reports the position given to setParams and
 * whether its get button closed it. setParams has to run before the view is made, because
 * onCreateView reads the fields only then.
 */
package com.ralrolio.common_business.ninelottery.dialog.gold

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralrolio.common_business.R

/**
 * The gold that a lottery draw won: taken with its button or left with the close button; either
 * way the listener hears where it was shown and whether the gold was taken.
 */
class NineLotteryGoldDialogFragment : DialogFragment() {

    interface OnDismissListener {
        fun onGoldDismiss(source: Int, getGold: Boolean)
    }

    private var gold: String? = null
    private var position = 0
    private var title = ""
    private var getGold = false
    private var listener: OnDismissListener? = null

    /**
     * Only gold, position and title are kept; isVideo and did are not used.
     */
    fun setParams(gold: String?, position: Int, isVideo: Boolean, title: String, did: String) {
        this.gold = gold
        this.position = position
        this.title = title
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_nine_lottery_gold, container, false)
        view.findViewById<TextView>(R.id.title_tv).text = title
        view.findViewById<TextView>(R.id.gold_tv).text = "+${gold}金币"
        view.findViewById<View>(R.id.get_btn).setOnClickListener {
            // Set before dismiss, so the onDismiss that follows reports true.
            getGold = true
            dismiss()
        }
        view.findViewById<View>(R.id.close_iv).setOnClickListener { dismiss() }
        return view
    }

    /**
     * Runs on every dismissal, the close button included, so the listener hears false unless get
     * was pressed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onGoldDismiss(position, getGold)
    }

    companion object {
        fun newInstance() = NineLotteryGoldDialogFragment()
    }
}
