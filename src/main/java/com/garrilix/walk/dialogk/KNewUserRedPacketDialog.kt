/*
 * Shows a centred new-user cash-reward popup whose behaviour comes from a UserDataBean: whether
 * the claim button carries a video-ad icon, how many seconds an automatic-claim countdown runs,
 * and whether that countdown is on at all. onCreate reads these settings, wires the buttons, fills
 * the reward text and draws the first hint through updateCountDownText. onShow then reveals the
 * close button, right away or after three seconds, and starts the countdown. A button tap or the
 * countdown reaching zero reports 1 to the callback, while closing reports 0 and dismisses.
 * onDismiss cancels the timer.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.ad.msdk.presenter.RewardXrhlSinglePresenter
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.walk.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.hgj.jetpackmvvm.ext.view.visible

import unnamed.ActivityUtils
import unnamed.AdConfig
import unnamed.AnalyticsTracker
import unnamed.SpHelper
import unnamed.AdIdProvider

/**
 * Callers get 0 from the close button, and 1 from the watch-video button or the automatic claim.
 * On a 1 the dialog does not dismiss itself.
 */
@SuppressLint("ViewConstructor")
class KNewUserRedPacketDialog(
    private val activity: Activity,
    private val userDataBean: AppConfigBean.UserDataBean,
    private val callback: (Int) -> Unit
) : BaseCenterPopup(activity) {

    /**
     * Seconds left before the automatic claim, loaded in onCreate and decremented once per tick.
     */
    private var countdownSeconds: Int = 0
    /**
     * startCountDown refuses to start while this is set. The timer cancels itself without clearing
     * the field, so only onDismiss allows a new countdown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True only when getNuserRedSwitch() equals 1. It gates startCountDown and the automatic-claim
     * suffix in the texts.
     */
    private var isAutoReceiveEnabled: Boolean = false
    private var showVideoAd: Boolean = false

    private var closeButton: ImageView? = null
    private var countDownTextView: TextView? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        showVideoAd = userDataBean.getNuser_ad_switch()
        countdownSeconds = userDataBean.getNuser_red_time().toInt()
        isAutoReceiveEnabled = userDataBean.getNuserRedSwitch() == 1

        closeButton = findViewById(R.id.closeIv)
        val watchVideoButton = findViewById<TextView>(R.id.watch_video)
        val rewardText = findViewById<TextView>(R.id.coin_tv)
        countDownTextView = findViewById(R.id.countDownTv)

        ADHelper.showAd(
            activity,
            findViewById<FrameLayout>(R.id.flAd),
            AdConfig("新人红包弹窗")
        )

        closeButton?.setOnClickListener { handleCloseClick(it) }
        watchVideoButton.setOnClickListener { handleWatchVideoClick(it) }

        val reward = userDataBean.getNuser_red_money()
        // With an empty amount, coin_tv keeps its layout text. Otherwise an amount such as "8.8"
        // becomes "8.8元", with 元 sized at 27dp.
        if (reward.isNotEmpty()) {
            val rewardSpannable = SpannableStringBuilder().apply {
                val yuanSymbol = SpannableString("元").apply {
                    setSpan(
                        AbsoluteSizeSpan(27, true),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                append(userDataBean.getNuser_red_money())
                append(yuanSymbol)
            }
            rewardText.text = rewardSpannable
        }

        val buttonAnimation =
            AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim)
        watchVideoButton.animation = buttonAnimation

        SpHelper.put("KEY_SHOW_GUIDE", false)

        // The reward ad is preloaded only when AdIdProvider does not report ads as closed.
        if (!AdIdProvider.isAdClosed()) {
            RewardXrhlSinglePresenter.preload(activity)
        }

        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "13_cdyb_mdsj")

        // setCompoundDrawablesRelative uses the drawable's current bounds, unlike the
        // WithIntrinsicBounds variant, so setBounds is needed or the icon has zero size.
        val drawable = if (showVideoAd) {
            AppCompatResources.getDrawable(activity, R.drawable.newer_red_ic_ad)?.also {
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            }
        } else null

        watchVideoButton.setCompoundDrawablesRelative(drawable, null, null, null)

        // With an icon, the text is centred only vertically so it sits beside the icon. Without
        // one, it is centred both ways.
        watchVideoButton.gravity = if (showVideoAd) Gravity.CENTER_VERTICAL else Gravity.CENTER

        // Example: with the ad icon on, auto-claim on and 5 seconds, this shows
        // "观看视频广告领取(5秒后自动领取)". With neither the icon nor auto-claim, the view is hidden.
        updateCountDownText()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_new_user_k

    override fun onDismiss() {
        super.onDismiss()
        // Cancelling stops ticks from calling the callback after the dialog is gone.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onShow() {
        super.onShow()
        if (AppConfig.instance.isDelayShowClose()) {
            // 延迟 3 秒后再显示关闭按钮
            GlobalScope.launch {
                delay(3000)
                // The coroutine waits 3000 ms off the main thread, then returns to Main to touch
                // the view. It does so only while the activity is still alive.
                withContext(Dispatchers.Main) {
                    if (ActivityUtils.isActivityAlive(activity)) {
                        closeButton?.visible()
                    }
                }
            }
        } else {
            closeButton?.visible()
        }

        // The countdown starts on show rather than on create, so the seconds run only while the
        // dialog is visible.
        if (isAutoReceiveEnabled) {
            startCountDown()
        }
    }

    private fun handleCloseClick(view: View) {
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "15_cdyb_mdsj")
        callback(0)
        dismiss()
    }

    private fun handleWatchVideoClick(view: View) {
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "14_cdyb_mdsj")
        // Stopping the timer keeps an automatic claim from sending a second callback(1) after this
        // manual one.
        countDownTimer?.cancel()
        countDownTextView?.text = "${if (showVideoAd) "观看视频广告领取奖励" else ""}${if (isAutoReceiveEnabled) "(自动领取中...)" else ""}"
        callback(1)
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown() {
        // The guard keeps repeated onShow calls from stacking timers.
        if (!ActivityUtils.isActivityAlive(activity) || countDownTimer != null) return
        countDownTextView?.visible()
        // 计时器不会自行结束，剩余秒数由 countdownSeconds 控制
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // CountDownTimer fires the first onTick at start, and the value is decremented
                // before it is shown. With 3 seconds, the hint reads 2 at once, then 1 after a
                // second, and the claim fires at about two seconds.
                countdownSeconds--
                countDownTextView?.visible()
                // At zero the hint switches to the claiming text, reports 1 and the timer cancels
                // itself.
                if (countdownSeconds == 0) {
                    countDownTextView?.text = "观看视频广告领取(自动领取中...)"
                    callback(1)
                    cancel()
                } else if (countdownSeconds >= 0) {
                    countDownTextView?.text = "${if (showVideoAd) "观看视频广告领取" else ""}($countdownSeconds" + "秒后自动领取)"
                }
            }

            override fun onFinish() {}
        }.start()
    }

    /**
     * The "seconds until automatic claim" suffix appears only while auto-claim is on and seconds
     * remain. The view is hidden when both parts are empty.
     */
    private fun updateCountDownText() {
        val text = buildString {
            append(if (showVideoAd) "观看视频广告领取" else "")
            if (isAutoReceiveEnabled && countdownSeconds > 0) {
                append("($countdownSeconds" + "秒后自动领取)")
            }
        }
        countDownTextView?.apply {
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            this.text = text
        }
    }
}
