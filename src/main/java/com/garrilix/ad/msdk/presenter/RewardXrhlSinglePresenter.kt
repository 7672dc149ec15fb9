/*
 * Keeps one rewarded-video ad loaded through the mediation SDK, shows it when asked and calls a
 * SuccessCallback once the reward is earned. Building the instance starts the first load, and
 * showRewardVideo resets the per-show state before handing off to showRewardAd. showRewardAd
 * either plays the cached ad or opens a loading dialog, sets showAfterLoad and loads;
 * onRewardVideoCached then calls showRewardAd again. Payment always goes through setCallback,
 * which pays only when isRewardVerify is set: "ks" ads pay in onRewardArrived and other networks
 * pay in onAdClose. Three CountDownTimers guard the flow: a 20 s loading timer, a 20 s show timer
 * and a 30 s reward timer for "ks" ads.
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
 * 激励视频单例：预加载广告，展示后在激励达成时回调
 */
class RewardXrhlSinglePresenter private constructor(activity: Activity) {

    /**
     * The private constructor leaves this holder's getInstance as the only way to build the
     * presenter.
     */
    companion object : SingletonHolder<RewardXrhlSinglePresenter, Activity>(::RewardXrhlSinglePresenter) {
        /** Makes the instance, whose construction loads the first ad ahead of its show. */
        fun preload(activity: Activity) {
            getInstance(activity)
        }
    }

    //激励视频是否发放成功
    private var isRewardVerify = false
    // 是否已经上报广告展示
    private var isShowReported = false
    // 加载弹窗
    private var loadingDialog: LoadingDialog? = null
    // 加载弹窗超时计时器
    private var loadingTimer: CountDownTimer? = null
    /**
     * Created lazily in loadRewardVideo from the activity held at that moment, then reused for
     * every later load.
     */
    private var adNative: TTAdNative? = null
    // 激励是否完成
    private var isRewardCompleted = false
    // 加载完成后是否直接展示
    private var showAfterLoad = false
    // 视频是否加载完成
    private var loadSuccess = false
    // 是否上报广告点击
    private var isClickReported = false

    /**
     * The place type passed to showRewardVideo; setModuleType maps it to the moduleType label sent
     * with each report.
     */
    private var callBackType = 0

    // ks广告展示后的激励超时计时器
    private var rewardTimer: CountDownTimer? = null

    /**
     * setCallback clears this after paying, so one showRewardVideo call pays at most once.
     */
    private var successCallback: SuccessCallback? = null

    /**
     * Chooses the "old" or "new" label attached to each analytics event.
     */
    private var isOldUser = false
    /** 强制展示  */
    private var forceShow = false

    //请求成功的广告实例
    private var rewardVideoAd: TTRewardVideoAd? = null

    //上报管理类
    private var ecpmReporter: EcpmReporter? = null

    // 加载失败次数
    private var showRetryCount = 0

    /**
     * Load attempts in the current chain: incrementTryAndLoad adds one before each load, and a
     * load or cache success resets it to 0. Traced from 0: attempts run at 1, 2 and 3, and the
     * third error (3 > 2) resets it and stops retrying.
     */
    private var loadTryCount = 0

    // 调起广告超时计时器
    private var showTimer: CountDownTimer? = null

    private val TAG = "RewardXrhlVideoSinglePresenter"

    //activity实例
    private var activity: Activity

    /**
     * 具体模块的type，用来过滤
     */
    private var moduleType = ""

    private var requestId = ""

    init {
        // Assigned before the first load, because loadRewardVideo needs the activity to create
        // adNative.
        this.activity = activity
        incrementTryAndLoad()
    }

    interface SuccessCallback {
        fun success()
    }

    /**
     * Shows a reward video for the place `type` and calls back success once its reward has
     * arrived; ad-free users get success at once, and a fast second click is ignored.
     */
    fun showRewardVideo(activity: Activity, type: Int, callback: SuccessCallback) {
        // Ad-free users skip the double-click throttle, so they always reach the callback.
        if (!ClickUtils.isValidClick() && !AppConfig.instance.isAdFree()) {
            return
        }
        isRewardVerify = false
        isOldUser = AdIdProvider.isOldUser()
        this.activity = activity
        showRetryCount = 0
        isRewardCompleted = false
        callBackType = type
        successCallback = callback
        // Without an ad, the reward flag is set by hand so that setCallback pays straight away.
        if (!AppConfig.instance.isAdFree() && AdSwitchConfig.config.getRewardGoldAdSwitch() != 1) {
            showRewardAd()
        } else {
            isRewardVerify = true
            setCallback()
        }
    }

    /**
     * 开启-加载弹窗超时定时器
     */
    private fun startLoadingTimeOut() {
        // Only one loading deadline runs at a time, so repeated load-path entries keep the first
        // deadline.
        if (loadingTimer != null) {
            return
        }
        AppLogger.d(TAG, "Video startLoadingTimeOut")
        loadingTimer = object : CountDownTimer(20 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            // After 20 s with nothing cached, the pending show is dropped unless forceShow is set.
            // With forceShow, showAfterLoad stays set, so the ad still opens when caching
            // finishes.
            override fun onFinish() {
                if (forceShow) {
                    ToastUtils.show("正在加载视频，请稍等")
                } else {
                    showAfterLoad = false
                }
                AppLogger.d(
                    TAG,
                    "Video startLoadingTimeOut onFinish forceShow = $forceShow"
                )
                forceShow = false
                cancelLoadingTimer()
                shutDialog()
            }
        }.start()
    }

    /**
     * 关闭弹窗
     */
    private fun shutDialog() {
        // Nulling the field makes initDialog build a new dialog the next time.
        loadingDialog?.dismissDialog()
        loadingDialog = null
        AppLogger.d(TAG, "shutDialog onDismiss")
    }

    /**
     * 关闭-调起广告计时器
     */
    private fun cancelShowTimer() {
        AppLogger.d(TAG, "Video cancelShowTimer")
        showTimer?.cancel()
        showTimer = null
    }

    /**
     * 显示弹窗
     */
    private fun initDialog() {
        AppLogger.d(TAG, "initDialog show 0")
        // No dialog is built for an activity that is no longer alive.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity, "加载中,请稍候...", false, true)
        }
        val dialog = loadingDialog
        if (dialog != null) {
            // An already-visible dialog is dismissed before show() is called on it again.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            dialog.show()
            AppLogger.d(TAG, "initDialog show 1")
        }
    }

    /** 广告点击上报、上报一次  */
    private fun reportClick(ecpmInfo: MediationAdEcpmInfo?) {
        // isClickReported is cleared in showRewardAd, so only the first click of each show is
        // reported, with type "2".
        if (ecpmInfo != null && !isClickReported) {
            isClickReported = true
            AppLogger.d(TAG, "onRewardedAdClick")
            report(ecpmInfo, "2")
        }
    }

    /**
     * 开启-调起广告计时器
     */
    private fun startShowTimeOut() {
        if (showTimer != null) {
            return
        }
        AppLogger.d(TAG, "Video startShowTimeOut")
        // For non-"ks" ads, this fires if onAdShow has not cancelled it within 20 s. The cached ad
        // is then treated as spent, the dialog closes and a fresh load starts; no payment is made.
        showTimer = object : CountDownTimer(20 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                cancelShowTimer()
                AnalyticsTracker.getInstance().onEvent(
                    AppConfig.instance,
                    "count_reward_video_time_out",
                    if (isOldUser) "old" else "new"
                )
                loadSuccess = false
                showAfterLoad = false
                shutDialog()
                incrementTryAndLoad()
            }
        }.start()
    }

    /**
     * 上报广告展示
     */
    private fun reportShow() {
        // Reports a show with type "1" from the loaded ad's show eCPM; a null chain sends nothing.
        val info: MediationAdEcpmInfo? = rewardVideoAd?.getMediationManager()?.getShowEcpm()
        if (info != null) {
            report(info, "1")
        }
    }

    /**
     * 上报观看激励完成
     */
    private fun reportWatchFinish(ad: TTRewardVideoAd?) {
        // Reports a watch-finish with type "3"; both reward paths call it after setCallback,
        // whether or not that call paid.
        val info: MediationAdEcpmInfo? = ad?.getMediationManager()?.getShowEcpm()
        if (info != null) {
            AppLogger.i(
                TAG,
                "adReportVideoWatchFinish adReport click id = ${info.getSlotId()}"
            )
            report(info, "3")
        }
    }

    /**
     * 关闭-加载弹窗超时计时器
     */
    private fun cancelLoadingTimer() {
        AppLogger.d(TAG, "Video cancelLoadingTimer")
        loadingTimer?.cancel()
        loadingTimer = null
    }

    /**
     * Clears the "showing" flag in every case. It pays only when isRewardVerify is true, and then
     * sets isRewardCompleted so that onRewardArrived, onAdClose and the reward timer cannot pay a
     * second time.
     */
    private fun setCallback() {
        AppConfig.instance.setRewardVideoShowing(false)
        if (!isRewardVerify) {
            AppLogger.i(TAG, "setCallback isRewardVerify = false")
            return
        }
        isRewardVerify = false
        isRewardCompleted = true
        AppLogger.i(TAG, "setCallback moduleType = $moduleType")
        AnalyticsTracker.getInstance()
            .onEvent(AppConfig.instance, "count_reward_video_play_complete", if (isOldUser) "old" else "new")
        AppLogger.i(TAG, "rewardVideoAd Callback")
        successCallback?.success()
        successCallback = null
    }

    private fun showRewardAd() {
        // A dead activity makes the cached ad unusable here, which forces the load branch below.
        if (!ActivityUtils.isActivityAlive(activity)) {
            AppLogger.i(TAG, "showRewardAd 设置缓存失效 loadSuccess = false")
            loadSuccess = false
        }
        AdStatistics.recordShow()
        AppConfig.instance.setRewardVideoShowing(true)
        AppConfig.instance.setRewardVideoStarted(true)
        isOldUser = AdIdProvider.isOldUser()
        moduleType = ""
        AppConfig.instance.setRewardVideoStatus(0)

        // The click and show reports are re-armed for each show.
        isClickReported = false
        isShowReported = false
        // Recomputed from callBackType for each show, so reports carry the current place.
        setModuleType()
        AppLogger.i(TAG, "showRewardAd loadSuccess = $loadSuccess")
        //直接展示缓存的广告
        if (loadSuccess && rewardVideoAd != null && rewardVideoAd?.getMediationManager()?.isReady() == true) {
            AppLogger.d(TAG, "showRewardAd 展示")
            rewardVideoAd?.let { ad ->
                ad.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {
                    /**
                     * 激励达成回调：ks广告在此发放奖励
                     */
                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle?
                    ) {
                        // Marks the reward as earned if the SDK says it is valid. setCallback pays
                        // nothing unless this flag is set, so closing the ad before the reward
                        // arrives pays nothing.
                        isRewardVerify = isRewardValid
                        AppLogger.d(TAG, "onRewardVerify")
                        val reportInfo: MediationAdEcpmInfo? =
                            ad.getMediationManager()?.getShowEcpm()
                        if (reportInfo != null) {
                            // "ks" ads pay as soon as the reward arrives; the isRewardCompleted
                            // check stops onAdClose or the reward timer from paying again.
                            if (reportInfo.getSdkName() == "ks" && !isRewardCompleted) {
                                //进行奖励发放
                                setCallback()
                                //上报
                                reportWatchFinish(ad)
                            }
                        }
                    }

                    override fun onSkippedVideo() {}
                    override fun onVideoComplete() {}

                    override fun onVideoError() {
                        AppLogger.d(TAG, "onVideoError")
                    }

                    // Left empty, because reward handling for this listener runs through
                    // onRewardArrived and onAdClose.
                    override fun onRewardVerify(
                        verify: Boolean,
                        amount: Int,
                        name: String?,
                        code: Int,
                        msg: String?
                    ) {
                    }

                    /**
                     * 激励视频广告关闭时的回调：非ks广告在关闭时发放奖励
                     */
                    override fun onAdClose() {
                        AppLogger.d(TAG, "onRewardedAdClosed")
                        val rewardInfo: MediationAdEcpmInfo? =
                            ad.getMediationManager()?.getShowEcpm()
                        if (rewardInfo != null) {
                            // Non-"ks" ads pay on close. If no valid reward arrived,
                            // isRewardVerify is still false, so setCallback only clears the
                            // showing flag, but the watch-finish report is still sent.
                            if (rewardInfo.getSdkName() != "ks" && !isRewardCompleted) {
                                //进行奖励发放
                                setCallback()
                                //上报
                                reportWatchFinish(ad)
                            }
                        }
                    }

                    override fun onAdShow() {
                        // Only a reward that arrives after this point counts. Both guard timers
                        // stop, and clearing loadSuccess marks the cached ad as used. When the SDK
                        // cache is off, the next ad is preloaded right away.
                        isRewardVerify = false
                        cancelShowTimer()
                        cancelTimerOut()
                        shutDialog()
                        loadSuccess = false
                        val reportInfo: MediationAdEcpmInfo? =
                            ad.getMediationManager()?.getShowEcpm()
                        reportShowOnce(reportInfo)
                        AdStatistics.recordShow()
                        showAfterLoad = false
                        if (!AdSwitchConfig.config.isUseRewardSdkCache()) {
                            incrementTryAndLoad()
                        }
                    }

                    override fun onAdVideoBarClick() {
                        reportClick(ad.getMediationManager()?.getShowEcpm())
                    }
                })

                //展示广告
                ad.showRewardVideoAd(activity)
                // After showing the ad, the guard chosen depends on the network: "ks" gets the 30
                // s reward timer and the others get the 20 s show timer. If the show eCPM is null,
                // neither timer starts.
                val info: MediationAdEcpmInfo? = ad.getMediationManager()?.getShowEcpm()
                if (info != null) {
                    if (info.getSdkName() == "ks") {
                        startTimeOut()
                    } else {
                        startShowTimeOut()
                    }
                    forceShow = false
                    AppLogger.d(
                        TAG, "showRewardAd adNetworkPlatformId: "
                                + info.getSdkName() + "   adNetworkRitId：" + info.getSlotId() +
                                "   ecpm: " + info.getEcpm()
                    )
                }
            }
        } else {
            // Load branch: the dialog opens and the stale ad reference is dropped before a new
            // load.
            initDialog()
            AppLogger.d(TAG, "showRewardAd Loading 加载并展示 forceShow = $forceShow")
            rewardVideoAd = null
            // showRetryCount is reset to 0 in showRewardVideo. The count then goes 0→1, 1→2, 2→3
            // and 3→4, and the fifth entry (4 > 3) returns without starting a load or the loading
            // timer.
            if (showRetryCount > 3) {
                AppLogger.i(TAG, "---广告加载失败重试次数大于3次---")
                return
            } else {
                showRetryCount++
            }
            // 设置超时时间
            startLoadingTimeOut()
            // Tells onRewardVideoCached to call showRewardAd again once the new ad is cached.
            showAfterLoad = true
            incrementTryAndLoad()
        }
    }

    /**
     * Reports a show at most once per showRewardAd, however many times the SDK signals a show.
     */
    private fun reportShowOnce(rewardInfo: MediationAdEcpmInfo?) {
        if (rewardInfo != null) {
            AppLogger.d(
                TAG, "onRewardedAdShow ad RequestId = " + requestId
                        + " getReqBiddingType() = " + rewardInfo.getReqBiddingType()
            )
            // isShowReported is set here and cleared in showRewardAd. The show report and the
            // load_show event go out once per show, however often the SDK reports it.
            if (!isShowReported) {
                isShowReported = true
                report(rewardInfo, "1")
                AnalyticsTracker.getInstance().onEvent(
                    AppConfig.instance, "count_reward_video_load_show", if (isOldUser) "old" else "new"
                )
            }
        }
    }

    /**
     * The reporter is created on first use. The type codes come from the callers: "1" for show,
     * "2" for click, "3" for watch-finish.
     */
    private fun report(rewardInfo: MediationAdEcpmInfo, type: String) {
        if (ecpmReporter == null) {
            ecpmReporter = EcpmReporter()
        }
        ecpmReporter?.report(rewardInfo, "激励视频", type, moduleType)
    }

    /**
     * 开启-激励超时定时器
     */
    private fun startTimeOut() {
        // Only one reward timer runs at a time; a second "ks" show keeps the first deadline.
        if (rewardTimer != null) {
            return
        }
        AppLogger.d(TAG, "Video startTimeOut")
        rewardTimer = object : CountDownTimer(30 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            // After 30 s for a "ks" ad, a new load starts. If nothing was paid yet, the show is
            // reported and setCallback is tried, which pays only if a valid reward had arrived.
            // The dialog and the timer are then cleared.
            override fun onFinish() {
                loadSuccess = false
                showAfterLoad = false
                incrementTryAndLoad()
                if (!isRewardCompleted) {
                    reportShow()
                    setCallback()
                }
                shutDialog()
                cancelTimerOut()
            }
        }.start()
    }

    /**
     * 关闭-激励超时计时器
     */
    private fun cancelTimerOut() {
        AppLogger.d(TAG, "Video cancelTimerOut")
        rewardTimer?.cancel()
        rewardTimer = null
    }

    /**
     * 加载激励视频
     */
    private fun loadRewardVideo() {
        // If adNative cannot be created, the method returns without loading. A waiting show then
        // ends only through the loading timer.
        if (adNative == null) {
            try {
                adNative = AdSdkManager.getAdManager().createAdNative(activity)
            } catch (e: Exception) {
                return
            }
        }
        // Every request uses the same reward name and amount (3), vertical orientation, unmuted
        // playback and a fixed extra object for each network.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(AdIdProvider.getRewardCodeId())
            .setAdLoadType(TTAdLoadType.LOAD)
            .setRewardName("金币")
            .setRewardAmount(3)
            .setUserID(UserInfoHelper.getInstance().getUserId())
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(0F)
                    .setBidNotify(true)
                    .setUseSurfaceView(false)
                    .setExtraObject("pangle", "pangle media_extra")
                    .setExtraObject("gdt", "gdt custom data")
                    .setExtraObject("ks", "ks custom data")
                    .setExtraObject(
                        "gromoreExtra",
                        AdIdProvider.getGromoreExtra()
                    )
                    .build()
            )
            .build()
        AnalyticsTracker.getInstance().onEvent(
            AppConfig.instance, "count_reward_video_load", if (isOldUser) "old" else "new"
        )
        adNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                loadSuccess = false
                // Retries until the counter passes 2. The final failure resets the counter and
                // logs the failure event, with the error code and message, instead of retrying.
                if (loadTryCount > 2) {
                    loadTryCount = 0
                    // The dialog is closed only when a user is waiting for this load.
                    if (showAfterLoad) {
                        shutDialog()
                    }
                    AnalyticsTracker.getInstance().onEvent(
                        AppConfig.instance,
                        "count_reward_video_load_fail",
                        code.toString() + " " + message
                    )
                } else {
                    incrementTryAndLoad()
                }
                Log.e(TAG, "load RewardVideo ad error : $code, $message loadTryCount = $loadTryCount")
            }

            // Marks the ad as loaded, but a waiting show starts only in onRewardVideoCached. A
            // direct show still needs isReady to pass.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                rewardVideoAd = ad
                loadSuccess = true
                loadTryCount = 0

                Log.e(TAG, "load RewardVideo ad success !")

                /** 返回竞价信息  */
                rewardVideoAd?.getMediationManager()?.let { mediationManager ->
                    val ecpmInfo = mediationManager.getMultiBiddingEcpm()
                    // The multi-bidding entries are used only for logging; null entries are
                    // skipped.
                    if (!ecpmInfo.isNullOrEmpty()) {
                        for (info in mediationManager.getMultiBiddingEcpm()!!) {
                            if (info == null) {
                                continue
                            }
                            AppLogger.d(
                                TAG, "多阶+client相关信息 " + "AdNetworkPlatformId"
                                        + info.getSlotId()
                                        + "  ReqBiddingType:" + info.getReqBiddingType()
                                        + "  ecpm:" + info.getEcpm()
                                        + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg()
                            )
                        }
                    }
                    AppLogger.i(
                        TAG, "reward ad loadinfos: " + mediationManager.getAdLoadInfo()
                    )
                }
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}

            // Caching completes the load: the loading deadline stops, the counter resets, and
            // ClickUtils.reset lets the next click pass.
            override fun onRewardVideoCached() {

                cancelLoadingTimer()
                loadTryCount = 0

                AnalyticsTracker.getInstance().onEvent(
                    AppConfig.instance,
                    "count_reward_video_load_success", if (isOldUser) "old" else "new"
                )
                Log.d(TAG, "onRewardVideoCached....缓存成功")
                ClickUtils.reset()
                loadSuccess = true
                if (showAfterLoad) {
                    // The flag is cleared before the call, so each cache event triggers at most
                    // one show; if showRewardAd falls back to loading, it sets the flag again.
                    showAfterLoad = false
                    showRewardAd()
                }
            }

        })

    }

    /**
     * Every load, including retries and timer reloads, goes through here, so loadTryCount counts
     * them all.
     */
    private fun incrementTryAndLoad() {
        loadTryCount += 1
        loadRewardVideo()
    }

    /**
     * 请求页面来源标志
     * 1、签到提现弹窗
     * 2、新人好礼
     */
    private fun setModuleType() {
        moduleType = ""
        // Any other place type leaves moduleType unlabelled.
        when (callBackType) {
            AdPositionConst.SIGN_WITHDRAW_DIALOG -> {
                moduleType = "签到提现弹窗"
            }
            AdPositionConst.NEW_USER_GIFT -> {
                moduleType = "新人好礼"
            }
        }

        Log.d(TAG, "setModuleType  module_type = $moduleType callBackType = $callBackType")
    }
}
