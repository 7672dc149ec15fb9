/*
 * Fills the shared dialog_pic_guess_idiom layout with the answered idiom and how far away the red
 * packet is. Each button dismisses first and then runs its own callback. Only these two buttons
 * call back, so a popup closed in another way calls neither.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.garrilix.walk.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * A right answer: the idiom and how many questions are left to the red packet ([subtitle]);
 * "next" calls [onNext], closing calls [onClose].
 */
@SuppressLint("ViewConstructor")
class PicGuessIdiomNextDialog(
    context: Context,
    private val subtitle: String,
    private val answer: String,
    private val onNext: () -> Unit,
    private val onClose: () -> Unit,
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_pic_guess_idiom

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "回答正确：$answer"
        // subtitle goes between fixed words, so it must carry its own count and unit. For example,
        // "2题" gives "再答对2题可领红包".
        findViewById<TextView>(R.id.tvContent).text = "再答对${subtitle}可领红包"
        findViewById<TextView>(R.id.tvConfirm).apply {
            text = "下一题"
            setOnClickListener {
                dismiss()
                onNext()
            }
        }
        // Here the cancel view is relabeled and wired to onClose, while the finish dialog hides
        // it.
        findViewById<TextView>(R.id.tvCancel).apply {
            text = "关闭"
            setOnClickListener {
                dismiss()
                onClose()
            }
        }
    }
}
