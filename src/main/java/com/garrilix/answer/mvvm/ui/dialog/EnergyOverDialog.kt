/*
 * Fills the shared popup layout with an out-of-lives message whose wording depends on isExchange
 * and dayVideoLifeVal.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.widget.TextView
import com.garrilix.answer.R
import com.lxj.xpopup.core.CenterPopupView

/** Out of lives: take the day's free lives ([isExchange]) or [dayVideoLifeVal] lives (when given) by a video. */
class EnergyOverDialog(
    context: Context,
    private val isExchange: Boolean?,
    private val dayVideoLifeVal: Int?,
    private val onTake: () -> Unit
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.titleTv).text = "体力不足"
        // Only isExchange true gives the free wording; null or false gives the video one, e.g. 5
        // adds "5点" and null adds no count.
        findViewById<TextView>(R.id.contentTv).text = if (isExchange == true) "免费领取体力继续答题" else "看视频领取${dayVideoLifeVal?.let { "${it}点" } ?: ""}体力"
        findViewById<TextView>(R.id.actionTv).apply {
            text = "免费领取"
            // The action button keeps the dialog open; only close dismisses it.
            setOnClickListener { onTake() }
        }
        findViewById<TextView>(R.id.closeTv).setOnClickListener { dismiss() }
    }
}
