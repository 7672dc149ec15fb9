/*
 * Draws its text twice, first as a 4-pixel outline in the stroke colour and then filled in its own
 * text colour on top.
 */
package com.garrilix.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text drawn with an outline of its stroke colour under it. */
class StrokeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var strokeColor = 0

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The fill colour is kept before the outline pass, because setTextColor replaces it.
        val fill = currentTextColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        // The outline pass must run first so that the filled pass covers the inner half of the
        // stroke.
        setTextColor(strokeColor)
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        setTextColor(fill)
        super.onDraw(canvas)
    }
}
