/*
 * A DialogFragment that shows the gold of a RedPacketBean and reports the user's choice through a
 * callback set in advance. The caller sets the callback, then calls show with the bean, and
 * onCreateView reads that bean when it builds the view.
 */
package com.garrilix.walk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garrilix.common.bean.walk.RedPacketBean
import com.garrilix.walk.R

/** The new-user doubled red packet: its gold; 领取 tells the callback 1, close 0. */
class RedPacketDialogFragment : DialogFragment() {
    private var bean: RedPacketBean? = null
    private var callback: ((Int) -> Unit)? = null

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    /**
     * The bean has to be set before the base show, because onCreateView reads it from this field
     * when the dialog is built.
     */
    fun show(manager: FragmentManager, tag: String, bean: RedPacketBean?) {
        this.bean = bean
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_answer_popup, container, false).apply {
            findViewById<TextView>(R.id.titleTv).text = "新人翻倍红包"
            // If the bean is null or hongbao_gold is null, the text reads "0金币".
            findViewById<TextView>(R.id.contentTv).text = "${bean?.hongbao_gold ?: "0"}金币"
            findViewById<TextView>(R.id.actionTv).text = "领取"
            findViewById<TextView>(R.id.actionTv).setOnClickListener { close(1) }
            findViewById<TextView>(R.id.closeTv).setOnClickListener { close(0) }
        }

    /**
     * The dialog is dismissed first and the result is sent after. If setCallback was never called,
     * callback is null and the result is dropped.
     */
    private fun close(result: Int) {
        dismiss()
        callback?.invoke(result)
    }

    companion object {
        fun newInstance() = RedPacketDialogFragment()
    }
}
