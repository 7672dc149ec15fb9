/*
 * Shows the idiom game's instructions in a dialog built in code, with one line of text and one
 * button that dismisses it; nothing is reported back to the caller.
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

/** How to play: pick the character that completes the idiom. */
class IdiomGuideDialogFragment : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = IdiomGuideDialogFragment()
    }

    /**
     * Before the fragment has created its dialog, dialog is null and this returns false.
     */
    fun isShowing() = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "选出成语中缺少的字，答对闯关领红包" })
            addView(Button(context).apply { text = "知道了"; setOnClickListener { dismiss() } })
        }
    }
}
