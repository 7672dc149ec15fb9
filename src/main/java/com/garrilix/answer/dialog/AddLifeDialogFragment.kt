/*
 * Builds an out-of-lives dialog in code and reports through AddLifeCallback: 0 when the add button
 * is tapped, 2 for close, and 1 whenever the dialog is dismissed. showDialog stores the LiveBean
 * before showing, and onCreateView reads it to choose the add button's label.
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
import com.garrilix.common.bean.ccy.LiveBean
import unnamed.AddLifeCallback

/** Out of lives: adds one (free while the day's free ones last, else by a video) or closes. */
class AddLifeDialogFragment : DialogFragment() {
    private var callback: AddLifeCallback? = null
    /**
     * Set only by showDialog; when it is null the free count reads as 0, so the video label is
     * used.
     */
    private var live: LiveBean? = null

    companion object {
        @JvmStatic
        fun newInstance() = AddLifeDialogFragment()
    }

    fun setCallback(callback: AddLifeCallback) {
        this.callback = callback
    }

    fun isShowing() = dialog?.isShowing == true

    fun showDialog(manager: FragmentManager, tag: String, live: LiveBean?) {
        this.live = live
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Free only when the count is above zero and the admin flag is exactly "1": a count of 3
        // with flag "1" gives the free label, and the same count with "0" gives the video one.
        val free = (live?.free_power_num ?: 0) > 0 && live?.free_power_num_admin == "1"
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "体力不足" })
            addView(Button(context).apply {
                text = if (free) "免费领体力" else "看视频领体力"
                setOnClickListener { dismiss(); callback?.onResult(0) }
            })
            // Close only reports 2 and does not dismiss the dialog itself.
            addView(Button(context).apply { text = "关闭"; setOnClickListener { callback?.onResult(2) } })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onResult(1)
    }
}
