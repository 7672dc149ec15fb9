/*
 * A centered popup that reuses the answer popup layout to offer a random withdrawal. Only the
 * action button reaches the caller.
 */
package com.garrilix.walk.dialog

import android.content.Context
import android.widget.TextView
import com.garrilix.walk.R
import com.lxj.xpopup.core.CenterPopupView

/** The home page's random withdrawal offer: its button tells [callBack] 1 (withdraw now); close only closes. */
class RandomTxDialog(context: Context, private val callBack: (Int) -> Unit) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.titleTv).text = "随机提现"
        findViewById<TextView>(R.id.contentTv).text = "恭喜获得一次随机提现机会"
        findViewById<TextView>(R.id.actionTv).apply {
            text = "立即提现"
            setOnClickListener {
                dismiss()
                callBack(1)
            }
        }
        // Closing dismisses without calling callBack, so the caller gets no signal when the offer
        // is declined.
        findViewById<TextView>(R.id.closeTv).setOnClickListener { dismiss() }
    }
}
