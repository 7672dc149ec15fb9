package com.garrilix.walk.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.widget.AppCompatImageView

/** A floating icon over the home page (the float red packet, the challenge's entrance) that bobs while started. */
class FloatingWidget(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var activity: Activity? = null
    private var hiddenState = View.GONE

    /** Clears what the icon showed before, ready for a new image. */
    fun init() {
        clearAnimation()
        setImageDrawable(null)
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /** The visibility that stop leaves (8: GONE). */
    fun setVisibilityState(state: Int) {
        hiddenState = state
    }

    fun start() {
        if (activity?.isFinishing == true) return
        visibility = View.VISIBLE
        startAnimation(TranslateAnimation(0f, 0f, 0f, 12f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun stop() {
        clearAnimation()
        visibility = hiddenState
    }
}
