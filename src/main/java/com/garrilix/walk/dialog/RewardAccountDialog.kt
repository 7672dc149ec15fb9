/*
 * Shows a full-width reward popup that flies experience and red-packet icons from the dialog to
 * two target views elsewhere on screen. The companion `show` builds the popup through the XPopup
 * builder and keeps the latest one in a static field, so a new call first dismisses any earlier
 * one that is still showing. `onCreate` binds the layout and records where the targets are and
 * where the dialog's own icons sit; it closes at once if neither reward is positive. `onShow`
 * starts a short vertical shake of the icons. When the shake ends, a coroutine launches six bursts
 * of flying copies on the activity's decor view, and the dialog dismisses and reports completion
 * on the burst where `shakeCount` is 5.
 */
package com.garrilix.walk.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.PointFEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PointF
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.DialogUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogRewardAccountBinding
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.hgj.jetpackmvvm.ext.view.gone

import unnamed.AppLogger
import unnamed.DensityUtil
import unnamed.ImmersiveHelper

/**
 * A reward kind is shown and animated only when its value is positive, and `redValue` is parsed
 * with `toFloat` for that check.
 */
@SuppressLint("ViewConstructor")
class RewardAccountDialog private constructor(
    private val activity: Activity,
    private val expValue: Int?,
    private val redValue: String?,
    private val targetExpView: View?, //经验元素的最终展示位置
    private val targetRedView: View?,//红包元素的最终展示位置.
    private val finishListener: (() -> Unit)? = null,
) :
    CenterPopupView(activity) {

    companion object {

        /**
         * Static handle to the most recently built popup, used to dismiss it before a replacement
         * is created and as the return value of `show`.
         */
        private var popupInstance: BasePopupView? = null

        @SuppressLint("UseRequireInsteadOfGet")
        fun show(
            activity: Activity?,
            expValue: Int? = 0,
            redValue: String? = "0.00",
            targetExpView: View?,
            targetRedView: View?,
            autoShow: Boolean? = true,
            finishListener: (() -> Unit)? = null,
        ): BasePopupView? {
            // A null activity yields null, and no popup is built.
            if (activity == null) {
                return null
            }
            if (popupInstance != null && popupInstance!!.isShow()) {
                popupInstance!!.dismiss()
            }
            // The builder makes the popup as wide as the screen, makes outside touches not close
            // it, and destroys the popup when it is dismissed.
            val builder = DialogUtils.getBuilder(activity)
            val popupWidth = DensityUtils.getScreenWidth(activity)
            builder.popupWidth(popupWidth)
            builder.dismissOnTouchOutside(false)
            builder.isDestroyOnDismiss(true)
            RewardAccountDialog(
                activity,
                expValue,
                redValue,
                targetExpView,
                targetRedView,
            ) {
                finishListener?.invoke()
            }.apply {
                builder.asCustom(this)
                popupInstance = this
            }
            // With autoShow false or null, the caller gets the popup back unshown and must call
            // `show` on it.
            if (autoShow == true) {
                popupInstance!!.show()
            }

            return popupInstance
        }

    }

    private var binding: DialogRewardAccountBinding? = null

    //经验组件的目标位置
    private var expTargetWidth = 0
    /**
     * Filled with window coordinates by getLocationInWindow, which makes them match the x/y of the
     * views added to the decor view.
     */
    private val expTargetLocation = intArrayOf(0, 0)

    //红包组件的目标位置
    private var redTargetWidth = 0
    private val redTargetLocation = intArrayOf(0, 0)

    //经验组件的初始位置
    private var expLocation = intArrayOf(0, 0)

    //红包组件的初始位置
    private var redLocation = intArrayOf(0, 0)

    //震动的次数
    private var shakeCount = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_reward_account
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // The popup's inflated content is bound here, and the later steps read the binding.
        binding = DataBindingUtil.bind(popupImplView)
        // At least one target view must be given, or the popup fails while it is being created.
        if (targetExpView == null && targetRedView == null) {
            throw IllegalArgumentException("mTargetExpView or mTargetRedView can not be null!")
        }

        binding?.run {

            setupTargetPositions()
            AppLogger.d(
                "AnswerReceiveAccountDialog",
                "exp_view_position_x=${DensityUtil.px2dp(expTargetLocation[0])} y=${DensityUtil.px2dp(expTargetLocation[1])}" + ",red_view_position_x=${redTargetLocation[0]} y=${redTargetLocation[1]} status_bar_height=${
                    DensityUtil.px2dp(ImmersiveHelper.getStatusBarHeight(activity))
                }"
            )
        }

        // When both rewards are zero or less, the listener is told that the animation is finished
        // and the popup closes without animating.
        if ((expValue ?: 0) <= 0 && (redValue?.toFloat() ?: 0f) <= 0) {
            finishListener?.invoke()
            dismiss()
        }


    }

    private fun setupTargetPositions() {
        binding?.let {
            if ((expValue ?: 0) > 0) {
                it.expValue = expValue
                targetExpView?.getLocationInWindow(expTargetLocation)
                expTargetWidth = targetExpView?.width ?: 0
                // The dialog's own icon has not been laid out yet, so its start position is read
                // after the next layout pass.
                post {
                    it.ivExp.getLocationInWindow(expLocation)
                }
            } else {
                it.gpExp.gone()
            }
            if ((redValue?.toFloat() ?: 0f) > 0) {
                it.redValue = redValue
                targetRedView?.getLocationInWindow(redTargetLocation)
                // The red target is treated as 5dp narrower than its real width. For example, a
                // 90px target at 3x density (5dp = 15px) gives 75px.
                redTargetWidth =
                    (targetRedView?.width ?: 0) - DensityUtil.dp2px(5)
                post {
                    it.ivRed.getLocationInWindow(redLocation)
                }
            } else {
                it.gpRed.gone()
            }
        }
    }

    private fun startShakeAnimation() {
        // Keeps the width fixed and stretches the height from 100% to 120% around the icon's
        // centre.
        val scale = ScaleAnimation(
            1f,
            1f,
            1f,
            1.2f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        )
        // The animation runs five 50ms passes that alternate direction, which takes about 250ms.
        scale.repeatCount = 4
        scale.repeatMode = Animation.REVERSE
        scale.duration = 50
        scale.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                AppLogger.d("AnswerReceiveAccountDialog", "shake_animation_finished!")

                // Starts one burst per 150ms while shakeCount is incremented before each burst.
                // Bursts run with counts 1 through 6.
                lifecycleScope.launch {
                    do {
                        shakeCount++
                        playRewardAnimations()
                        delay(150)
                    } while (shakeCount < 6)
                }

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        // The same Animation instance is started on each visible icon.
        binding?.let {
            if ((expValue ?: 0) > 0) {
                it.ivExp.startAnimation(scale)
            }
            if ((redValue?.toFloat() ?: 0f) > 0) {
                it.ivRed.startAnimation(scale)

            }
        }
    }

    private fun playRewardAnimations() {
        binding?.let {
            // The flying copies are added to the activity's decor view so they can move outside
            // the popup's bounds.
            val decorView = activity.window.decorView as FrameLayout
            val animators = mutableListOf<Animator>()
            if ((expValue ?: 0) > 0) {
                //经验动画
                val expImageView = createImageView(R.mipmap.ic_anim_exp, expLocation)
                // The layout params start from the size of a view that has not been measured yet.
                // The scale animator's updates then set the real size.
                decorView.addView(expImageView, FrameLayout.LayoutParams(expImageView.width, expImageView.height))
                val scaleAnimator = createScaleAnimator(expImageView, it.ivExp, expTargetWidth)
                val pointAnimator = createPointAnimator(expImageView, decorView, expTargetLocation)
                animators.add(scaleAnimator)
                animators.add(pointAnimator)
            }
            if ((redValue?.toFloat() ?: 0f) > 0) {
                //红包动画
                val imageView = createImageView(R.mipmap.ic_anim_red, redLocation)
                decorView.addView(imageView, FrameLayout.LayoutParams(imageView.width, imageView.height))
                val scaleAnimator = createScaleAnimator(imageView, it.ivRed, redTargetWidth)
                val pointAnimator = createPointAnimator(imageView, decorView, redTargetLocation)
                animators.add(scaleAnimator)
                animators.add(pointAnimator)
            }
            val set = AnimatorSet()
            // Only the burst with count 5 gets the listener that dismisses the popup and invokes
            // finishListener when its animators finish.
            if (shakeCount == 5) {
                set.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        AppLogger.d("AnswerReceiveAccountDialog", "all_sports_animators_real_finished!")
                        set.removeAllListeners()
                        dismiss()
                        finishListener?.invoke()
                    }
                })
            }

            // A duration set on the AnimatorSet applies to every child, so each move and resize
            // takes 158ms and speeds up as it goes.
            set.setDuration(158).interpolator = AccelerateInterpolator()
            set.playTogether(*animators.toTypedArray())
            set.start()
        }
    }

    /**
     * Resizes the copy from the on-dialog icon's size to the target width, and keeps the aspect
     * ratio by scaling the height by the same factor. For example, an icon 100px wide and a target
     * 60px wide give a factor of 0.6, so a 100x80 icon shrinks to 60x48.
     */
    private fun createScaleAnimator(expImageView: View, view: View, targetWidth: Int): ValueAnimator {
        val scaleTargetAnimator = ValueAnimator.ofFloat(
            1f, targetWidth / view.width.toFloat()
        )
        scaleTargetAnimator.repeatCount = 0
        scaleTargetAnimator.addUpdateListener {
            val floatValue = it.animatedValue as Float
            val layoutParams = expImageView.layoutParams
            layoutParams.width = (view.width * floatValue).toInt()
            layoutParams.height = (view.height * floatValue).toInt()
            expImageView.layoutParams = layoutParams
        }
        return scaleTargetAnimator
    }

    private fun createPointAnimator(targetView: View, decorView: FrameLayout, targetPositions: IntArray): ValueAnimator {
        // The start point is the copy's current position, which createImageView sets to the
        // on-dialog icon's window location.
        val startPointF = PointF(targetView.x, targetView.y)
        val endPointF = PointF(targetPositions[0].toFloat(), targetPositions[1].toFloat())
        val pointAnimator = ValueAnimator.ofObject(PointFEvaluator(), startPointF, endPointF)
        pointAnimator.repeatCount = 0
        pointAnimator.addUpdateListener {
            val pointF = it.animatedValue as PointF
            targetView.x = pointF.x
            targetView.y = pointF.y
        }

        // Each copy removes itself from the decor view when its move ends, which keeps the
        // repeated bursts from building up views.
        pointAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                decorView.removeView(targetView)
            }
        })
        return pointAnimator
    }

    private fun createImageView( resId: Int, location: IntArray): ImageView {
        val imageView = ImageView(activity)
        imageView.setImageResource(resId)
        imageView.x = location[0].toFloat()
        imageView.y = location[1].toFloat()
        return imageView
    }

    /**
     * The shake starts each time the popup is shown, and its end is what triggers the
     * fly-to-target bursts.
     */
    override fun onShow() {
        super.onShow()
        startShakeAnimation()
    }

}
