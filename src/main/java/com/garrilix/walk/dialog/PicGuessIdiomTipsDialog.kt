/*
 * A centered popup that reuses the idiom game's dialog layout to show a one-line hint. It has a
 * single button, which dismisses the popup and then calls onClose.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.walk.R
import com.lxj.xpopup.core.CenterPopupView

/** The tip: the answer's first character; closing it calls [onClose]. */
@SuppressLint("ViewConstructor")
class PicGuessIdiomTipsDialog(context: Context, private val answer: String, private val onClose: () -> Unit) :
    CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_pic_guess_idiom

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "提示"
        // answer must not be empty, because first() throws on an empty string. For "一心一意" the hint
        // shows 「一」.
        findViewById<TextView>(R.id.tvContent).text = "成语的第一个字是「${answer.first()}」"
        // The shared layout's cancel button is hidden, so confirm is the only button left.
        findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
        findViewById<TextView>(R.id.tvConfirm).apply {
            text = "知道了"
            setOnClickListener {
                dismiss()
                onClose()
            }
        }
    }
}
