/*
 * A centered XPopup that fills dialog_pic_guess_idiom with fixed text and offers one way out. The
 * cancel view is hidden, and the confirm view closes the popup and then runs onConfirm.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.walk.R
import com.lxj.xpopup.core.CenterPopupView

/** Every picture idiom is answered: the confirm button ([onConfirm]) leaves the game. */
@SuppressLint("ViewConstructor")
class PicGuessIdiomFinishDialog(context: Context, private val onConfirm: () -> Unit) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_pic_guess_idiom

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "恭喜通关"
        findViewById<TextView>(R.id.tvContent).text = "今日题目已全部答完，明天再来吧"
        // The layout is shared with the next-question dialog, which shows cancel. Hiding it here
        // leaves confirm as the only button.
        findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
        findViewById<TextView>(R.id.tvConfirm).apply {
            text = "我知道了"
            setOnClickListener {
                // Dismissing comes first, so onConfirm runs while the popup is already closing,
                // for example when it leaves the game.
                dismiss()
                onConfirm()
            }
        }
    }
}
