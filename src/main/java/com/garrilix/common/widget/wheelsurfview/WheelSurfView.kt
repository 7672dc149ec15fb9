package com.garrilix.common.widget.wheelsurfview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The lottery wheel: a disc of two halves that turns when started. */
class WheelSurfView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Turns the wheel five times round. */
    fun startRotate() {
        animate().rotationBy(1800f).setDuration(3000).start()
    }

    override fun onDraw(canvas: Canvas) {
        val size = minOf(width, height).toFloat()
        paint.color = Color.rgb(0xE5, 0x39, 0x35)
        canvas.drawArc(0f, 0f, size, size, 0f, 180f, true, paint)
        paint.color = Color.rgb(0xFF, 0xC1, 0x07)
        canvas.drawArc(0f, 0f, size, size, 180f, 180f, true, paint)
    }
}
