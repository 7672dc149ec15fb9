/*
 * Shows rewarded video ads through one reused presenter that starts loading an ad as soon as it is
 * built and keeps the last loaded TTRewardVideoAd in cachedAd. showRewardVideo resets the per-show
 * flags, then either plays the cached ad at once or opens a loading dialog, sets waitingLoad and
 * loads, so that onRewardVideoCached plays the ad when it is ready. The reward reaches
 * RewardCallback only through setCallback, and only after onRewardArrived has set rewardVerify.
 * For the "ks" network that happens when the reward arrives; for other networks it happens when
 * the ad closes. Three CountDownTimers cover stalls: a 20 s show timer, a 30 s timeout used only
 * for "ks", and a 20 s loading timer. All listeners and timers read and write the same fields, so
 * flags must be reset in the order the methods use.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.garrilix.common.app.AppConfig
import com.garrilix.common.dialog.LoadingDialog
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.SingletonHolder
import com.garrilix.common.utils.ToastUtils

import unnamed.ActivityUtils
import unnamed.AdIdProvider
import unnamed.AdSdkManager
import unnamed.AdStatistics
import unnamed.AdSwitchConfig
import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.EcpmReporter
import unnamed.UserInfoHelper

/**
 * The constructor is private, so instances come only from the companion. The Activity passed in is
 * used at first, and each showRewardVideo call replaces it.
 */
class RewardSingleNewPresenter private constructor(activity: Activity) {
    private val tag = "RewardSingleNewPresenter"

    /**
     * The companion gets the private constructor as a reference, so it is the one place that
     * builds the presenter.
     */
    companion object : SingletonHolder<RewardSingleNewPresenter, Activity>(::RewardSingleNewPresenter)

    /**
     * 是否是老用户
     */
    private var oldUser = false

    /**
     * 缓存失效后是否立即展示的标志
     */
    private var waitingLoad = false

    /**
     * The field is non-null only while the timer runs. startTimeOutTimer checks it so the timer
     * does not start twice, and cancelTimerOut clears it.
     */
    private var timeOutTimer: CountDownTimer? = null

    private var adNative: TTAdNative? = null

    /**
     * 是否点击
     */
    private var clicked = false

    /**
     * 广告是否加载成功
     */
    private var loadSuccess = false

    /**
     * 加载激励广告重试次数
     */
    private var loadRetryCount = 0

    /**
     * 是否上报过展示了
     */
    private var showReported = false
    /**
     * Set on each showRewardVideo call and set to null after success() runs, so one request gets
     * at most one success.
     */
    private var callback: RewardCallback? = null
    private var showTimer: CountDownTimer? = null
    private var forceShow = false
    private var rewardVerify = false

    private var loadingTimer: CountDownTimer? = null
    private var cachedAd: TTRewardVideoAd? = null
    private var loadingDialog: LoadingDialog? = null
    private var reportHelper: EcpmReporter? = null

    /**
     * 加载次数
     */
    private var loadTryCount = 0

    /**
     * 正在展示的激励广告
     */
    private var showingAd: TTRewardVideoAd? = null

    /**
     * Chooses the module label in setModuleType that goes with every report.
     */
    private var callBackType = 0
    /**
     * Set to true once setCallback pays out. It stops the close, reward and timeout paths from
     * reporting a finish or calling back a second time.
     */
    private var rewardArrived = false
    private var moduleType = ""
    private var requestId = ""
    /**
     * Used for the dialog, for playback and, on the first load only, to create adNative.
     */
    private var activity: Activity = activity

    /**
     * Loading at construction gives the first showRewardAd call a chance to find a ready cache.
     */
    init {
        loadAd()
    }

    /**
     * Runs for 30 s after a "ks" ad starts. If neither onAdShow nor the timer itself has cancelled
     * it, it marks the cache stale and reloads. If no reward has been paid yet, it reports a show
     * and tries setCallback, which pays only if rewardVerify is already true.
     */
    private fun startTimeOutTimer() {
        if (null != timeOutTimer) return
        AppLogger.d(tag, "Video startTimeOut")
        timeOutTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                loadSuccess = false //缓存过期
                waitingLoad = false
                loadAd() //加载激励广告
                if (!rewardArrived) {
                    reportShow()
                    setCallback()
                }
                shutDialog()
                cancelTimerOut()
            }
        }
        timeOutTimer?.start()
    }

    /**
     * A dead activity sets loadSuccess to false, which sends the call down the load-and-wait path
     * below.
     */
    private fun showRewardAd() {
        if (!ActivityUtils.isActivityAlive(activity)) {
            AppLogger.i(tag, "showRewardAd 设置缓存失效 loadSuccess = false")
            loadSuccess = false
        }
        AdStatistics.recordShow()
        AppConfig.instance.setRewardVideoShowing(true)
        AppConfig.instance.setRewardVideoStarted(true)
        oldUser = AdIdProvider.isOldUser()
        moduleType = ""
        AppConfig.instance.setRewardVideoStatus(0)
        clicked = false
        setModuleType()
        AppLogger.i(tag, "showRewardAd loadSuccess = $loadSuccess")
        showingAd = cachedAd
        // Needs both the local flag and the SDK's isReady. onRewardVideoAdLoad sets loadSuccess
        // before the ad has finished caching.
        if (loadSuccess && cachedAd?.mediationManager?.isReady == true) { //缓存可用,立即展示广告
            AppLogger.d(tag, "showRewardAd 展示")
            showingAd?.apply {
                setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        // Clearing rewardVerify here means only a reward that arrives during this
                        // playback can pay out.
                        rewardVerify = false
                        cancelShowTimer()
                        cancelTimerOut()
                        shutDialog()
                        // The cached ad is used up once shown. A new load starts right away unless
                        // the SDK-cache switch is on.
                        loadSuccess = false //缓存可用标志设为false
                        onRewardedAdShow(mediationManager?.showEcpm)
                        waitingLoad = false
                        if (!AdSwitchConfig.config.isUseRewardSdkCache()) {
                            loadAd()
                        }
                    }

                    override fun onAdVideoBarClick() {
                        onRewardedAdClick(mediationManager?.showEcpm)
                    }

                    // For networks other than "ks", the payout happens at close. setCallback still
                    // does nothing unless onRewardArrived set rewardVerify.
                    override fun onAdClose() {
                        AppLogger.d(tag, "onRewardedAdClosed")
                        showingAd?.mediationManager?.showEcpm?.let {
                            if (it.sdkName != "ks" && !rewardArrived) { //非快手上报关闭
                                setCallback()
                                reportVideoWatchFinish()
                            }
                        }
                    }

                    override fun onVideoError() {
                        AppLogger.d(tag, "onVideoError")
                    }

                    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                        // The SDK's validity flag decides whether a later setCallback pays out.
                        rewardVerify = isRewardValid
                        AppLogger.d(tag, "onRewardVerify")
                        if (showingAd?.mediationManager?.showEcpm?.sdkName == "ks" && !rewardArrived) { //快手上报完成看完
                            setCallback()
                            reportVideoWatchFinish()
                        }
                    }

                    override fun onRewardVerify(
                        verify: Boolean,
                        amount: Int,
                        name: String?,
                        code: Int,
                        msg: String?
                    ) {
                        TODO("Not yet implemented")
                    }

                    override fun onSkippedVideo() {}

                    override fun onVideoComplete() {}
                })
                showRewardVideoAd(activity) //展示激励广告
                // "ks" ads get the 30 s timeout and all others the 20 s show timer. If showEcpm is
                // null, no timer starts and forceShow stays set.
                mediationManager?.showEcpm?.let { showEcpm ->
                    if (showEcpm.sdkName == "ks") {
                        startTimeOutTimer()
                    } else {
                        startShowTimer()
                    }
                    forceShow = false
                    AppLogger.d(tag, "showRewardAd adNetworkPlatformId: ${showEcpm.sdkName}" +
                            "   adNetworkRitId：${showEcpm.slotId}   ecpm: ${showEcpm.ecpm}")
                }
            }
            return
        }

        // 加载并展示
        initDialog()
        AppLogger.d(tag, "showRewardAd Loading 加载并展示 forceShow = $forceShow")
        // With showingAd null, reportShow and reportVideoWatchFinish do nothing until the next ad
        // is shown.
        showingAd = null
        //加载广告
        if (loadRetryCount > 3) {
            AppLogger.i(tag, "---广告加载失败重试次数大于3次---")
            return
        }
        loadRetryCount++
        startLoadingTimer()
        // onRewardVideoCached checks this flag and calls showRewardAd again once the ad is cached.
        waitingLoad = true //设置缓存失效后直接展示标志
        loadAd() //加载激励广告
    }

    private fun startShowTimer() {
        if (null != showTimer) return
        AppLogger.d(tag, "Video startShowTimeOut")
        // Fires 20 s after playback was requested unless onAdShow cancels it first. It then treats
        // the ad as failed, drops any waiting show, closes the dialog and loads a fresh ad.
        showTimer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                cancelShowTimer()
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "count_reward_video_time_out", if (oldUser) "old" else "new")
                loadSuccess = false //缓存可用标志设为失效
                waitingLoad = false
                shutDialog()
                loadAd() //超时后去加载广告
            }
        }
        showTimer?.start()
    }

    /**
     * Types that match none of the three checks get an empty label.
     */
    private fun setModuleType() {
        moduleType = ""
        if (AdPositionConst.SIGN_WITHDRAW_DIALOG == callBackType) {
            moduleType = "签到提现弹窗"
        } else if (AdPositionConst.NEW_USER_GIFT == callBackType) {
            moduleType = "新人好礼"
        } else if (1099 == callBackType) {
            moduleType = "金币红包"
        }
        Log.d(tag, "setModuleType  module_type = $moduleType callBackType = $callBackType")
    }

    private fun cancelLoadingTimer() {
        AppLogger.d(tag, "Video cancelLoadingTimer")
        loadingTimer?.cancel()
        loadingTimer = null
    }

    private fun cancelTimerOut() {
        AppLogger.d(tag, "Video cancelTimerOut")
        timeOutTimer?.cancel()
        timeOutTimer = null
    }

    /**
     * Called only from the 30 s timeout. It sends type "1", the same as onRewardedAdShow, but does
     * not check or set showReported.
     */
    private fun reportShow() {
        showingAd?.mediationManager?.showEcpm?.let {
            reportAd(it, "1")
        }
    }

    private fun reportVideoWatchFinish() {
        showingAd?.mediationManager?.showEcpm?.let {
            AppLogger.i(tag, "adReportVideoWatchFinish adReport click id = ${it.slotId}")
            reportAd(it, "3")
        }
    }

    /**
     * Creates the reporter on first use and reuses it for every later report.
     */
    private fun reportAd(mediationAdEcpmInfo: MediationAdEcpmInfo, adReport: String) {
        if (reportHelper == null) {
            reportHelper = EcpmReporter()
        }
        reportHelper?.report(mediationAdEcpmInfo, "激励视频", adReport, moduleType)
    }


    /**
     * 广告开始展示上报
     */
    private fun onRewardedAdShow(mediationAdEcpmInfo: MediationAdEcpmInfo?) {
        //先判断一下不为空，不为空才去上报
        mediationAdEcpmInfo?.let {
            // showReported is cleared only in showRewardVideo, so each request sends at most one
            // show report.
            if (!showReported) {
                showReported = true
                AppLogger.d(tag, "onRewardedAdShow ad RequestId = $requestId getReqBiddingType() = ${it.reqBiddingType}")
                reportAd(mediationAdEcpmInfo, "1")
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "count_reward_video_load_show", if (oldUser) "old" else "new")
            }
        }
    }

    /**
     * adNative is created once from the activity current at that time. If creating it throws, the
     * method returns without loading.
     */
    private fun loadRewardAd() {
        if (null == adNative) {
            try {
                adNative = AdSdkManager.getAdManager().createAdNative(activity)
            } catch (e: Exception) {
                return
            }
        }
        // Audio is on (not muted) and bid notification is on. Each network key gets its own extra
        // object.
        val mediationAdSlot = MediationAdSlot.Builder()
            .setMuted(false)
            .setVolume(0f)
            .setBidNotify(true)
            .setUseSurfaceView(false)
            .setExtraObject("pangle", "pangle media_extra")
            .setExtraObject("gdt", "gdt custom data")
            .setExtraObject("ks", "ks custom data")
            .setExtraObject("gromoreExtra", AdIdProvider.getRewardCodeId())
            .build()
        // A vertical ad for the user from UserInfoHelper, with a reward amount of 3.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(AdIdProvider.getRewardCodeId())
            .setAdLoadType(TTAdLoadType.LOAD)
            .setRewardName("金币")
            .setRewardAmount(3)
            .setUserID(UserInfoHelper.getInstance().getUserId())
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(mediationAdSlot)
            .build()
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "count_reward_video_load", if (oldUser) "old" else "new")
        adNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            // loadAd raises loadTryCount before each request. Failures at counts 1 and 2 retry,
            // and the third failure (count 3 > 2) resets the count, closes any waiting dialog and
            // logs the failure.
            override fun onError(code: Int, message: String?) {
                loadSuccess = false
                if (loadTryCount > 2) {
                    loadTryCount = 0 //失败后重新开始计数
                    if (waitingLoad) {
                        shutDialog()
                    }
                    AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "count_reward_video_load_fail", "$code $message")
                } else {
                    loadAd() //再次请求广告
                }
                Log.e(tag, "load RewardVideo ad error : $code, $message loadTryCount = $loadTryCount")
            }

            // This no-argument call means the loaded ad is ready. A waiting request is shown from
            // here, which can start another load through showRewardAd.
            override fun onRewardVideoCached() {
                cancelLoadingTimer()
                loadTryCount = 0
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "count_reward_video_load_success", if (oldUser) "old" else "new")
                Log.d(tag, "onRewardVideoCached....缓存成功")
                ClickUtils.resetClickTime()
                loadSuccess = true
                if (waitingLoad) {
                    waitingLoad = false
                    showRewardAd()
                }
            }

            // The ad itself is stored in onRewardVideoAdLoad, so this overload has nothing to do.
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}

            // Stores the ad and marks the cache valid before caching finishes. showRewardAd relies
            // on isReady to cover that gap.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                cachedAd = ad //缓存广告
                loadSuccess = true //缓存有效
                loadTryCount = 0
                Log.e(tag, "load RewardVideo ad success !")

                cachedAd?.mediationManager?.let { manager ->
                    if (!manager.multiBiddingEcpm.isNullOrEmpty()) {
                        manager.multiBiddingEcpm!!.forEach {
                            it?.run {
                                AppLogger.d(tag, "多阶+client相关信息 AdNetworkPlatformId${this.slotId}  ReqBiddingType:${
                                    this.reqBiddingType}  ecpm:${this.ecpm}  LevelTag:${this.levelTag}  ErrorMsg:${this.errorMsg}")
                            }
                        }
                    }
                    AppLogger.i(tag, "reward ad loadinfos: ${manager.adLoadInfo}")
                }
            }
        })
    }

    private fun initDialog() {
        AppLogger.d(tag, "initDialog show 0")
        // No dialog opens over a dead activity, but loading still goes ahead.
        if (!ActivityUtils.isActivityAlive(activity)) return
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog(activity, "加载中,请稍候...", false, true)
        }
        loadingDialog?.let {
            // An existing dialog is dismissed before show() so it opens again fresh.
            if (it.isShowing) {
                it.dismiss()
            }
            it.show()
            AppLogger.d(tag, "initDialog show 1")
        }
    }

    /**
     * Returns this so calls can be chained. The flag matters only when the loading timer finishes,
     * and it is cleared after playback starts or when that timer finishes.
     */
    fun setForceShow(forceShow: Boolean): RewardSingleNewPresenter {
        this.forceShow = forceShow
        return this
    }

    private fun startLoadingTimer() {
        if (null != loadingTimer) return
        AppLogger.d(tag, "Video startLoadingTimeOut")
        // After 20 s without a cached ad it closes the dialog. With forceShow it keeps
        // waitingLoad, so a late ad still plays; without it the late ad is only cached.
        loadingTimer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (forceShow) {
                    ToastUtils.show("正在加载视频，请稍等")
                } else {
                    waitingLoad = false
                }
                AppLogger.d(tag, "Video startLoadingTimeOut onFinish forceShow = $forceShow")
                forceShow = false
                cancelLoadingTimer()
                shutDialog()
            }
        }
        loadingTimer?.start()
    }

    /**
     * Setting the dialog to null makes the next initDialog build a new dialog for the current
     * activity.
     */
    private fun shutDialog() {
        loadingDialog?.dismissDialog()
        loadingDialog = null
        AppLogger.d(tag, "shutDialog onDismiss")
    }

    private fun cancelShowTimer() {
        AppLogger.d(tag, "Video cancelShowTimer")
        showTimer?.cancel()
        showTimer = null
    }

    /**
     * 广告被点击了
     */
    private fun onRewardedAdClick(mediationAdEcpmInfo: MediationAdEcpmInfo?) {
        //先判断一下不为空，不为空才去上报
        mediationAdEcpmInfo?.let {
            if (!clicked) {
                clicked = true
                AppLogger.d(tag, "onRewardedAdClick")
                reportAd(mediationAdEcpmInfo, "2")
            }
        }
    }

    private fun setCallback() {
        // The showing flag is always cleared, even when no reward is paid.
        AppConfig.instance.setRewardVideoShowing(false)
        if (!rewardVerify) {
            AppLogger.i(tag, "setCallback isRewardVerify = false")
            return
        }
        // Clearing rewardVerify and setting rewardArrived stop a second payout when both close and
        // timeout reach this method.
        rewardVerify = false
        rewardArrived = true
        AppLogger.i(tag, "setCallback moduleType = $moduleType")
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "count_reward_video_play_complete", if (oldUser) "old" else "new")
        AppLogger.i(tag, "rewardVideoAd Callback")
        callback?.success()
        callback = null
    }

    /**
     * Counting here means every request, retries included, counts toward the limit in onError.
     */
    private fun loadAd() {
        loadTryCount++
        loadRewardAd()
    }

    fun showRewardVideo(activity: Activity, type: Int, callBackListener: RewardCallback) {
        AppLogger.d(tag, "showRewardVideo callBackType = $type")
        // The fast-click check is skipped in ad-free mode.
        if (!ClickUtils.isValidClick() && !AppConfig.instance.isAdFree()) {
            AppLogger.d(tag, "2 点击太快 showType = ")
            return
        }
        rewardVerify = false
        oldUser = AdIdProvider.isOldUser()
        this.activity = activity
        showReported = false
        loadRetryCount = 0
        rewardArrived = false
        callBackType = type
        callback = callBackListener
        // In ad-free mode, or when the switch equals 1, the reward is granted without an ad by
        // setting rewardVerify to true before calling setCallback.
        if (!AppConfig.instance.isAdFree() && AdSwitchConfig.config.getRewardGoldAdSwitch() != 1) {
            showRewardAd()
        } else {
            rewardVerify = true
            setCallback() //直接回调触发成功函数
        }
    }

    /**
     * success() is the only result. Failures and cancellations send no callback.
     */
    interface RewardCallback {
        fun success()
    }
}
