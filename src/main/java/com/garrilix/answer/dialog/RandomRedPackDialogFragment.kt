/*
 * Shows a red-pack offer in a dialog built in code and reports through OnRedPackListener.
 * showDialog stores the title and the ad flag before show, and onCreateView reads both for the
 * text and the button label. Receive reports without closing the dialog, and onClosed comes only
 * from a cancel.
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

/** A level's red pack: receiving it takes a video when [needAd]; closing gives it up. */
class RandomRedPackDialogFragment : DialogFragment() {
    interface OnRedPackListener {
        fun onClosed()
        fun onReceive()
    }

    private var listener: OnRedPackListener? = null
    /**
     * Empty until showDialog sets it, so a plain show() gives a blank title and the label with no
     * video.
     */
    private var title = ""
    private var needAd = false

    companion object {
        @JvmStatic
        fun newInstance() = RandomRedPackDialogFragment()
    }

    fun setRedPackListener(listener: OnRedPackListener) {
        this.listener = listener
    }

    fun isOnScreen() = dialog?.isShowing == true

    fun showDialog(manager: FragmentManager, tag: String, title: String, needAd: Boolean) {
        this.title = title
        this.needAd = needAd
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = title })
            addView(Button(context).apply {
                text = if (needAd) "看视频领取" else "领取"
                setOnClickListener { listener?.onReceive() }
            })
        }
    }

    /**
     * onCancel runs for back presses and outside touches, not for dismiss() calls, so a dismiss
     * from code never reports onClosed.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onClosed()
    }
}
