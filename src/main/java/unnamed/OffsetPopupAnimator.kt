package unnamed

import android.view.View
import com.lxj.xpopup.animator.PopupAnimator

/**
 * Grows the popup out of the point ([x], [y]) in px, moving it from there to its place, and
 * shrinks it back into the point on dismiss.
 */
class OffsetPopupAnimator(target: View, private val x: Int, private val y: Int, duration: Int) :
    PopupAnimator(target, duration) {

    override fun initAnimator() {
        targetView.translationX = x - targetView.width / 2f
        targetView.translationY = y - targetView.height / 2f
        targetView.scaleX = 0f
        targetView.scaleY = 0f
    }

    override fun animateShow() {
        targetView.animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f)
            .setDuration(animationDuration.toLong()).start()
    }

    override fun animateDismiss() {
        targetView.animate().translationX(x - targetView.width / 2f).translationY(y - targetView.height / 2f)
            .scaleX(0f).scaleY(0f).setDuration(animationDuration.toLong()).start()
    }
}
