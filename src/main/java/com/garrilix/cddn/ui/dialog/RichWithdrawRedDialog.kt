/*
 * Shows a full-screen centred popup that plays a Lottie animation, reveals the money text near its
 * end and then opens a second dialog. The companion show() keeps one instance in a static slot,
 * dismisses the previous one if it is still visible, and gives the builder an offset animator
 * whose dp coordinates are converted to pixels. onCreate binds the layout, loads an ad into the
 * container and sets the amount. doAfterShow attaches the listeners and starts the animation. When
 * the second dialog calls back, this popup hides its ad and dismisses itself, and onDismiss then
 * runs the caller's listener.
 */
package com.garrilix.cddn.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.DialogUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogRichWithdrawRedBinding
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.AdConfig
import unnamed.DensityUtil
import unnamed.OffsetPopupAnimator

/**
 * 富翁提现红包 第一步动画弹窗
 */
@SuppressLint("ViewConstructor")
class RichWithdrawRedDialog(
    private val activity: Activity,
    private val money: String?,
    private val title: String?,
    private val dismissListener: () -> Unit,
) : BaseCenterPopup(activity) {

    companion object {
        /**
         * Holds the most recently shown instance; each show() overwrites it, and dismissal does
         * not clear it.
         */
        private var currentDialog: BasePopupView? = null
        fun show(
            activity: Activity,
            money: String?,
            title: String?,
            x: Float,
            y: Float,
            dismissListener: () -> Unit
        ): BasePopupView {
            // Close the dialog that is still on screen before showing a new one
            if (currentDialog?.isShow() == true) {
                currentDialog?.dismiss()
            }

            val dialogView = RichWithdrawRedDialog(activity, money, title) { dismissListener() }
            DialogUtils.getBuilder(activity).apply {
                maxHeight(DensityUtils.getScreenHeight(activity))
                maxWidth(DensityUtils.getScreenWidth(activity))
                // x and y are taken in dp and converted to pixels before they reach the animator.
                customAnimator(
                    OffsetPopupAnimator(
                        dialogView,
                        DensityUtil.dp2px(x),
                        DensityUtil.dp2px(y),
                        500,
                    )
                )
                // All builder settings must be applied before asCustom, because show() below runs
                // with whatever the builder holds at that point.
                asCustom(dialogView)
            }
            dialogView.show()
            currentDialog = dialogView

            // This cannot be null, because it was assigned on the previous line.
            return currentDialog!!
        }
    }

    private var binding: DialogRichWithdrawRedBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_rich_withdraw_red
    }

    /**
     * Both the popup height and the maximum height equal the screen height, so the layout can fill
     * the whole screen.
     */
    override fun getPopupHeight(): Int {
        return DensityUtils.getScreenHeight(activity)
    }

    override fun getMaxHeight(): Int {
        return DensityUtils.getScreenHeight(activity)
    }

    /**
     * The listener runs on every dismissal, including the one triggered from the second dialog's
     * callback.
     */
    override fun onDismiss() {
        super.onDismiss()
        dismissListener()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(getPopupImplView())

        ADHelper.showAd(
            activity,
            binding?.flAdContainer,
            AdConfig(position = "提现红包弹窗底部")
        )

        binding?.money = money
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // If binding was never set in onCreate(), no animation listeners are attached.
        binding?.let { binding ->
            with(binding.lottieView) {
                addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The coroutine is tied to this popup's lifecycle, so the 2000 ms wait is
                        // dropped if the popup is destroyed first.
                        lifecycleScope.launch {
                            delay(2000)
                            RichWithdrawRed2Dialog.show(activity, title) {
                                // The ad container is hidden when the second dialog calls back,
                                // and dismiss() runs 200 ms later.
                                binding.flAdContainer.gone()
                                lifecycleScope.launch {
                                    delay(200)
                                    dismiss()
                                }
                            }
                        }
                    }
                })

                // The update and end listeners are added before playAnimation() so the first frames and the
                // end are not missed.
                addAnimatorUpdateListener { onLottieFrame(binding, it) }

                playAnimation()
            }
        }
    }

    private fun onLottieFrame(binding: DialogRichWithdrawRedBinding, animator: ValueAnimator?) {
        //根据动画的帧数和时间的关联性，去实现在某个时间点做某个事件。
        if (binding.lottieView.frame >= binding.lottieView.maxFrame - 15) {
            binding.tvMoney.visible()
        }
    }

    /**
     * The class supplies no animator of its own; the entrance animation comes only from the
     * customAnimator set in show().
     */
    override fun getPopupAnimator(): PopupAnimator? {
        return null
    }
}
