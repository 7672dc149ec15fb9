/*
 * Binds one home-list card that shows the user's gold, a charge-reward readout, up to four task
 * slots, a rotating strip of app-download cards and a countdown slot. onCreateViewHolder inflates
 * the layout, and the ViewHolder's init routes every tappable child to one onClick and hooks up
 * the countdown and battery-wave callbacks. onBindViewHolder then pushes NewHomeMainUserInfo data
 * into those views, places task beans into slots by position and starts their shake animation.
 * HomeStepPresenter.chargeRewardLiveData is read here and also mutated by the holder's tick
 * handler, while the companion's lmkPosition and cashIconRect are shared by every instance. Attach
 * callbacks register EventBus, LiveData observers and the battery receiver, and the matching
 * detach callbacks remove them again.
 */
package com.garrilix.walk.home.view.binder

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.AppKT
import com.garrilix.common.app.appKT
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.EventTaskClick
import com.garrilix.common.bean.walk.GetTaskListEvent
import com.garrilix.common.bean.walk.GuideTouchEvent
import com.garrilix.common.bean.walk.HomeListCornersEvent
import com.garrilix.common.bean.walk.HomeSignTask
import com.garrilix.common.bean.walk.JumpAppDataBean
import com.garrilix.common.bean.walk.MainGuideEvent
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.NewHomeMainUserInfo
import com.garrilix.common.bean.walk.YunDongEvent
import com.garrilix.common.event.CashCloseEvent
import com.garrilix.common.event.SignClickEvent
import com.garrilix.common.event.SqhbClickEvent
import com.garrilix.common.event.HomeRandomEvent
import com.garrilix.common.receiver.BatteryChangingReceiver
import com.garrilix.common.utils.AppDownloadUtils
import com.garrilix.common.utils.AppInstallUtils
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DialogUtils
import com.garrilix.common.utils.RomUtils
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.common.widget.TuiAAdTaskWrapper
import com.garrilix.walk.R
import com.garrilix.walk.databinding.ItemAppFlowBinding
import com.garrilix.walk.databinding.MainChargeItemLayoutBinding
import com.garrilix.walk.guide.GuideMainUtils
import com.garrilix.walk.home.activity.InnerSplashActivityNew
import com.garrilix.walk.home.presenter.HomeStepPresenter
import com.garrilix.walk.home.view.BatteryView
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity
import com.garrilix.walk.utils.AmountFormatUtils
import com.garrilix.common.utils.BatteryUtils
import com.garrilix.walk.utils.NetworkUtils
import unnamed.TimeFormatUtils

import kotlin.math.max

import me.drakeet.multitype.ItemViewBinder
import me.hgj.jetpackmvvm.ext.util.layoutInflater
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsTracker
import unnamed.ApkDownloader
import unnamed.AppLogger
import unnamed.DelayedTask
import unnamed.DensityUtil
import unnamed.FlowTopListener
import unnamed.GoldRequestListener
import unnamed.ImageLoader
import unnamed.SpHelper
import unnamed.MainThreadHelper
import unnamed.UserInfoHelper
import unnamed.onClick

/**
 * The holder, the mContext and the presenter are all used from the main thread: views,
 * LiveData.value writes and the Looper.getMainLooper handler all run there.
 */
class MainChargeItemViewBinder(
    private val mContext: Context,
    private val mPresenter: HomeStepPresenter,
    private val mFlowTopListener: FlowTopListener
) : ItemViewBinder<NewHomeMainUserInfo, MainChargeItemViewBinder.ViewHolder>() {
    /**
     * Lazy, so it is created on the first attach; it is registered in onViewAttachedToWindow and
     * unregistered in onViewDetachedFromWindow.
     */
    private val batteryChangingReceiver by lazy { BatteryChangingReceiver() }
    /**
     * Makes the delayed guide event in onBindViewHolder fire once per binder instance, not once
     * per bind.
     */
    private var firstBind = true

    /**
     * Makes the "cashicon-show" tracking event fire once per binder instance, the first time any
     * slot holds a zfblxj bean.
     */
    private var cashIconShown = false

    /**
     * Keeps the observer made in onViewAttachedToWindow so detach can remove that same instance; a
     * second attach before a detach overwrites the reference.
     */
    private var walletObserver: Observer<Boolean>? = null

    /**
     * The downloader from the last startAppDownload; onAppItemClick checks it to refuse a new
     * download while one is running.
     */
    private var apkDownloader: ApkDownloader? = null

    companion object {
        // 为 true 时红包位不播放晃动动画
        private var cashAnimating = false

        // 首个 lmkhb 任务所在的位置，-1 表示没有
        var lmkPosition = -1

        /**
         * Window coordinates of the withdraw area, written once by ViewHolder.updateCashRect while
         * the rect is still empty; being in the companion, it is shared by every binder and
         * holder.
         */
        val cashIconRect = RectF()
    }

    /**
     * Acts as click listener for every tappable child, as gold-request listener, and as
     * attach-state listener of countDownView, so the attach/detach overrides below follow that
     * child view and not the binder's own attach callbacks.
     */
    class ViewHolder(itemView: View, private val mContext: Context) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, GoldRequestListener, View.OnAttachStateChangeListener {

        val viewBinder = MainChargeItemLayoutBinding.bind(itemView)

        /**
         * Message code of the reward tick; updateChargeState checks hasMessages with it so at most
         * one tick is queued.
         */
        val handlerWhat = 100012
        /**
         * One tick adds every_reward_gold to reward_gold in the shared LiveData value, caps it at
         * remain_reward_gold and floats "+delta" upward. Example: reward_gold 40,
         * every_reward_gold 5, remain_reward_gold 42 gives 45, capped to 42, text "+2"; with
         * every_reward_gold 0 the delta is 0 and max shows "+1". Messages with any other code
         * return false and are left unhandled.
         */
        val rewardTickHandler = Handler(Looper.getMainLooper(), Handler.Callback {
            if (it.what == handlerWhat) {
                // Runs on the next frame; it quits if the reward value is gone or the previous
                // float animation is still running, so ticks never stack up on the text.
                viewBinder.subtitleText.post {
                    if (HomeStepPresenter.chargeRewardLiveData.value == null)
                        return@post
                    viewBinder.subtitleText.animation?.apply {
                        if (hasStarted() && !hasEnded())
                            return@post
                    }
                    viewBinder.subtitleText.visible()
                    // Captured before the increment so the shown delta is the real gain after
                    // capping.
                    val lastRewardGold = HomeStepPresenter.chargeRewardLiveData.value?.reward_gold ?: 0
                    HomeStepPresenter.chargeRewardLiveData.value?.apply {
                        reward_gold += every_reward_gold
                    }
                    if ((HomeStepPresenter.chargeRewardLiveData.value?.reward_gold
                            ?: 0) > (HomeStepPresenter.chargeRewardLiveData.value?.remain_reward_gold ?: 0)
                    ) {
                        HomeStepPresenter.chargeRewardLiveData.value?.reward_gold =
                            HomeStepPresenter.chargeRewardLiveData.value?.remain_reward_gold ?: 0
                    }
                    viewBinder.subtitleText.text = "+" + max((HomeStepPresenter.chargeRewardLiveData.value?.reward_gold
                        ?: 0) - lastRewardGold, 1)
                    // When the float ends the text hides again, and the value is set to itself:
                    // LiveData does not compare values, so its observers are dispatched again.
                    playRewardAnimation(viewBinder.subtitleText) {
                        viewBinder.subtitleText.invisible()
                        HomeStepPresenter.chargeRewardLiveData.value = HomeStepPresenter.chargeRewardLiveData.value
                    }
                }
                return@Callback true
            }
            false
        }
        )

        /**
         * Fixed slot order; onBindViewHolder places each bean at index position - 1, so positions
         * 1 to 4 map to slots 0 to 3 and any other position is dropped.
         */
        val taskSlots: MutableList<TaskSlot> = mutableListOf(
            TaskSlot(viewBinder.slotOneLayout, viewBinder.scrollImageOne, viewBinder.slotOneText, viewBinder.scrollImageTwo),
            TaskSlot(viewBinder.slotTwoLayout, viewBinder.scrollImageThree, viewBinder.slotTwoText, viewBinder.scrollImageFour),
            TaskSlot(viewBinder.slotThreeLayout, viewBinder.scrollImageFive, viewBinder.slotThreeText, viewBinder.scrollImageSix),
            TaskSlot(viewBinder.slotFourLayout, viewBinder.scrollImageSeven, viewBinder.slotFourText, viewBinder.scrollImageEight)
        )
        /**
         * One wrapper serves all four slots: bindTaskSlot attaches it for a zfbhd bean and
         * detaches it when a slot's zfbhd bean is replaced by another object.
         */
        val adWrapper: TuiAAdTaskWrapper = TuiAAdTaskWrapper(mContext)
        val batteryView = viewBinder.batteryView
        val uidView = viewBinder.batteryText
        /**
         * Set true by the countdown end listener; the count_down_lay_1 click only posts the claim
         * event while this is true.
         */
        private var sqhbReady: Boolean = false
        private var sqhbDone: Boolean = false
        /**
         * Built lazily by the binder's startShakeAnimation; one Animation instance is started on
         * every visible slot of this holder.
         */
        var shakeAnimation: Animation? = null
        /**
         * Last gold value written to userGoldTv; onBindViewHolder rewrites the text only when the
         * new value differs.
         */
        var gold = 1
        val cashRedTips = viewBinder.tipText
        val cashRedLav = viewBinder.pulseAnimation
        //红包倒计时 控件部分
        private var countdownRemain = 0L
        private val countDownLay = viewBinder.progressLayout
        private val countDownView = viewBinder.countdownView
        private val countDownTips = viewBinder.progressText

        private val withdrawTv = viewBinder.actionButton


        /**
         * Set at every bind; read by the countdown interval listener and by the help and feedback
         * clicks.
         */
        var userInfo: NewHomeMainUserInfo? = null
        val userGoldTv = viewBinder.titleText
        val appFlow = viewBinder.rewardFlipper

        val clickGetGoldLay: View = viewBinder.rewardsBottomLayout

        val clickGetGoldLottie = viewBinder.firstAnimation
        val clickGetGoldShouZhi = viewBinder.coinAnimation

        private val chbImg = viewBinder.leftImage
        private val qdImg = viewBinder.rightImage
        private val chargeImg = viewBinder.coinIcon


        private val helpTv: View = viewBinder.contentLayout
        private val stepClickGetGoldBtn: View = viewBinder.claimButton
        val feedbackTv: TextView = viewBinder.submitButton

        val mainLayout = viewBinder.bottomLayout
        private val withdrawLay = viewBinder.rewardLayout
        val disableChargeImg: ImageView = viewBinder.closeIcon

        /**
         * While this is null the qd_img click returns without doing anything.
         */
        private var signTask: HomeSignTask? = null

        /**
         * Set from the binder's mFlowTopListener at every bind; zfblxj slot taps and qd_img taps
         * go through it.
         */
        private var flowListener: FlowTopListener? = null

        /**
         * Only does work while the shared rect is empty and the withdraw layout has a size, so the
         * first measured holder fixes it for all. The left edge is moved 22dp further left: at
         * location (300, 120) with size 80x40 and dp2px(22) = 66, the rect becomes (234, 120, 380,
         * 160). onBindViewHolder calls it through itemView.post so that layout has happened first.
         */
        fun updateCashRect() {
            val windowLocation = IntArray(2)
            if (MainChargeItemViewBinder.cashIconRect.isEmpty) {
                withdrawLay.getLocationInWindow(windowLocation)
                if (withdrawLay.width > 0 && withdrawLay.height > 0) {
                    MainChargeItemViewBinder.cashIconRect.set(
                        (windowLocation[0] - DensityUtil.dp2px(22)).toFloat(),
                        windowLocation[1].toFloat(),
                        (windowLocation[0] + withdrawLay.width).toFloat(),
                        (windowLocation[1] + withdrawLay.height).toFloat()
                    )
                }
            }
        }

        /**
         * Fades in and scales from zero over 500 ms while rising by the view's own height over
         * 1000 ms, so the set lasts 1000 ms. AnimationSet(false) lets the translation keep its own
         * decelerate interpolator. The scale pivot is the bottom centre, so the text grows up from
         * its base. A view not yet laid out has zero size, and then it neither moves nor has a
         * useful pivot.
         */
        fun playRewardAnimation(targetView: View, overAction: () -> Unit) {
            // Drops any running animation so its end listener does not fire for a stale run.
            targetView.clearAnimation()

            // 设置动画集合（这样可以组合多个动画）
            val animationSet = AnimationSet(false)

// 添加渐显动画（透明度从0到1的改变）
            val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
            fadeInAnimation.duration = 500 // 渐显动画时长（单位：毫秒）

            val pivotX = targetView.width / 2.0f
            val pivotY = targetView.height.toFloat()
            val scaleOut0to1 = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, pivotX, pivotY)
            scaleOut0to1.duration = 500

// 添加平移动画（向上平移）
            val translateAnimation = TranslateAnimation(0.0f, 0.0f, 0.0f, -(targetView.height.toFloat()))
            translateAnimation.duration = 1000 // 平移动画时长（单位：毫秒）

            translateAnimation.interpolator = DecelerateInterpolator() // 设置插值器，使动画更自然

            // 将动画添加到动画集合中
            animationSet.addAnimation(fadeInAnimation)
            animationSet.addAnimation(scaleOut0to1)
            // 将平移动画添加到动画集合中
            animationSet.addAnimation(translateAnimation)

            // 设置动画结束后的监听器
            animationSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                // overAction is posted, not called directly, so it runs after the animation
                // framework has finished this frame.
                override fun onAnimationEnd(animation: Animation) {
                    // 动画结束后执行回调
                    targetView.post {
                        overAction.invoke()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            // 启动动画集合
            targetView.startAnimation(animationSet)
        }

        /**
         * Every clickable child goes to the single onClick, which picks the action by view id.
         */
        init {
            for (slot in taskSlots) {
                slot.rootView.setOnClickListener(this)
            }

            stepClickGetGoldBtn.setOnClickListener(this)
            chbImg.setOnClickListener(this)


            countDownView.addOnAttachStateChangeListener(this)
            qdImg.setOnClickListener(this)
            chargeImg.setOnClickListener(this)
            withdrawTv.setOnClickListener(this)

            countDownLay.setOnClickListener(this)


            helpTv.setOnClickListener(this)
            feedbackTv.setOnClickListener(this)

            // Fires every 1000 ms and stores the remaining whole seconds in the user data: 65400
            // ms becomes 65.
            countDownView.setOnCountdownIntervalListener(1000) { countdownView, remainTime ->
                userInfo?.data?.sqhb_residuetime = remainTime.toInt() / 1000
                AppLogger.d("MainFlowTopItemViewBinder", "mLuckCountDownView onInterval  SqhbResiduetime = $remainTime")
            }
            // Null events are ignored; on a real end the timer is swapped for the claim text and
            // the slot becomes claimable.
            countDownView.setOnCountdownEndListener {
                if (it == null) return@setOnCountdownEndListener
                AppLogger.d("MainFlowTopItemViewBinder", "mLuckCountDownView end RemainTime = ${it.remainTime}")
                //红包 倒计时结束监听
                countDownView.visibility = View.GONE
                countDownTips.visibility = View.VISIBLE
                countDownTips.text = "立即领取"
                sqhbReady = true
                sqhbDone = false
            }

            // At each wave restart the sparkle plays only while reward_gold is still below
            // remain_reward_gold; at or above the limit, or with no reward data, it is cancelled.
            batteryView.setWaveAnimatorReplaceListener {
                if (HomeStepPresenter.chargeRewardLiveData.value != null &&
                    (HomeStepPresenter.chargeRewardLiveData.value?.reward_gold ?: 0) < (HomeStepPresenter.chargeRewardLiveData.value?.remain_reward_gold
                        ?: 0)
                ) {
                    setupLottieAnimation()
                } else {
                    viewBinder.sparkleAnimation.cancelAnimation()
                }
            }
        }

        /**
         * Drives the shake of the first lmkhb slot from the wallet state. While the wallet is
         * shown it stops the shake and sets cashAnimating so later binds also clear it. When
         * hidden it forces the slot visible and restarts the shared shake. With lmkPosition -1 the
         * lookup yields null and nothing changes; a null value is ignored.
         */
        private val walletStateObserver = Observer<Boolean> { walletShown ->
            if (walletShown == null) return@Observer
            val group = taskSlots.getOrNull(MainChargeItemViewBinder.lmkPosition)?.rootView
            if (group != null) {
                if (walletShown == true) {
                    MainChargeItemViewBinder.cashAnimating = true
                    group.clearAnimation()
                } else {
                    MainChargeItemViewBinder.cashAnimating = false
                    group.visibility = View.VISIBLE
                    group.clearAnimation()
                    group.startAnimation(shakeAnimation)
                }
            }
        }

        /**
         * Only a false value posts CashCloseEvent(true); true and null are ignored.
         */
        private val cashGuideObserver = Observer<Boolean> {
            if (it == false) {
                EventBus.getDefault().post(CashCloseEvent(true))
            }
        }

        /**
         * Ending or cancelling pauses the sparkle and hides it on the next frame; it is made
         * visible at once, but play is posted so it starts after that frame.
         */
        private fun setupLottieAnimation() {
            viewBinder.sparkleAnimation.apply {
                // Called again at each wave restart, so the listener of the last call is dropped.
                removeAllAnimatorListeners()
                addAnimatorListener(object :
                    Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        viewBinder.sparkleAnimation.post {
                            pauseAnimation()
                            invisible()
                        }
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        viewBinder.sparkleAnimation.post {
                            pauseAnimation()
                            invisible()
                        }
                    }
                })
                visible()
                post { playAnimation() }
            }
        }


        /**
         * Single handler for every listener set in init; it dispatches on the id of the tapped
         * view.
         */
        override fun onClick(v: View) {
            val context = itemView.context ?: return
            val id = v.id
            if (id == R.id.withdrawTv) {
                val intent = Intent(context, InnerSplashActivityNew::class.java)
                intent.putExtra(InnerSplashActivityNew.KEY_JUMP_TYPE, 10)
                context.startActivity(intent)
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "23_cdyb_mdsj")
            } else if (id == R.id.task_lay_right_top || id == R.id.task_lay_right_bottom
                || id == R.id.task_lay_left_bottom || id == R.id.task_lay_left_top
            ) {
                // Quick repeat taps are dropped through ClickUtils.isValidClick. The slot is found
                // by its root id, and a slot with no bean does nothing. bindTaskSlot disables a
                // slot whose bean has times > 1, and tapping it then shows the cooldown toast.
                if (!ClickUtils.isValidClick()) return
                val slot = taskSlots.firstOrNull { it.rootView.id == id } ?: return
                val bean = slot.bean ?: return
                if (!slot.enabled) {
                    ToastUtils.show("红包冷却中，请稍后再来!")
                    return
                }
                // Each known type either posts an event or opens a screen, usually with a tracking
                // event; zfbhd and unknown types do nothing here.
                when (bean.type) {
                    "random" -> {
                        // The tracking event is sent whether or not the daily limit was reached.
                        if (bean.remain_num <= 0) {
                            ToastUtils.show("今日领取已达上限，明日再来吧！")
                        } else {
                            EventBus.getDefault().post(HomeRandomEvent(bean))
                        }
                        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "28_cdyb_mdsj")
                    }
                    "signed" -> {
                        EventBus.getDefault().post(SignClickEvent(true, false))
                        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "27_cdyb_mdsj")
                    }
                    "zfblxj" -> {
                        AnalyticsTracker.getInstance().onEvent(
                            AppConfig.instance, "cashicon-click",
                            "cashicon-click-count(点击次数)"
                        )
                        if (bean.remain_num > 0) {
                            flowListener?.onTaskClick(bean)
                        } else {
                            ToastUtils.show("今日领取已达上限，请明日再来~")
                        }
                    }
                    "baiyuan" -> {
                        val intent = Intent(mContext, CashRedEnvelopeActivity::class.java)
                        mContext.startActivity(intent)
                        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "30_cdyb_mdsj")
                    }
                    "gold" -> {
                        // The numeric task_id becomes a String by concatenation with an empty
                        // string, which is the form YunDongEvent takes.
                        EventBus.getDefault().post(YunDongEvent("" + bean.task_id, false, YunDongEvent.POSITION_RED))
                        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "25_cdyb_mdsj")
                    }
                    "sqjl" -> {
                        val event = YunDongEvent("" + bean.task_id, true, YunDongEvent.POSITION_SHOU_QI)
                        event.bean = bean
                        EventBus.getDefault().post(event)
                        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "29_cdyb_mdsj")
                    }
                    "lmkhb" -> {
                        EventBus.getDefault().post(YunDongEvent("" + bean.task_id, false, YunDongEvent.POSITION_MONEY_RED))
                        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "homepg_flowhbicon_click")
                    }
                    "zfbhd" -> {
                    }
                }
            } else if (id == R.id.count_down_lay_1) {
                // The done check comes first, so a finished slot shows its toast even if sqhbReady
                // is true.
                if (sqhbDone) {
                    ToastUtils.show("今日手气红包领取完毕，请明天再来")
                    return
                }
                if (sqhbReady) {
                    EventBus.getDefault().post(SqhbClickEvent(true, "limitSqhb", SqhbClickEvent.DEFAULT_TYPE, ""))
                } else {
                    ToastUtils.show("手气红包冷却中，请稍后再来")
                }
            } else if (id == R.id.chb_img) {
                val intent = Intent(context, InnerSplashActivityNew::class.java)
                intent.putExtra(InnerSplashActivityNew.KEY_JUMP_TYPE, 3)
                context.startActivity(intent)
            } else if (id == R.id.qd_img) {
                // The elvis return leaves onClick when signTask is null, so the listener is never
                // called with null.
                flowListener?.onSignTask(signTask ?: return)
            } else if (id == R.id.charge_img) {
                val intent = Intent(context, InnerSplashActivityNew::class.java)
                intent.putExtra(InnerSplashActivityNew.KEY_JUMP_TYPE, 4)
                context.startActivity(intent)
            } else if (id == R.id.stepClickGetGoldBtn) {
                // The claim event is posted only while remaining gold is above zero, but one of
                // the two tracking events is always sent, chosen by HomeStepPresenter.hasReward().
                if ((HomeStepPresenter.chargeRewardLiveData.value?.remain_reward_gold ?: 0) <= 0) {
                    ToastUtils.show("太厉害了，您充电赚金币已达到上限，今日后续充电不再下发奖励，次日恢复，请明日继续！")
                } else {
                    EventBus.getDefault().post(EventTaskClick("power_reward_btn"))
                }
                if (HomeStepPresenter.hasReward()) {
                    AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "33_cdyb_mdsj")
                } else {
                    AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "31_cdyb_mdsj")
                }
            } else if (id == R.id.helpTv) {
                // A missing or empty URL opens nothing, but the tracking event still fires.
                val url = userInfo?.data?.rhzq_url ?: ""
                if (!TextUtils.isEmpty(url)) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("Url", url)
                    bundle.putString("Task", "H5")
                    bundle.putString("Title", "如何赚钱")
                    bundle.putBoolean("isShowClose", false)
                    bundle.putBoolean("isShow", false)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "24_cdyb_mdsj")
            } else if (id == R.id.feedback_tv) {
                // Opens kf_url with the close button shown; onBindViewHolder hides this button
                // when kf_url is empty.
                val intent = Intent(context, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("Url", userInfo!!.data.kf_url)
                bundle.putString("Task", "H5")
                bundle.putString("Title", "意见反馈")
                bundle.putBoolean("isShowClose", true)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }

        /**
         * Delivered on the main thread while countDownView is attached. The guide position becomes
         * a simulated tap: 1 is the claim button, 2 the withdraw button, 3 the first lmkhb slot
         * (nothing if lmkPosition is -1); other positions are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onGuideTouchEvent(event: GuideTouchEvent) {
            when (event.position) {
                1 -> stepClickGetGoldBtn.performClick()
                2 -> withdrawTv.performClick()
                3 -> taskSlots.getOrNull(MainChargeItemViewBinder.lmkPosition)?.rootView?.performClick()
            }
        }

        /**
         * Waits 1200 ms, then posts a task-list refresh request.
         */
        override fun onGoldRequestSuccess(goldBean: GoldBean, msg: String) {
            MainThreadHelper.postDelayed(object : DelayedTask {
                override fun run() {
                    EventBus.getDefault().post(GetTaskListEvent())
                }
            }, 1200L)
        }

        override fun onGoldRequestFail(errMsg: String) {
            AppLogger.d("MainFlowTopItemViewBinder", "errMsg = $errMsg")
        }

        /**
         * The isRegistered check keeps a repeated attach from registering twice with EventBus. The
         * countdown resumes from the time saved at detach, and the shared shake is restarted on
         * every visible slot once it exists.
         */
        override fun onViewAttachedToWindow(v: View) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            if (countdownRemain > 0) {
                countDownView.start(countdownRemain)
            }
            if (shakeAnimation != null) {
                for (slot in taskSlots) {
                    if (slot.rootView.visibility == View.VISIBLE) {
                        slot.rootView.clearAnimation()
                        slot.rootView.startAnimation(shakeAnimation)
                    }
                }
            }

            AppKT.instance.walletLiveData.observeForever(walletStateObserver)
            AppKT.instance.cashGuideLiveData.observeForever(cashGuideObserver)
            AppLogger.d("MainFlowTopItemViewBinder", "CountDown onViewAttachedToWindow  CountDownTime = $countdownRemain")
        }

        /**
         * Mirrors attach: unregisters, saves the remaining time for the next attach, removes both
         * observers and drops any queued reward tick so nothing runs while detached.
         */
        override fun onViewDetachedFromWindow(v: View) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            countdownRemain = countDownView.remainTime
            AppLogger.d("MainFlowTopItemViewBinder", "CountDown onViewDetachedFromWindow  CountDownTime = $countdownRemain")
            AppKT.instance.walletLiveData.removeObserver(walletStateObserver)
            AppKT.instance.cashGuideLiveData.removeObserver(cashGuideObserver)
            rewardTickHandler.removeCallbacksAndMessages(null)
        }


        fun setFlowListener(flowListener: FlowTopListener) {
            this.flowListener = flowListener
        }

        fun setYundongRedReady(ready: Boolean) {
        }

    }

    /**
     * If the package is installed, the card is removed from the flipper and the app is opened.
     * Otherwise the store is used when the ROM vendor matches a store flag set on the bean.
     * Failing that, unless mContext is a destroyed Activity, it refuses while a download is
     * running or the network is down, then asks for confirmation before startAppDownload. A null
     * app gives an empty package name and link.
     */
    private fun onAppItemClick(holder: ViewHolder, item: View, app: JumpAppDataBean?) {
        val url = app?.down_link ?: ""
        val pkgname = app?.pkg_name ?: ""
        val ydAppid = app?.yd_app_id
        if (AppInstallUtils.isInstalled(pkgname)) {
            holder.appFlow.removeView(item)
            AppInstallUtils.openApp(pkgname, ydAppid ?: 0)
        } else {
            //使用商店
            if ((RomUtils.isXiaomi() && app?.online_xiaomi == true)
                || (RomUtils.isHuawei() && app?.online_huawei == true)
                || (RomUtils.isOppo() && app?.online_oppo == true)
                || (RomUtils.isVivo() && app?.online_vivo == true)
            ) {
                AppDownloadUtils.openDownload(mContext, pkgname, url)
            } else if (!(mContext is Activity && mContext.isDestroyed)) {
                if (apkDownloader != null && apkDownloader!!.isDownloading()) {
                    ToastUtils.show("请等待上个下载完成")
                    return
                }
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show("当前网络不可用")
                    return
                }
                DialogUtils.show(mContext, "确定下载该app?") {
                    startAppDownload(app)
                }
            }
        }
    }

    /**
     * The views of one slot plus the bean it shows and whether a tap is allowed; onClick reads
     * both fields.
     */
    class TaskSlot(
        val rootView: ViewGroup,
        val contentView: ImageView,
        val titleView: android.widget.TextView,
        val tagView: ImageView
    ) {
        var bean: MainHeaderTaskBean? = null
        var enabled: Boolean = true
    }

    /**
     * Rebinds one slot. A zfbhd ad is detached only when the slot's earlier bean was zfbhd and a
     * different object replaces it (reference comparison). A bean with times > 1 disables the slot
     * and shows the formatted time instead of the name. The root and title are made visible and
     * the tag hidden, then the type picks the images; unknown types get the default gold image.
     */
    private fun bindTaskSlot(holder: ViewHolder, view: TaskSlot, item: MainHeaderTaskBean) {
        val oldBean = view.bean
        if (oldBean != null && oldBean.type == "zfbhd" && view.bean !== item) {
            holder.adWrapper.detachAd()
        }
        view.bean = item
        if (item.times > 1) {
            view.enabled = false
            view.titleView.text = TimeFormatUtils.formatTime(item.times)
        } else {
            view.enabled = true
            view.titleView.text = item.name
        }
        view.contentView.apply {
            // Resets the width to wrap_content because a zfbhd bean set it to 100dp; assigning
            // layoutParams back requests a new layout.
            layoutParams = layoutParams.also { it.width = LinearLayout.LayoutParams.WRAP_CONTENT }
        }
        view.rootView.visible()
        view.titleView.visible()
        view.tagView.invisible()
        when (item.type) {
            "lmkhb" -> {
                view.tagView.visible()
                view.tagView.setBackgroundResource(R.mipmap.ic_xuanfuhongbao_tag)
                view.contentView.setImageResource(R.mipmap.ic_xuanfuhongbao_bg)
            }
            "zfblxj" -> view.contentView.setImageResource(R.mipmap.home_pic_zfb_hb)
            "zfbhd" -> {
                view.contentView.layoutParams =
                    view.contentView.layoutParams.also { it.width = DensityUtil.dp2px(100f) }
                // The ad is drawn in the image view, so the title is hidden for this type.
                holder.adWrapper.attachAd(view.contentView, item, 1)
                view.titleView.gone()
            }
            "baiyuan" -> view.contentView.setImageResource(R.mipmap.home_pic_byhb)
            "signed" -> {
                view.tagView.visible()
                view.tagView.setBackgroundResource(R.mipmap.home_pic_qdlxj_tag)
                view.contentView.setImageResource(R.mipmap.home_pic_qdlxj)
            }
            "random" -> {
                view.tagView.visible()
                view.tagView.setBackgroundResource(R.mipmap.home_pic_xjttl_tag)
                view.contentView.setImageResource(R.mipmap.home_pic_xjttl)
            }
            else -> view.contentView.setImageResource(R.mipmap.ic_xuanfujinbi_bg)
        }

        // The slot shakes whatever its type.
        startShakeAnimation(holder, view.rootView)
    }

    /**
     * Builds the holder's shared shake once: 15 px down and back every 500 ms, repeating forever
     * in reverse, so one full bob lasts 1 s. It restarts only if the view is not already running
     * that same started, unended animation, so a rebind does not jerk a slot mid-shake.
     */
    private fun startShakeAnimation(holder: ViewHolder?, view: View?) {
        if (view != null && holder != null) {
            if (holder.shakeAnimation == null) {
                val animation = TranslateAnimation(0f, 0f, 0f, 15f)
                animation.duration = 500
                animation.repeatMode = Animation.REVERSE
                animation.repeatCount = Animation.INFINITE
                holder.shakeAnimation = animation
            }

            if (view.animation != holder.shakeAnimation || !view.animation.hasStarted() || view.animation.hasEnded()) {
                clearViewAnimation(view)
                view.startAnimation(holder.shakeAnimation)
            }
        }
    }

    /**
     * An empty link shows a toast and stops. A download already running makes it return silently;
     * otherwise it starts a named download with no auto install.
     */
    private fun startAppDownload(app: JumpAppDataBean?) {
        if (TextUtils.isEmpty(app?.down_link)) {
            ToastUtils.show("下载链接为空！")
            return
        }
        apkDownloader = ApkDownloader.get(mContext)
        if (apkDownloader != null && apkDownloader!!.isDownloading()) {
            return
        }
        apkDownloader?.setName("吉速快充.apk")
            ?.setDownloadUrl(app?.down_link)
            ?.setAutoInstall(false)
            ?.setDesc(app?.desc)
            ?.setIcon(R.mipmap.ic_launcher)
            ?.start()
    }


    /**
     * Returns at once when the user data is null. Charge text and battery come first, then the app
     * strip, gold, the task slots, the countdown area, the cash guide pulse and the one-time guide
     * event.
     */
    override fun onBindViewHolder(holder: ViewHolder, userInfo: NewHomeMainUserInfo) {
        AppLogger.d("MainFlowTopItemViewBinder", "onBindViewHolder  ")

        val head = userInfo.data ?: return

        // A wallet value of null counts as not shown.
        val withdrawShown = AppKT.instance.walletLiveData.value ?: false

        updateChargeState(holder, withdrawShown)
        holder.batteryView.refreshBattery()
        holder.feedbackTv.visibility = if (TextUtils.isEmpty(userInfo.data.kf_url)) View.GONE else View.VISIBLE
        holder.uidView.text = UserInfoHelper.getInstance().userId
        holder.setFlowListener(mFlowTopListener)
        holder.userInfo = userInfo
        // Posted so the withdraw area is measured before its rect is taken.
        holder.itemView.post { holder.updateCashRect() }

        val appFlowList: List<JumpAppDataBean>? = head?.jump_app_data
        val mInflater = mContext.layoutInflater
        // Flipping stops while the cards are rebuilt; it restarts below only when there is more
        // than one card.
        holder.appFlow.stopFlipping()
        // The sign amount is stored only when it formats to a non-empty string.
        val signRmb = AmountFormatUtils.format(head.sign_hot)
        if (!TextUtils.isEmpty(signRmb)) {
            SpHelper.put("KEY_SIGN_RMB_COUNT", signRmb)
        }

        // All app cards are rebuilt at each bind; the strip is hidden when the list is null or
        // empty or no inflater is available.
        if (appFlowList != null && appFlowList.size > 0 && mInflater != null) {
            holder.appFlow.removeAllViews()
            for (i in appFlowList.indices) {
                val binding = ItemAppFlowBinding.inflate(mInflater)
                val bean = appFlowList[i]
                // An empty logo URL falls back to the default drawable resource.
                val logo: Any? = if (TextUtils.isEmpty(bean.logo)) {
                    R.drawable.bg_pic_default
                } else {
                    bean.logo
                }
                val btnText: String? = bean.btn_text
                val infoText: String? = bean.desc.let {
                    if (TextUtils.isEmpty(it)) {
                        "暂无描述"
                    } else it
                }
                ImageLoader.loadRounded(AppConfig.instance, logo, binding.ivLogo, 5f)
                binding.tvDesc.text = infoText
                binding.tvBtn.text = if (TextUtils.isEmpty(btnText)) {
                    "去下载"
                } else {
                    btnText
                }
                binding.tvBtn.onClick {
                    onAppItemClick(holder, binding.root, bean)
                }
                holder.appFlow.addView(binding.root)
            }

            // The interval is app_lunbo_time in seconds, so 4 gives 4000 ms; a null result falls
            // back to 6 s.
            holder.appFlow.flipInterval = (userInfo.data?.app_lunbo_time ?: 6) * 1000
            holder.mainLayout.visible()

            if (holder.appFlow.childCount > 1)
                holder.appFlow.startFlipping()
            else
                holder.appFlow.stopFlipping()
        } else {
            holder.mainLayout.gone()
        }

        // true tells listeners there are no app cards, false that the strip is shown.
        EventBus.getDefault().post(HomeListCornersEvent(!(appFlowList != null && appFlowList.size > 0)))

        if (holder.gold != head.gold)
            holder.userGoldTv.text = "" + head.gold
        holder.gold = head.gold

        // lmkPosition is reset and every slot hidden, then each bean goes to slot position - 1. A
        // later bean with the same position overwrites the earlier one. lmkPosition is the first
        // lmkhb in list order, not the lowest slot: positions [3, 1], both lmkhb, give lmkPosition
        // 2.
        lmkPosition = -1
        val taskList = userInfo.taskBeanList ?: emptyList()
        holder.taskSlots.forEach { slot -> slot.rootView.gone() }
        for (bean in taskList) {
            val view = holder.taskSlots.getOrNull(bean.position - 1)
            if (view != null) {
                bindTaskSlot(holder, view, bean)
                if (bean.type == "lmkhb" && lmkPosition == -1) lmkPosition = bean.position - 1
            }
        }
        // The event fires on the first bind that has a zfblxj slot; later binds skip it through
        // cashIconShown.
        val hasCashIcon = holder.taskSlots.any { it.bean?.type == "zfblxj" }
        if (hasCashIcon && !cashIconShown) {
            cashIconShown = true
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cashicon-show")
        }
        holder.setYundongRedReady(if (head.yundong_red_time > 1) false else true)

        //引导充电金币进度
        updateCountdownState(holder, head)
        // The guide pulse is shown only over slot 0, when the server flag is set, the slot holds
        // lmkhb and its root is shown on screen. It is posted so it follows the slot's layout.
        val slot1 = holder.taskSlots.getOrNull(0)
        val showCash = slot1 != null && head.isShowGuideLmk && slot1.bean?.type == "lmkhb" && slot1.rootView.isShown
        if (showCash) {
            slot1?.rootView?.post {
                holder.cashRedLav.visibility = View.VISIBLE
                holder.cashRedTips.visibility = View.VISIBLE
                holder.cashRedLav.resumeAnimation()
            }
        } else {
            holder.cashRedLav.pauseAnimation()
            holder.cashRedLav.visibility = View.INVISIBLE
            holder.cashRedTips.visibility = View.INVISIBLE
        }

        // Sends the guide event once, 1 s after the first bind.
        if (firstBind) {
            firstBind = false
            holder.itemView.postDelayed({
                postMainGuideEvent()
            }, 1000L)
        }
        // While the wallet is shown, the shake that bindTaskSlot just restarted on the lmkhb slot
        // is cleared again.
        if (cashAnimating) {
            val slot = holder.taskSlots.getOrNull(lmkPosition)
            slot?.rootView?.clearAnimation()
        }
    }

    /**
     * The glow plays while a reward is pending or remaining gold is above zero. The first
     * animation is hidden in that case and otherwise shows only while remain_reward_gold is above
     * zero. The hand animation is touched only while the cash pulse is not visible; that
     * visibility is still the one left by the previous bind, because onBindViewHolder updates it
     * after this call.
     */
    private fun updateCountdownState(holder: ViewHolder, head: NewHomeMainUserInfo.NewHomeMainUserInfoDataBean) {
        if (!HomeStepPresenter.hasReward() && HomeStepPresenter.remainRewardGold <= 0) {
            holder.clickGetGoldLay.post {
                holder.viewBinder.glowAnimation.pauseAnimation()
                holder.viewBinder.glowAnimation.invisible()
            }
            holder.clickGetGoldLottie.visibility = if (HomeStepPresenter.chargeRewardLiveData.value?.remain_reward_gold
                    ?: 0 <= 0
            ) View.INVISIBLE else View.VISIBLE
        } else {
            holder.clickGetGoldLay.post {
                holder.viewBinder.glowAnimation.visible()
                holder.viewBinder.glowAnimation.resumeAnimation()
            }
            holder.clickGetGoldLottie.invisible()
        }

        if (holder.cashRedLav.visibility != View.VISIBLE) {
            if (HomeStepPresenter.hasReward()) {
                holder.clickGetGoldShouZhi.visible()
                holder.clickGetGoldLay.post {
                    holder.clickGetGoldShouZhi.resumeAnimation()
                }
            } else {
                holder.clickGetGoldShouZhi.invisible()
                holder.clickGetGoldShouZhi.pauseAnimation()
            }
        }
    }

    /**
     * The text shows the limit message when reward_gold is above remain_reward_gold or remaining
     * is zero or less. Otherwise the wording depends on the wallet state and on whether any gold
     * has built up. Ticks are scheduled only while charging with reward_gold below
     * remain_reward_gold. So reward 42 and remaining 42 give the normal text but no tick. With no
     * reward data the text is cleared and the float hidden.
     */
    private fun updateChargeState(holder: ViewHolder, withdrawShown: Boolean) {
        val chargeRewardInfo = HomeStepPresenter.chargeRewardLiveData.value
        //描述
        if (chargeRewardInfo != null) {
            val rewardTextView = holder.viewBinder.rewardText
            val reachMaxLimit = chargeRewardInfo.reward_gold > chargeRewardInfo.remain_reward_gold ||
                    chargeRewardInfo.remain_reward_gold <= 0
            if (!reachMaxLimit) {
                holder.disableChargeImg.gone()
                rewardTextView.text = when {
                    withdrawShown -> {
                        Html.fromHtml(mContext.getString(R.string.charge_coin_text, "+${chargeRewardInfo.reward_gold}"))
                    }
                    chargeRewardInfo.reward_gold <= 0 -> {
                        mContext.getString(R.string.charge_no_coin_not_withdraw_text)
                    }
                    else -> {
                        Html.fromHtml(mContext.getString(R.string.charge_no_coin_text, "+${chargeRewardInfo.reward_gold}"))
                    }
                }
            } else {
                holder.disableChargeImg.visible()
                rewardTextView.text = mContext.getString(R.string.charge_coin_reach_limit_text)
            }
            val showGold = chargeRewardInfo.reward_gold < chargeRewardInfo.remain_reward_gold
            if (BatteryUtils.isCharging(mContext) && showGold) {
                // Queues a tick only if none is pending. The first delay is one second less than
                // every_reward_time: 10 gives 9000 ms, and 0 is held at 0 ms.
                if (!holder.rewardTickHandler.hasMessages(holder.handlerWhat)) {
                    holder.viewBinder.subtitleText.invisible()
                    val delay = max(chargeRewardInfo.every_reward_time - 1, 0) * 1000L
                    holder.rewardTickHandler.sendMessageDelayed(holder.rewardTickHandler.obtainMessage(holder.handlerWhat), delay)
                }
            } else {
                // Not charging, or at the cap: the pending tick is dropped and the float hidden.
                holder.rewardTickHandler.removeMessages(holder.handlerWhat)
                holder.viewBinder.subtitleText.invisible()
            }
        } else {
            holder.viewBinder.rewardText.text = ""
            holder.viewBinder.subtitleText.invisible()
        }
    }

    private fun clearViewAnimation(view: View?) {
        if (view == null) {
            return
        }
        view.clearAnimation()
    }

    /**
     * Step 0 of the main-page guide, sent once through the first-bind check.
     */
    private fun postMainGuideEvent() {
        EventBus.getDefault().post(MainGuideEvent(0, "首页数据初始化"))
    }

    /**
     * Shared by the wallet observer and the charging listener, so both changes refresh the battery
     * view, the charge text and the presenter status in the same order.
     */
    private fun onWalletChanged(holder: ViewHolder, withdrawShown: Boolean) {
        holder.batteryView.refreshBattery()
        updateChargeState(holder, withdrawShown)
        mPresenter.changeStatus()
    }

    /**
     * Every charging or wallet change refreshes the battery view, the charge text and the presenter
     * status. The charge text reads the wallet state, whichever of the two changed.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Registered at each attach of a holder and unregistered at each detach.
        batteryChangingReceiver.register(mContext)
        // The observer holds this holder; walletObserver keeps it so detach removes exactly this
        // instance.
        val observer = Observer<Boolean> { onWalletChanged(holder, it) }
        walletObserver = observer
        appKT.walletLiveData.observeForever(observer)
        // A charging change reuses the same observer with the current wallet state, null read as
        // false.
        batteryChangingReceiver.setChargingListener { observer.onChanged(appKT.walletLiveData.value ?: false) }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Removes the stored observer and clears the reference, so a second detach does not remove
        // anything again.
        walletObserver?.let {
            appKT.walletLiveData.removeObserver(it)
            walletObserver = null
        }
        batteryChangingReceiver.unregister(mContext)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        AppLogger.d("MainFlowTopItemViewBinder", "onCreateViewHolder  ")

        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        val itemView = inflater.inflate(R.layout.main_charge_item_layout, parent, false)
        return ViewHolder(itemView, mContext)
    }
}
