/*
 * A full-screen XPopup dialog that shows a money amount, a looping animated open button, a
 * first-time Lottie guide and an optional ad slot. showDialog builds and shows it, then reports
 * the choice through the callback: 0 for the close button and 1 for the open button. Two pieces of
 * shared state are involved. An SpHelper boolean keeps the guide visible until the open button is
 * clicked once, and AppConfig's popup-idle flag is false from onCreate until onDismiss.
 */
package com.ralrolio.common_business.ninelottery.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ralrolio.common_business.R
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.DialogUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.FullScreenPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.SingleClick
import unnamed.SpHelper

@SuppressLint("ViewConstructor")
class HomeRandomTxDialog : FullScreenPopupView {

    /**
     * The host activity is used to load the button animation and to build the ad presenter.
     */
    private var activity:Activity
    private var money = ""

    /**
     * Receives 0 on close and 1 on open, always before the popup is dismissed.
     */
    private var callback : (Int) -> Unit

    companion object{

        /**
         * 面板显示
         *
         */
        fun showDialog(activity: Activity, money: String, callback: (Int) -> Unit): BasePopupView {
            val builder: XPopup.Builder = DialogUtils.getBuilder(activity)
            builder.maxHeight(DensityUtils.getScreenWidth(activity))
            builder.maxWidth(DensityUtils.getScreenHeight(activity))
            val dialog = HomeRandomTxDialog(activity, money, callback)
            builder.asCustom(dialog)
            // The popup is already showing when the caller gets it back, so the caller can keep it
            // to dismiss it later.
            dialog.show()
            return dialog
        }

        private fun onCloseClick(dialog:HomeRandomTxDialog, v: View){
            dialog.callback.invoke(0)
            dialog.dismiss()
        }

        private fun startLottie(view:LottieAnimationView){
            view.playAnimation()
        }
    }

    constructor(activity: Activity, money:String, callback: (Int) -> Unit): super(activity){
        this.activity = activity
        this.money = money
        this.callback = callback
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_home_random_tx
    }

    /**
     * 加载广告
     */
    fun loadAd(flContainer: FrameLayout?, positionId: String?){
        // In ad-free mode the container is hidden and no presenter is created.
        if (AppConfig.instance.isAdFree()){
            flContainer?.gone()
            return
        }
        val adPresenter = AdPresenter(activity)
        // The ad slot is set with type 1 and the caller's position id, then shown in the given
        // container.
        adPresenter.setAdPosition(1, positionId)
        adPresenter.showAd(flContainer, activity)
    }

    override fun onDismiss() {
        super.onDismiss()
        AppConfig.setPopupIdle(true)
    }

    /**
     * SpHelper flag read with a default of true, so the guide appears on every showing until the
     * open button writes false.
     */
    private val guideViewKey = "random_dialog_guide_view_key"
    override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.closeIv).setOnClickListener {
            onCloseClick(this, it)
        }

        val openIv = findViewById<View>(R.id.openIv)
        val buttonAnim: Animation = AnimationUtils.loadAnimation(activity,
            R.anim.dialog_double_btn_anim
        )
        // The button animation loops indefinitely.
        buttonAnim.repeatCount = Animation.INFINITE
        openIv.animation = buttonAnim
        openIv.setOnClickListener(object : View.OnClickListener {
            @SingleClick
            override fun onClick(view: View?) {
                // The flag is stored before the callback runs, so a dialog shown from the callback
                // already skips the guide.
                SpHelper.put(guideViewKey, false)
                callback.invoke(1)
                dismiss()
            }
        })

        if (SpHelper.getBoolean(guideViewKey, true)){
            val guideView = findViewById<LottieAnimationView>(R.id.clickGetGoldShouZhiTv)
            guideView.visible()
            // Posting starts the animation after the view has been laid out.
            guideView.post {
                startLottie(guideView)
            }
        }

        findViewById<TextView>(R.id.redNumTv).text = money
        // The ad loads only if the layout contains the container; otherwise this block is skipped.
        findViewById<FrameLayout>(R.id.adContainer)?.run {
            val positionId = "现金天天领弹窗底部广告"
            loadAd(this, positionId)
        }
        // Marked not idle while shown; the onDismiss override sets it back to true.
        AppConfig.setPopupIdle(false)
    }


    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }
}
