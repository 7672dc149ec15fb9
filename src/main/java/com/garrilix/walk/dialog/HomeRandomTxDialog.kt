/*
 * Full-screen popup with a pulsing open button, a close button, an optional guide animation and an
 * ad slot at the bottom. Both buttons report the choice to `callback`, 1 for open and 0 for close,
 * and then dismiss the popup. The guide plays only until the user first presses open, because a
 * stored flag is cleared at that point. `onCreate` marks the popup idle in `AppConfig`, and
 * `doAfterShow` clears that mark once the show finishes. Callers go through the companion `show`,
 * which caps the popup at the screen size.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.DialogUtils
import com.garrilix.walk.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.FullScreenPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.SpHelper

@SuppressLint("ViewConstructor")
class HomeRandomTxDialog(
    private val activity: Activity,
    money: String,
    private val callback: (Int) -> Unit
) :
    FullScreenPopupView(activity) {

    /**
     * Flag key read with default true in onCreate and written false in onOpenClick, so the guide
     * keeps appearing until the first open press.
     */
    private val guideViewKey: String = "random_dialog_guide_view_key"
    /**
     * Runs after onCreate, so it undoes the idle mark that onCreate sets on its last line.
     */
    override fun doAfterShow() {
        super.doAfterShow()
        AppConfig.setPopupIdle(false)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_home_random_tx
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.closeIv)
            .setOnClickListener {
                onCloseClick(it)
            }

        val openIv = findViewById<View>(R.id.openIv)
        // An infinite repeat count keeps the button pulsing for as long as the popup stays on
        // screen.
        val openAnim = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim)
            .apply {
                setRepeatCount(Animation.INFINITE)
            }
        openIv.animation = openAnim
        openIv.setOnClickListener { onOpenClick(it) }

        //显示引导动画
        if (SpHelper.getBoolean(guideViewKey, true)) {
            findViewById<LottieAnimationView>(R.id.clickGetGoldShouZhiTv).apply {
                visible()
                // Posting queues playback behind the current UI work, after the view has just been
                // made visible.
                post {
                    playGuideAnimation(this)
                }
            }

        }

        //----------广告逻辑---------
        findViewById<FrameLayout>(R.id.adContainer)?.let {
            loadAd(it, "现金天天领弹窗底部广告")
        }
        AppConfig.setPopupIdle(true)

    }

    private fun onOpenClick(view: View) {
        SpHelper.put(guideViewKey, false)
        callback.invoke(1)
        dismiss()
    }

    private fun playGuideAnimation(animationView: LottieAnimationView) {
        animationView.playAnimation()
    }

    /**
     * Closing leaves the guide flag untouched, so the guide still shows the next time the popup
     * opens.
     */
    private fun onCloseClick(view: View) {
        callback.invoke(0)
        dismiss()
    }

    fun loadAd(container: FrameLayout?, position: String?) {
        // Ad-free users get a hidden container, and no presenter is created.
        if (AppConfig.instance.isAdFree()) {
            container?.gone()
            return
        }
        val adPresenter = AdPresenter(activity)
        adPresenter.setAdPosition(1, position)
        adPresenter.showAd(container, activity)
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    companion object {
        fun show(
            activity: Activity,
            money: String,
            callback: (Int) -> Unit
        ): BasePopupView {
            val builder = DialogUtils.getBuilder(activity)
            // The size limits are set on the shared builder before the popup is attached with
            // asCustom.
            builder.maxWidth(
                DensityUtils.getScreenWidth(activity)
            )
                .maxHeight(
                    DensityUtils.getScreenHeight(activity)
                )
            val dialog = HomeRandomTxDialog(activity, money, callback)
            builder.asCustom(dialog)
            return dialog.show()
        }
    }
}
