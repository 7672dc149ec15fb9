/*
 * Draws red rounded boxes that a self-posting Runnable moves down every 16 ms, adding new ones at
 * the top while fewer than twelve are on screen. The falling flag gates the loop and the clickable
 * flag gates touches. stopFall clears both flags and empties the list, while detaching only stops
 * the loop.
 */
package com.garrilix.walk.redenveloprain.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.random.Random

/**
 * Red packets falling from the top: before the rain ([beginFall]) they only fall; once it has
 * started ([startFall]) a tap on one takes it and tells the listener, until [stopFall].
 */
class RedPacketFallingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /** A packet where it is now, the top left of its [width] by [height] box. */
    class FallingItem(var x: Int, var y: Int, val width: Int, val height: Int, val speed: Int)

    interface OnRedPacketClickListener {
        fun onRedPacketClick(fallingItem: FallingItem, x: Int, y: Int)
    }

    val fallingItems = ArrayList<FallingItem>()
    private var listener: OnRedPacketClickListener? = null
    private var falling = false
    private var clickable = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val density = resources.displayMetrics.density
    private val tick = object : Runnable {
        override fun run() {
            // A tick still queued after stopFall or a detach ends here instead of posting again.
            if (!falling) return
            fallingItems.forEach { it.y += it.speed }
            // Packets whose top has passed the bottom edge are dropped. Then at most one is added
            // per tick, and only once layout has given a width.
            fallingItems.removeAll { it.y > height }
            if (fallingItems.size < MAX_ITEMS && width > 0) addItem()
            invalidate()
            postDelayed(this, FRAME_MS)
        }
    }

    fun setOnRedPacketClickListener(listener: OnRedPacketClickListener) {
        this.listener = listener
    }

    fun beginFall() {
        // The flag stops a second call from posting a second tick loop, which would double the
        // speed.
        if (!falling) {
            falling = true
            post(tick)
        }
    }

    fun startFall() {
        clickable = true
        beginFall()
    }

    fun stopFall() {
        falling = false
        clickable = false
        removeCallbacks(tick)
        fallingItems.clear()
        invalidate()
    }

    private fun addItem() {
        val w = (48 * density).toInt()
        val h = (60 * density).toInt()
        // x lies in 0 until width - w, with a floor of 1. The speed is 4 to 7 dp per tick, for
        // example 8 to 14 px at density 2. Each packet starts one box height above the top.
        fallingItems.add(FallingItem(Random.nextInt(maxOf(1, width - w)), -h, w, h, ((4 + Random.nextInt(4)) * density).toInt()))
    }

    override fun onDraw(canvas: Canvas) {
        fallingItems.forEach {
            canvas.drawRoundRect(RectF(it.x.toFloat(), it.y.toFloat(), (it.x + it.width).toFloat(), (it.y + it.height).toFloat()), 8f, 8f, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!clickable) return false
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // The last match is the one drawn on top, and a tap that hits no packet is still
            // consumed.
            val hit = fallingItems.lastOrNull { x in it.x..it.x + it.width && y in it.y..it.y + it.height } ?: return true
            fallingItems.remove(hit)
            invalidate()
            listener?.onRedPacketClick(hit, x, y)
        }
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        falling = false
        removeCallbacks(tick)
    }

    private companion object {
        const val MAX_ITEMS = 12
        const val FRAME_MS = 16L
    }
}
