package com.garrilix.walk.redenveloprain.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/** Gold won, shown as "+text" flying from one point to another and then gone. */
class GoldFlyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Flies "+[text]" from (fromX, fromY) to (toX, toY), fading out on the way when [fade]. */
    fun playFly(fromX: Int, fromY: Int, toX: Int, toY: Int, text: String, fade: Boolean) {
        val label = TextView(context).apply {
            this.text = "+$text"
            setTextColor(Color.YELLOW)
            textSize = 20f
            x = fromX.toFloat()
            y = fromY.toFloat()
        }
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        label.animate().x(toX.toFloat()).y(toY.toFloat()).alpha(if (fade) 0f else 1f).setDuration(600)
            .withEndAction { removeView(label) }.start()
    }
}
