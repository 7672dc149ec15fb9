/*
 * Builder collects the views and settings, and build hands that same builder to the manager, which
 * reads it afresh on every start. Each start adds one copy to flying and one animator whose end
 * callback removes the copy from the layout and the list. The flying list is shared by start,
 * those callbacks and release, and its emptiness gates the listener calls. Starts may overlap, and
 * release may come at any point.
 */
package com.garrilix.answer.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import unnamed.DensityUtil

/**
 * A fly animation: each start sends a copy of the background view's image from the target view
 * to the background view over the activity, telling the listener when the first starts and the
 * last ends; release stops and removes the copies.
 */
class AnimManager private constructor(private val builder: Builder) {
    /**
     * The flying copy's side in dp, turned to pixels in start; SMALL gives a 40 dp square.
     */
    enum class AnimModule(val sizeDp: Int) { SMALL(40) }

    interface Listener {
        fun onAnimStart(animManager: AnimManager)
        fun onAnimEnd(animManager: AnimManager)
    }

    /**
     * The copies now in flight, in start order; release empties it.
     */
    private val flying = mutableListOf<View>()

    /**
     * Returns without doing anything when the builder lacks the activity, target or background
     * view. Each view's location in the window becomes the copy's translation from the content
     * root's top left.
     */
    fun start() {
        val activity = builder.activity ?: return
        val target = builder.target ?: return
        val bg = builder.bgView ?: return
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val from = IntArray(2).also { target.getLocationInWindow(it) }
        val to = IntArray(2).also { bg.getLocationInWindow(it) }
        val size = DensityUtil.dp2px(builder.module.sizeDp)
        val copy = ImageView(activity).apply {
            tag = builder.tag
            (bg as? ImageView)?.let { setImageDrawable(it.drawable) }
            translationX = from[0].toFloat()
            translationY = from[1].toFloat()
        }
        root.addView(copy, FrameLayout.LayoutParams(size, size))
        // Only the first copy of a run reports start: with two starts before either ends,
        // onAnimStart fires once, and onAnimEnd fires once, after the second copy lands.
        if (flying.isEmpty()) builder.listener?.onAnimStart(this)
        flying.add(copy)
        copy.animate().translationX(to[0].toFloat()).translationY(to[1].toFloat()).setDuration(builder.duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    root.removeView(copy)
                    // remove returns false for a copy that release already dropped, so that copy
                    // sends no onAnimEnd.
                    if (flying.remove(copy) && flying.isEmpty()) builder.listener?.onAnimEnd(this@AnimManager)
                }
            }).start()
    }

    fun release() {
        flying.toList().forEach { (it.parent as? ViewGroup)?.removeView(it) }
        flying.clear()
    }

    class Builder {
        internal var activity: Activity? = null
        internal var module = AnimModule.SMALL
        internal var target: View? = null
        internal var bgView: View? = null
        internal var listener: Listener? = null
        internal var tag: String? = null
        internal var duration = 1000L

        fun setActivity(activity: Activity) = apply { this.activity = activity }
        fun setModule(module: AnimModule) = apply { this.module = module }
        fun setTarget(target: View) = apply { this.target = target }
        fun setBgView(bgView: View) = apply { this.bgView = bgView }
        fun setListener(listener: Listener) = apply { this.listener = listener }
        fun setTag(tag: String) = apply { this.tag = tag }
        fun setDuration(duration: Long) = apply { this.duration = duration }
        /**
         * The manager keeps this builder, not a copy, so setters called after build change later
         * starts.
         */
        fun build() = AnimManager(this)
    }
}
