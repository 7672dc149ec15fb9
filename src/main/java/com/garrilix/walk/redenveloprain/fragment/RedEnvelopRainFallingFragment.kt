/*
 * Runs a red-envelope rain screen. After a short delay it hides the intro layers, starts the
 * falling view's preview, and plays the countdown icon animation twice. When currentStep reaches 0
 * it notifies the view model, and a later redFallInfoLive value starts the real rain. Each packet
 * tap adds one to the view model's goldCount, which countdownLive's end marker of -1 shows as the
 * total before the result ad dialog opens. Gold values from packageLive or goldLive open the gold
 * dialog, and finish or exit signals close the activity.
 */
package com.garrilix.walk.redenveloprain.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.OldRedFallInfoBean
import com.garrilix.common.bean.RedFallPackageBean
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.ToastUtils
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentRedEnvelopRainFallBinding
import com.garrilix.walk.dialog.RedFallResultAdDialog
import com.garrilix.walk.dialog.ShowGoldDialogFragment
import com.garrilix.walk.redenveloprain.view.RedPacketFallingView
import com.garrilix.walk.redenveloprain.viewmodel.RedEnvelopRainFallingViewModel
import com.lxj.xpopup.XPopup
import unnamed.DelayedTask
import unnamed.DensityUtil
import unnamed.JsonUtils
import unnamed.ImmersiveHelper
import unnamed.MainThreadHelper
import unnamed.StatusBarHelper

/**
 * 红包雨页面Fragment
 */
class RedEnvelopRainFallingFragment : BaseVmDbFragment<RedEnvelopRainFallingViewModel, FragmentRedEnvelopRainFallBinding>(){

    /**
     * Loaded once and restarted on ivCountdown for each countdown step; the restart is skipped if
     * it is null.
     */
    var fallAnimation: Animation? = null
        private set

    private val TAG = "RedEnvelopRainFallingFragment"

    /**
     * Decremented on each end of the icon animation, so starting from 2 the animation plays twice:
     * once with the layout's initial image, then once with the go image.
     */
    var currentStep = 2 //  开始倒计时：2，开始：1，结束： 0

    override fun layoutId(): Int = R.layout.fragment_red_envelop_rain_fall

    /**
     * Holds only the 2-second result delay, so onDestroy can drop it.
     */
    private val handler = Handler()

    override fun initView(savedInstanceState: Bundle?) {
        activity?.let {
            ImmersiveHelper.setTransparentStatusBar(it)
            ImmersiveHelper.setLightStatusBar(it)
            // The status bar is made transparent, so flStatusBar is padded by its height to keep
            // content below it.
            StatusBarHelper.setTopPadding(mDatabind.flStatusBar, ImmersiveHelper.getStatusBarHeight(it))
        }
        initListeners()
    }

    /**
     * 观察ViewModel数据变化
     */
    override fun createObserver() {
        // Each LiveData is forwarded to a handler below, all scoped to this fragment's lifecycle.
        mViewModel.redFallInfoLive.observe(this) { redFallInfo ->
            onRainStarted(redFallInfo)
        }

        mViewModel.countdownLive.observe(this) { countdown ->
            onCountdownTick(countdown)
        }

        mViewModel.packageLive.observe(this) { redFallPackage ->
            onRedFallPackageReceived(redFallPackage)
        }

        mViewModel.goldLive.observe(this) { goldBean ->
            onGoldBeanReceived(goldBean)
        }

        mViewModel.dailyTaskLive.observe(this) { result ->
            onDailyTaskResult(result)
        }

        mViewModel.finishLive.observe(this) { shouldFinish ->
            onFinishRequested(shouldFinish)
        }

        mViewModel.exitLive.observe(this) { shouldExit ->
            onExitRequested(shouldExit)
        }
    }

    /**
     * 初始化点击监听器
     */
    private fun initListeners() {
        // 返回按钮
        mDatabind.ivBack.setOnClickListener { view ->
            onBackButtonClick(view)
        }

        // 关闭按钮
        mDatabind.tvClose.setOnClickListener { view ->
            onCloseClick(view)
        }

        // Runs 100 ms after setup: hides the intro layers, shows the countdown icon and
        // background, starts the falling preview, then the countdown animation.
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                mDatabind.layoutTop.visibility = View.GONE
                mDatabind.ivBack.visibility = View.GONE
                mDatabind.layoutRule.visibility = View.GONE
                mDatabind.layoutBottom.visibility = View.GONE

                mDatabind.ivCountdown.visibility = View.VISIBLE
                mDatabind.layoutExtra.visibility = View.GONE

                mDatabind.layoutBg.visibility = View.VISIBLE

                // 开始掉落动画
                mDatabind.fallingView.beginFall()

                // 开始倒计时
                startCountdownAnimation()
            }
        }, 100L)

        // 红包点击
        mDatabind.fallingView.setOnRedPacketClickListener(object : RedPacketFallingView.OnRedPacketClickListener {
            override fun onRedPacketClick(fallingItem: RedPacketFallingView.FallingItem, x: Int, y: Int) {
                // Counts taps; onRainStarted resets this to 0, so taps during the preview are not
                // in the final total.
                mViewModel.goldCount++
                mDatabind.goldFlyView.playFly(fallingItem.x, fallingItem.y, x, y, "1", true)
            }
        })

    }

    /**
     * 返回按钮点击事件
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onBackButtonClick(view: View) {
        // Closes the whole host activity, not just this fragment.
        activity?.finish()
    }

    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    /**
     * 开始红包雨
     */
    private fun onRainStarted(redFallInfo: OldRedFallInfoBean) {
        // Switches from the countdown layout to the rain layout with its footer.
        mDatabind.layoutRule.visibility = View.GONE
        mDatabind.ivCountdown.visibility = View.GONE
        mDatabind.fallingView.visibility = View.VISIBLE
        mDatabind.ivBack.visibility = View.GONE
        mDatabind.tvTip.visibility = View.GONE
        mDatabind.tvHint.visibility = View.GONE
        mDatabind.layoutFooter.visibility = View.VISIBLE
        // Reset before the rain so the result shows only taps made during the rain.
        mViewModel.goldCount = 0

        // The view model is told first, then the view begins the real fall.
        mViewModel.startRain()
        mDatabind.fallingView.startFall()
    }

    /**
     * 倒计时更新
     */
    private fun onCountdownTick(countdown: Long?) {
        // -1 marks the end of the rain; any other value, including null, is shown as text.
        if (countdown == -1L){
            mDatabind.fallingView.stopFall()
            mDatabind.layoutResult.visibility = View.VISIBLE
            // For example, seven taps during the rain show "+7".
            mDatabind.tvResultGold.text = "+${mViewModel.goldCount}"
            // Gives the total 2 seconds on screen before the ad dialog; removed in onDestroy if
            // still pending.
            handler.postDelayed({
                hideRainAndShowResult()
            }, 2000)
        }else{
            mDatabind.tvCountdown.text = countdown.toString()
        }
    }

    private fun onRedFallPackageReceived(redFallPackage: RedFallPackageBean) {
        Log.e("RedRainLog", "领取金币:" + JsonUtils.toJson(redFallPackage))
        // The view model state is reset before the dialog shows the received gold and its did.
        mViewModel.resetState()
        showGoldDialog(redFallPackage.gold.toString(),  redFallPackage.did)
    }

    /**
     * 收到金币数据
     */
    private fun onGoldBeanReceived(goldBean: GoldBean) {
        // No did is passed for this source, so an empty string is sent.
        showGoldDialog(goldBean.gold.toString(), "")
    }

    private fun onDailyTaskResult(result: DailyTaskResultBean.Result?) {
        // Skips work if the view is gone or no result arrived; a missing hbyrwtx also ends here.
        if (isViewDestroyed() || result == null) return
        val hbyrwtx = result.hbyrwtx ?: return
        // For example, finish_num 3, need_num 3 and is_tx false shows the toast after 500 ms; 0 of
        // 0 does not.
        if (hbyrwtx.finish_num > 0 && hbyrwtx.finish_num == hbyrwtx.need_num && !hbyrwtx.is_tx) {
            mDatabind.root.postDelayed({ showTaskCompleteToast() }, 500)
        }
    }

    private fun showTaskCompleteToast() {
        ToastUtils.show("恭喜完成提现任务！\n返回每日任务列表可领取提现奖励")
    }

    // 倒计时图标动画，结束后通知ViewModel
    private fun startCountdownAnimation() {
        Log.e("RedRainLog", "开启anim0000---:" )
        // The same Animation object is reused for every step of the countdown.
        fallAnimation = AnimationUtils.loadAnimation(activity, R.anim.number_scale_anim)
        mDatabind.ivCountdown.startAnimation(fallAnimation)

        fallAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                Log.e("RedRainLog", "onAnimationEnd0000---:" )
                // First end: 2→1 and the next icon is scheduled; second end: 1→0 and the countdown
                // finishes.
                currentStep--
                if (currentStep == 0){
                    // Cancelling and removing the listener stops any further end callbacks from
                    // changing currentStep.
                    fallAnimation?.cancel()
                    fallAnimation?.setAnimationListener(null)
                    mDatabind.ivCountdown.clearAnimation()
                    // Waits 300 ms, then notifies the view model only if the view still exists.
                    MainThreadHelper.postDelayed(object : DelayedTask {
                        override fun run() {
                            if (!isViewDestroyed()) {
                                mViewModel?.onAnimationFinished()
                            }
                        }
                    }, 300)
                    return
                }
                // 显示下一个图标并开始动画
                MainThreadHelper.postDelayed(object : DelayedTask {
                    // Runs 500 ms after an end; it checks the view first because the fragment may
                    // have been destroyed meanwhile.
                    override fun run() {
                        if (isViewDestroyed()) return
                        // currentStep has already been decremented here, so with the start value
                        // of 2 this picks the go image.
                        mDatabind.ivCountdown.setImageResource(
                            when (currentStep) {
                                2 -> {
                                    R.mipmap.icon_red_fall_ready
                                }
                                else -> {
                                    R.mipmap.icon_red_fall_go
                                }
                            }
                        )
                        // The go image is set to 266 dp wide; reassigning layoutParams makes the
                        // change take effect.
                        if (currentStep < 2){
                            mDatabind.ivCountdown.layoutParams.let {
                                it.width = DensityUtil.dp2px(266f)
                                mDatabind.ivCountdown.layoutParams = it
                            }
                        }

                        if (fallAnimation != null) {
                            mDatabind.ivCountdown.startAnimation(fallAnimation)
                        }
                    }
                }, 500) // 0.5秒后显示下一个图标
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }


    /**
     * 显示结果广告弹窗
     */
    private fun showAdResultDialog() {
        // Requires redFallInfoLive to hold a value, because the dialog is built with
        // currentInfo!!.
        val currentInfo = mViewModel.redFallInfoLive.value
        activity?.let {
            // 创建 Popup
            val builder = XPopup.Builder(it)
            // The dialog can't be dismissed by back or an outside touch, so the user must pick an
            // action.
            builder.dismissOnBackPressed(false)
            builder.dismissOnTouchOutside(false)
            val redFallResultAdDialog = RedFallResultAdDialog(
                it,
                currentInfo!!,
                { actionType ->
                    when (actionType) {
                        // Action 0 closes the screen; any other action loads the result ad using
                        // the info's ad_type, which must be non-null.
                        0 -> activity?.finish()
                        else -> {
                            mViewModel.loadAd(requireActivity(), AdPositionConst.RED_FALL_RESULT, currentInfo.ad_type!!)
                        }
                    }
                }
            )
            builder.asCustom(redFallResultAdDialog)
            redFallResultAdDialog.show()
        }
    }

    /**
     * 隐藏结果层并显示结果广告弹窗
     */
    private fun hideRainAndShowResult() {
        // Hides the "+N" result layer before the dialog appears.
        mDatabind.layoutResult.visibility = View.GONE
        showAdResultDialog()
    }

    /**
     * 处理destroy
     */
    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 2-second result callback so it doesn't run after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 处理返回事件
     */
    private fun onFinishRequested(shouldFinish: Boolean?) {
        // The flag is not checked, so any emission closes the activity.
        activity?.finish()
    }

    /**
     * 处理退出事件
     */
    private fun onExitRequested(shouldExit: Boolean?) {
        // As with finish, any value, including false or null, closes the activity.
        activity?.finish()
    }

    /**
     * Shared by packageLive and goldLive; it does nothing once the view is destroyed.
     */
    fun showGoldDialog(
        goldValue: String?,
        did: String) {
        if (isViewDestroyed()){
            return
        }
        // The dialog is shown only when ClickUtils.isValidClick() returns true. Otherwise the call
        // does nothing.
        if (ClickUtils.isValidClick()) {
            ShowGoldDialogFragment.newInstance().apply {
                setData(goldValue, RefreshHomeEvent.POSITION_RED_FALL, false, "红包雨结果弹窗", did, true)
                // Closing the dialog with result 0 also finishes the activity; other results leave
                // the screen open.
                setOnDismissListener { result ->
                    if (result == 0) {
                        this@RedEnvelopRainFallingFragment.activity?.finish()
                    }
                }
                // Shown through childFragmentManager, so its lifetime is tied to this fragment.
                show(this@RedEnvelopRainFallingFragment.childFragmentManager, TAG)
            }
        }
    }

}
