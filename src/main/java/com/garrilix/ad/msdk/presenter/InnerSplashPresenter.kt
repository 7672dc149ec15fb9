/*
 * Loads a mediated splash ad and shows it over the current activity's content view, with one
 * presenter per companion SingletonHolder. Construction starts a load at once, and each render
 * success stores the ad in splashAd. If a show is pending (loading), the render-success callback
 * shows the ad straight away. showRewardVideo is the entry point: it either shows a ready ad
 * directly or starts a load behind a loading dialog and a 20-second loading timer. Every displayed
 * ad starts the next load through onInit. Closing and most failures end in destroyAd, which hides
 * the view, destroys the saved ad and calls the listener.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.iterator
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.garrilix.ad.msdk.AdManager
import com.garrilix.ad.msdk.R
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.AppManager
import com.garrilix.common.dialog.LoadingDialog
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.SingletonHolder
import unnamed.ActivityUtils
import unnamed.AdIdProvider
import unnamed.AdSdkManager
import unnamed.AdStatistics
import unnamed.AdSwitchConfig
import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.EcpmReporter
import unnamed.SpHelper

class InnerSplashPresenter private constructor(activity: Activity) {
    /**
     * 内部开屏广告回调接口
     */
    interface SplashListener {
        /**
         * Called only from destroyAd, after splashView is hidden and savedSplashAd destroyed; it
         * is not called when the stored activity is null, finishing or destroyed.
         */
        fun onSplashFinish()
    }

    private var adNative: TTAdNative? = null //广告加载类


    /**
     * Set true on show only when the shown network's sdkName is "baidu" or "1710" or its
     * customSdkName is "ADbd", and false for any other network.
     */
    private var splashShown = false
    private var adShowing = false
    /**
     * Reset to 0 by showRewardVideo and raised by each load that showSplashAd starts; showSplashAd
     * stops starting loads once it exceeds 3.
     */
    private var retryCount = 0
    private var skip_flag = false
    private var isRewardVideo = false
    private var listener: SplashListener? = null

    private var reporter: EcpmReporter? = null
    var splashView: View? = null
        private set

    private var loadingTimer: CountDownTimer? = null
    private var timeoutTimer: CountDownTimer? = null
    /**
     * True after a render success; cleared by loadAd (unless isRewardVideo), by a load failure and
     * by the 30-second timeout.
     */
    private var loadSuccess = false
    // 是否在加载过程中
    private var loading = false
    // 是否需要强制展示广告
    private var forceShow = false
    // 是否老用户
    private var oldUser = false
    /**
     * At most one dialog is held; dismissDialog nulls it so showLoadingDialog always creates a
     * fresh one.
     */
    private var loadingDialog: LoadingDialog? = null
    private var clicked = false
    private var activity: Activity? = null
    // 名称
    private var adName = "内部开屏"
    private var splashAd: CSJSplashAd? = null
    private var savedSplashAd: CSJSplashAd? = null

    /**
     * Gates the one ecpm show report per load; loadAd sets it back to false.
     */
    private var adShown = false

    /**
     * Safe to call with no dialog, because of the safe call and the null assignment.
     */
    private fun dismissDialog() {
        loadingDialog?.dismissDialog()
        loadingDialog = null
        AppLogger.d(tag, "shutDialog onDismiss")
    }

    /**
     * The caller must have inflated splashView and must add it to the content view, as
     * showSplashAd does right after this call.
     */
    private fun showSplashView() {
        splashAd?.setSplashAdListener(object : CSJSplashAd.SplashAdListener {

            /**
             * 广告点击
             */
            override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
                AppLogger.i(tag, "开屏 onAdClick")
                clicked = true
                // Clicks are reported with state "2" and shows with "1", through the same reportAd
                // path.
                val ecpmInfo: MediationAdEcpmInfo = csjSplashAd.mediationManager.showEcpm
                if (TextUtils.isEmpty(ecpmInfo.slotId)) {
                    val aid = AdIdProvider.getFallbackSlotId()
                    AppLogger.i(tag, "aid == null 使用兜底  = $aid")
                }

                reportAd(ecpmInfo, "2")
            }

            /** 广告关闭 */
            override fun onSplashAdClose(csjSplashAd: CSJSplashAd, i: Int) {
                // A close always goes to destroyAd, which ends the splash flow through the
                // listener.
                adShowing = true
                destroyAd()
            }

            /** 广告展示  */
            override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
                AppLogger.i(tag, "开屏展示 onAdShow ")
                adShowing = true
                // The report runs only while adShown is false; loadAd, reached through onInit at
                // the end of this callback, sets it back to false.
                if (!adShown) {
                    adShown = true
                    val showEcpm: MediationAdEcpmInfo? = csjSplashAd.mediationManager.showEcpm
                    if (null != showEcpm) {
                        reportAd(showEcpm, "1")
                        if (("baidu" == showEcpm.sdkName || "1710" == showEcpm.sdkName
                                || "ADbd" == showEcpm.customSdkName)
                        ) {
                            splashShown = true
                            skip_flag = true
                        } else {
                            splashShown = false
                            skip_flag = false
                        }
                    }
                }

                AnalyticsTracker.getInstance().onEvent(activity, "count_splash_show", if (oldUser) "老" else "新")
                //内部开屏自动请求下一个
                Log.e(tag, "开始加载下一个：")
                // Preloads the next ad: its render replaces splashAd, while the ad on screen stays
                // in savedSplashAd, so destroyAd destroys the one actually shown.
                onInit()
            }
        })
        if (splashAd != null) {
            splashAd?.showSplashView(splashView as ViewGroup?)
        }
    }

    private fun cancelTimeoutTimer() {
        AppLogger.d(tag, "Video cancelTimerOut")
        timeoutTimer?.cancel();
        timeoutTimer = null
    }

    private fun showLoadingDialog() {
        AppLogger.d(tag, "initDialog show 0")
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        dismissDialog()
        loadingDialog = LoadingDialog(activity, "加载中,请稍候...", false, false)
        loadingDialog?.let {
            it.show()
            AppLogger.d(tag, "initDialog show 1")
        }
    }

    /**
     * 内部 loading 20秒后超时
     */
    private fun startLoadingTimer() {
        // Keeps a single loading timer; cancelLoadingTimer nulls the field so a later call can
        // start a new one.
        if (loadingTimer != null) {
            return
        }
        AppLogger.d(tag, "Video startLoadingTimeOut")
        // Runs 20000 ms in total; the 1000 ms ticks do nothing, so only onFinish matters.
        loadingTimer = object : CountDownTimer(20000, 1000) {
            override fun onFinish() {
                // 当超时时间已到，但是还未加载成功，则取消loading状态
                if (!forceShow) {
                    loading = false
                }
                AppLogger.d(tag, "Video startLoadingTimeOut onFinish forceShow = $forceShow")
                forceShow = false
                cancelLoadingTimer()
                dismissDialog()
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.apply { start() }
    }

    private fun destroyAd() {
        // With no live activity this returns early, so splashView stays visible and onSplashFinish is
        // not called.
        if(activity == null || activity!!.isFinishing || activity!!.isDestroyed ){
            return
        }
        // Uses AppManager's current activity rather than the stored one, and here the container is
        // only used for the child-count log.
        val containerRoot = AppManager.getInstance().currentActivity().window.decorView.findViewById<ViewGroup>(android.R.id.content)
        if (splashView != null) {
            // The view is hidden with GONE rather than removed from the container.
            splashView?.visibility = View.GONE
        }
        AppLogger.d(tag, "ad-destroy-childCount-:" + containerRoot.childCount)
        // savedSplashAd holds the ad last shown (or, before any show, the first rendered ad since
        // it was last cleared); clearing it lets the next render fill it again.
        if (savedSplashAd != null) {
            savedSplashAd?.mediationManager?.destroy()
            savedSplashAd = null
        }

        listener?.onSplashFinish()
    }


    private fun cancelLoadingTimer() {
        AppLogger.d(tag, "Video cancelLoadingTimer")
        loadingTimer?.cancel()
        loadingTimer = null
    }

    /**
     * Each call inflates a new splashView and resets the statistics and splash flags before
     * choosing between loading and direct display.
     */
    private fun showSplashAd() {
        val currentActivity = AppManager.getInstance().currentActivity()
        val inflate = LayoutInflater.from(currentActivity)
        splashView = inflate.inflate(R.layout.inner_splash_layout, null)

        AdStatistics.reset()
        AppConfig.instance.setSplashEnabled(true)
        AppConfig.instance.setSplashReady(true)
        oldUser = AdIdProvider.isOldUser()
        AppConfig.instance.setSplashMode(0)

        AppLogger.i(tag, "showSplashAd loadSuccess = $loadSuccess")
        AppLogger.i(tag, "TTSplashAd = $splashAd")
        Log.d(tag, "showSplashAd TTSplashAd isReady = " + splashAd?.mediationManager?.isReady)
        // 缓存中不存在广告，加载并展示
        if (!loadSuccess || (splashAd == null || !(splashAd?.mediationManager != null && splashAd?.mediationManager?.isReady == true))) {
            showLoadingDialog()
            AppLogger.d(tag, "showRewardAd Loading 加载并展示 forceShow = $forceShow")
            // Example: after showRewardVideo sets retryCount to 0, calls with 0, 1, 2 and 3 pass
            // and load; the fifth call, at 4, returns after the dialog is shown.
            if (retryCount > 3) {
                AppLogger.i(tag, "---广告加载失败重试次数大于3次---")
                return
            }
            retryCount++
            startLoadingTimer()
            loading = true
            loadAd()
        } else {
            AppLogger.d(tag, "showRewardAd 展示")
            //直接展示
            if (splashAd != null) {
                val containerRoot = currentActivity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                Log.d(tag, "showSplashAd rootView = $containerRoot")
                // Saved before display so that destroyAd destroys this ad even after a preload has
                // replaced splashAd.
                savedSplashAd = splashAd
                showSplashView()
                containerRoot.addView(splashView)
                // 快手开屏超时
                val sdkName: String? = splashAd?.mediationManager?.showEcpm?.sdkName
                // Only ads from the "ks" network get the 30-second timer.
                if ("ks" == sdkName) {
                    startTimeoutTimer()
                }
                forceShow = false
            }
        }
    }


    private fun startTimeoutTimer() {
        if (timeoutTimer != null) {
            return
        }
        AppLogger.d(tag, "Video startTimeOut")
        // 30 seconds after a "ks" show, it marks nothing as loaded, starts a fresh load and
        // dismisses the dialog; the shown view is not touched here.
        timeoutTimer = object : CountDownTimer(30000, 1000) {
            override fun onFinish() {
                loadSuccess = false
                loading = false
                onInit()
                dismissDialog()
                cancelTimeoutTimer()
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.apply { start() }
    }

    private var maxRetry = 2

    private var initCount = 0

    /**
     * Returns this so the call can be chained after the singleton lookup.
     */
    fun setListener(listener: SplashListener): InnerSplashPresenter {
        this.listener = listener
        return this
    }

    /**
     * With rewardVideo true, loadAd keeps loadSuccess, so an ad already rendered stays usable for
     * the direct-show branch.
     */
    fun showRewardVideo(activity: Activity, rewardVideo: Boolean) {
        isRewardVideo = rewardVideo
        AppLogger.d(tag, "showRewardVideo loadSuccess = $loadSuccess")
        oldUser = AdIdProvider.isOldUser()
        this.activity = activity
        this.retryCount = 0
        showSplashAd()
    }

    /**
     * adNative is created once, on first use; if createAdNative throws, the method returns without
     * a request, so no load callback follows.
     */
    fun loadAd() {
        adShown = false
        if (!isRewardVideo) {
            loadSuccess = false
        }
        if (null == adNative) {
            try {
                adNative = AdSdkManager.getAdManager().createAdNative(activity)
            } catch (ex: Exception) {
                return
            }
        }
        val slotId: String = AdIdProvider.getFallbackSlotId()
        val appId: String = AdIdProvider.getFallbackAppId()

        // Passes the fallback slot and app IDs from AdIdProvider to the mediation request.
        val requestInfo: MediationSplashRequestInfo =
            object : MediationSplashRequestInfo("pangle", slotId, appId, "") {}

        val serviceWidth = DensityUtils.getScreenWidth(activity) //屏幕宽频 单位 px
        // The requested height is the screen height plus 90 px.
        val serviceHeight = DensityUtils.getScreenHeight(activity) + 90 // 屏幕高度单位px

        // The slot is built unmuted at full volume, with bid notification and splash preload
        // enabled.
        val adSlot = AdSlot.Builder().setCodeId(AdIdProvider.getCodeId()).setImageAcceptedSize(serviceWidth, serviceHeight)
            .setMediationAdSlot(
                MediationAdSlot.Builder().setMuted(false).setVolume(1.0f).setBidNotify(true).setSplashPreLoad(true)
                    .setMediationSplashRequestInfo(requestInfo).build()
            ).build()

        // 15000 ms is passed as the load timeout.
        adNative?.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                // A failed preload leaves the ad on screen alone.
                if (splashView?.isShown != true) destroyAd()
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                // Every render replaces splashAd, but savedSplashAd is filled only when it is
                // empty.
                splashAd = ad
                loadSuccess = true
                adShowing = true
                if (savedSplashAd == null) {
                    savedSplashAd = splashAd
                }
                // KEY_TO_MAIN_ACTIVITY defaults to 1. Example: a value of 1 with the store switch
                // off, or 0 with all ads closed, calls destroyAd and returns before the
                // pending-show path below.
                val toMainActivity = SpHelper.getInt("KEY_TO_MAIN_ACTIVITY", 1)
                if (toMainActivity == 1 && !AdSwitchConfig.config.isStoreKpSwitch()) {
                    destroyAd()
                    return
                } else if (toMainActivity == 0 && AdManager.getInstance().isCloseAllAd) {
                    destroyAd()
                    Log.e(tag, "onSplashAdLoadSuccess startHomeActivity isCloseAllAd true")
                    return
                } else if (activity != null && !AdManager.getInstance().isCloseAllAd) {
                    // Otherwise, when an activity is present and ads are not all closed, other ads
                    // are prepared and the SSP view may be shown.
                    AdPresenter2.prepareAd(activity!!)
                    val adView = AdSwitchConfig.config.isSsp_is_view()
                    if (adView) {
                        SspViewHelper.show(activity)
                    }
                }

                // Only logs the multi-bidding entries; the list falls back to empty when the
                // manager is absent, and null entries are skipped.
                val list: List<MediationAdEcpmInfo?> = splashAd?.mediationManager?.multiBiddingEcpm ?: ArrayList()
                for (mediationAdEcpmInfo in list) {
                    if (mediationAdEcpmInfo?.let {
                            Log.e(
                                tag, "多阶+client相关信息" + " AdNetworkPlatformId" + it.slotId + "  ReqBiddingType:" + it.reqBiddingType + "  PreEcpm:" + it.ecpm + "  LevelTag:" + it.levelTag + "  ErrorMsg:" + it.errorMsg
                            )
                        } == null) {
                        continue
                    }
                }


                // Runs only when a show is pending and a view was inflated, that is, after
                // showSplashAd took the load branch.
                if (loading && splashView != null) {
                    val isReady = splashAd != null && splashAd?.mediationManager != null && splashAd?.mediationManager?.isReady == true
                    if (isReady) {
                        loading = false
                        dismissDialog()
                        Log.e(tag, "加载新的广告成功：" + splashAd?.mediationManager?.isReady)
                        val containerRoot = AppManager.getInstance().currentActivity().window.decorView.findViewById<ViewGroup>(android.R.id.content)
                        // loadSuccess is now true and the ad is ready, so showSplashAd takes the
                        // direct branch, inflating and adding a new splashView.
                        showSplashAd()

                        // 移除旧的开屏视图
                        val iterator = containerRoot.iterator()
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (next is ConstraintLayout) {
                                iterator.remove()
                            }
                        }
                        containerRoot.addView(splashView)
                    }
                }
                Log.e(tag, "开屏 load splash ad success ------mTTSplashAd: $splashAd")
                AnalyticsTracker.getInstance().onEvent(activity, "count_splash_load_success", if (oldUser) "老" else "新")
            }


            override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd) {

            }

            /** 广告加载失败  */
            override fun onSplashLoadFail(csjAdError: CSJAdError?) {
                loadSuccess = false
                Log.e(tag, "开屏 load splash ad error : ${csjAdError?.code}, ${csjAdError?.msg} reTry = $maxRetry")
                // maxRetry starts at 2 and is never reset here, so across this presenter's
                // lifetime at most two failed loads are retried; after that every failure goes
                // straight to destroyAd, unless an ad is on screen.
                if (maxRetry > 0) {
                    maxRetry--
                    Log.e(tag, "开屏 onSplashAdLoadFail reload ... reTry = $maxRetry")
                    // Each retry issues a whole new request through loadAd, which resets adShown
                    // again.
                    loadAd()
                    AnalyticsTracker.getInstance().onEvent(activity, "count_splash_re_load", if (oldUser) "old" else "new", "" + maxRetry)
                } else {
                    // A failure while an ad is on screen leaves that ad alone.
                    if (splashView?.isShown != true) destroyAd()
                    AnalyticsTracker.getInstance().onEvent(activity, "count_splash_load_fail", if (oldUser) "老" else "新")
                }
            }
        }, 15000)
    }

    /**
     * ecpm 上报
     *
     * @param ecpmInfo ecpm
     * @param state    状态 show click
     */
    private fun reportAd(ecpmInfo: MediationAdEcpmInfo, state: String) {
        // The reporter is created on first use and reused afterwards.
        if (null == reporter) reporter = EcpmReporter()
        reporter?.report(ecpmInfo, "开屏", state, adName)
    }

    /**
     * Reached from init, after each show and from the 30-second timeout; each call counts in
     * initCount and starts a load.
     */
    private fun onInit() {
        // 初始化
        initCount ++
        loadAd()
    }
    companion object :
        SingletonHolder<InnerSplashPresenter, Activity>(::InnerSplashPresenter) {
        /**
         * Shared log tag for all messages from this presenter.
         */
        private const val tag: String = "InnerSplashPresenter"

    }

    /**
     * Construction stores the activity and starts loading at once, so an ad may be ready before
     * the first showRewardVideo, which replaces the stored activity.
     */
    init {
        this.activity = activity
        onInit()
    }
}
