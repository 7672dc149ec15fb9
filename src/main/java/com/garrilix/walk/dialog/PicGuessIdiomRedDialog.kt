/*
 * A centered popup offering a red packet with two ways to claim it. The body text shows goldCount
 * and exp, the confirm button takes the ad path and the cancel button takes the direct claim of
 * money. Each button dismisses the popup before it runs its callback.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.garrilix.walk.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * The segment's red packet: watching an ad takes all of [goldCount] ([onWatchAd]); the other
 * button takes the single [money] without one ([onReceive]).
 */
@SuppressLint("ViewConstructor")
class PicGuessIdiomRedDialog(
    context: Context,
    private val goldCount: Double,
    private val money: Double,
    private val exp: Int,
    private val onWatchAd: () -> Unit,
    private val onReceive: () -> Unit,
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_pic_guess_idiom

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "恭喜获得红包"
        // goldCount is a Double, so the template always prints a decimal part: 2 shows as "2.0"
        // and 1.5 as "1.5".
        findViewById<TextView>(R.id.tvContent).text = "看视频最高领${goldCount}元，+${exp}经验"
        findViewById<TextView>(R.id.tvConfirm).apply {
            text = "看视频领取"
            setOnClickListener {
                dismiss()
                onWatchAd()
            }
        }
        findViewById<TextView>(R.id.tvCancel).apply {
            text = "直接领取${money}元"
            setOnClickListener {
                dismiss()
                onReceive()
            }
        }
    }
}
