/*
 * Hosts the home step page that HomeStepPresenter builds, and turns presenter callbacks and
 * EventBus events into reward dialogs, interstitial ads, sign-in steps, guide steps and withdraw
 * flows. Gold and reward dialogs go through one FIFO queue (addDialogToFifoShow), so only one is
 * on screen at a time, and the queue is held while instance state is saved. A withdraw is either
 * scene 1, driven by withdrawMoneyInfo from the money dialog, or scene 2, driven by currentTask
 * from a RecordTaskEvent. Bind, captcha and phone-verify callbacks clear the flag they satisfied
 * and call handleWithdrawInfo or processTaskWithdraw again, so a withdraw passes its checks one
 * per round. Launchers and the EventBus registration are set up in onCreate, presenters in
 * onCreateView, and all are released in onDestroy.
 */
package com.garrilix.walk.home.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.ralrolio.common_business.ninelottery_zfb.dialog.NineLotteryAnimDialog
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.ad.msdk.presenter.InterstitialAdHelper
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.TaskWithdrawSuccessDialog
import com.garrilix.cddn.signin.SignInHelper
import com.garrilix.cddn.viewmodel.HomeViewModel
import com.garrilix.common.app.AppManager
import com.garrilix.common.app.BaseApplication
import com.garrilix.common.base.BaseFragment
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BaiYuanListBean
import com.garrilix.common.bean.walk.BaiYuanTKEvent
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.EventTaskClick
import com.garrilix.common.bean.walk.GoldCloseEvent
import com.garrilix.common.bean.walk.HomeGuideEvent
import com.garrilix.common.bean.walk.HomeRewardVideoTaskEvent
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeViewPageEvent
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.LmkHongBaoDoubleEvent
import com.garrilix.common.bean.walk.MainGuideEvent
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.MoneyWithDrawEvent
import com.garrilix.common.bean.walk.NewHomeMainUserInfo
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.bean.walk.RewardVideoBean
import com.garrilix.common.bean.walk.ShowCountDownDialogEvent
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.bean.walk.YunDongEvent
import com.garrilix.common.bean.walk.withDrawSuccessEvent
import androidx.appcompat.app.AlertDialog
import com.garrilix.common.event.BackHomeShowCpEvent
import com.garrilix.common.event.BindZfbEvent
import com.garrilix.common.event.CalendarRemindSubsidyEvent
import com.garrilix.common.event.CloseMessageAuthEvent
import com.garrilix.common.event.ContinueEvent
import com.garrilix.common.event.GoldEvent
import com.garrilix.common.event.GoldSource
import com.garrilix.common.event.GuideNextEvent
import com.garrilix.common.event.GoldChangeEvent
import com.garrilix.common.event.HomeRandomEvent
import com.garrilix.common.event.HomeStatusEvent
import com.garrilix.common.event.RecordTaskEvent
import com.garrilix.common.event.ShowCpEvent
import com.garrilix.common.event.SignClickEvent
import com.garrilix.common.event.SignInEvent
import com.garrilix.common.event.TaskContinueEvent
import com.garrilix.common.event.WithdrawResultEvent
import com.garrilix.common.event.YiDunPhoneVerifyEvent
import com.garrilix.common.event.YiDunVerifyEvent
import com.garrilix.common.app.AppConfig
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DateUtil
import com.garrilix.common.utils.DialogUtils
import com.garrilix.common.utils.MoneyFormatUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.ToastUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.auth.activity.MessageAuthActivity
import com.garrilix.walk.dialog.AtmWithDrawAddKFDialogFragment
import com.garrilix.walk.dialog.BaseDialogFragment
import com.garrilix.walk.dialog.ChargeRewardHintDialog
import com.garrilix.walk.dialog.CountDownDialogFragment
import com.garrilix.walk.dialog.GoldDialogFragment
import com.garrilix.walk.dialog.HelpDialogFragment
import com.garrilix.walk.dialog.HomeFloatDialogFragment
import com.garrilix.walk.dialog.HomeRtaWithdrawDialog
import com.garrilix.walk.dialog.MoneyWithdrawDialogFragment
import com.garrilix.walk.dialog.NewBYHongBaoDialogFragment
import com.garrilix.walk.dialog.NewLmkGoldResultDialogFragment
import com.garrilix.walk.dialog.NewLmkHongbaoDialogFragment
import com.garrilix.walk.dialog.NewWithdrawSuccessDialog
import com.garrilix.walk.dialog.NewYunDongRedDialogFragment
import com.garrilix.walk.dialog.QueueDialogFragment
import com.garrilix.walk.dialog.HomeGoldAnimContent
import com.garrilix.walk.dialog.RandomTxGoldDialog
import com.garrilix.walk.dialog.RedPackAnswerDialogFragment
import com.garrilix.walk.dialog.ShowGoldDialogFragment
import com.garrilix.walk.dialog.TxGuideDialogFragment
import com.garrilix.walk.dialog.WithdrawSelectDialogFragment
import com.garrilix.walk.guide.GuideHomeHelper
import com.garrilix.walk.guide.GuideMainUtils
import com.garrilix.answer.fragment.UserWalletFragment
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.activity.InnerSplashActivityNew
import com.garrilix.walk.home.model.FloatingHbModel
import com.garrilix.walk.home.model.HomeRewardVideoModel
import com.garrilix.walk.home.presenter.HomeRandomTxHelper
import com.garrilix.walk.home.presenter.HomeStepPresenter
import com.garrilix.walk.home.presenter.HongBaoTxPresenter
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.redenveloprain.activity.RedHomeActivity
import com.garrilix.common.utils.BatteryUtils
import com.garrilix.walk.utils.PermissionHelper
import unnamed.TimeFormatUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityUtils
import unnamed.AppConfigPresenter
import unnamed.AdSwitchConfig
import unnamed.DataListener
import unnamed.DataRequestListener
import unnamed.DensityUtil
import unnamed.FloatDialogListener
import unnamed.FragmentBackBus
import unnamed.GoldRequestListener
import unnamed.JsonUtils
import unnamed.MainThreadHelper
import unnamed.HomeDialogListener
import unnamed.HomeSelectEvent
import unnamed.HomeViewListener
import unnamed.InterAdListener
import unnamed.AppLogger
import unnamed.OneKeyLoginListener
import unnamed.PageStateHelper
import com.lxj.xpopup.interfaces.SimpleCallback
import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.DelayedTask
import unnamed.SingleClick
import unnamed.SpHelper
import unnamed.AnalyticsTracker
import unnamed.UserInfoHelper
import unnamed.WxBindListener
import unnamed.WechatLoginPresenter
import com.common.withdraw.util.YiDunAuthUtil
import unnamed.ZfbBindListener
import unnamed.ZfbHelper
import java.util.LinkedList
import java.util.Queue

class NewHomeStepFragment : BaseFragment(), DataRequestListener<Long>, HomeViewListener, WxBindListener,
    GoldRequestListener, ZfbBindListener, OneKeyLoginListener, HomeDialogListener {
    private val logTag = "HomeStepFragment"
    /**
     * Becomes true the first time checkFloatHb finishes its coupon step; from then on, closing the
     * launch interstitial only advances the guide instead of re-running the sign-pop and home
     * flow, and the coupon callback receives false.
     */
    private var isCouponShown = false
    /**
     * Set when an interstitial closes (tryShowInterstitial, showInterstitialThenRun,
     * showInterstitialAdById); onVisible shows the nine lottery only while this is still false.
     */
    private var isAdClosed = false
    /**
     * Together with zfbBindScene, decides whether onAppConfigResult tries the nine lottery;
     * onBindZfb clears it for the withdraw and sign-in bind scenes, so those binds do not end in a
     * lottery popup.
     */
    private var canShowNineLottery = true
    /**
     * Built lazily by withdraw() and reused afterwards; Wx bind codes and phone-verify results
     * tagged "HongBaoTxPresenter" are routed to it.
     */
    private var hongBaoTxPresenter: HongBaoTxPresenter? = null

    //点击提现的成功回调场景
    // 1 提现红包  2 任务领取红包  3 每日提现领现金豆
    private var withdrawScene = -1
    /**
     * Read only when the cddn_ad_cdymcqpgg config is 2, where it limits the launch interstitial to
     * one showing for this fragment instance.
     */
    private var isAdShown = false // 当前页面是否显示过插屏

    /**
     * Null until onCreateView has built homePresenter, and null while the step view has no user
     * info yet; every binding and switch check in this class reads through it.
     */
    private fun getMainUserInfo(): NewHomeMainUserInfo? {
        return homePresenter?.getStepView()?.getUserInfo()
    }

    /**
     * Resumes the interrupted withdraw once Wx is bound. Scene 1 marks the money info as bound and
     * re-enters handleWithdrawInfo, or opens the wallet page when there is no money info. Scene 2
     * patches the cached user info so processTaskWithdraw passes its bind check. Scene 3 comes
     * from the withdraw guide and opens the wallet page. showTxGuideDialog also calls this with
     * null when Wx is already bound.
     */
    override fun onBindWxSuccess(bean: WechatBean?) {
        if (isBlocked()) {
            return
        }
        // This is the same object processTaskWithdraw reads, so writing isBind_wx into it changes
        // which branch the next processTaskWithdraw call takes.
        val userInfo = getMainUserInfo()?.data
        when (withdrawScene) {
            1 -> {
                withdrawMoneyInfo?.let {
                    it.isBind_wx = true
                    handleWithdrawInfo(withdrawMoneyInfo)
                } ?: kotlin.run {
                    startAtmWithdraw(false)
                }
            }
            2 -> {
                if (currentTask == null) {
                    return
                }
                userInfo?.isBind_wx = true
                Log.d(logTag, "day withdraw bindSuccess 222")
                processTaskWithdraw(currentTask)
            }
            3 -> {
                // 每日提现
                withdrawScene = -1
                userInfo?.isBind_wx = true
                startAtmWithdraw(false)
            }
        }
    }

    /**
     * Only shows a toast and then falls back: scene 1 offers the random withdraw dialog, scene 2
     * advances the guide, and scene 3 stops after the toast.
     */
    override fun onBindWxFail(errMsg: String) {
        if (isBlocked()) {
            return
        }
        ToastUtils.show("绑定微信失败，请稍后再试！")
        when (withdrawScene) {
            1 -> {
                tryShowRandomTxDialog()
            }
            2 -> {
                postGuideEventIfVisible()
            }
        }
    }

    /**
     * The popup is built once and reused; its action opens InnerSplashActivityNew with EXTRA_TYPE
     * 10. The isShow check stops a second show on top of the first.
     */
    override fun showRandomTxRewardDialog() {
        if (randomTxRewardPopup == null) {
            val popup = XPopup.Builder(activity)
            val dialog = RandomTxGoldDialog(activity!!) {
                val intent = Intent(activity, InnerSplashActivityNew::class.java)
                intent.putExtra(InnerSplashActivityNew.EXTRA_TYPE, 10)
                activity!!.startActivity(intent)
            }
            popup.asCustom(dialog)
            randomTxRewardPopup = dialog
        }
        if (!randomTxRewardPopup!!.isShow) {
            randomTxRewardPopup!!.show()
        }
    }

    /**
     * Registers the activity-result launchers here, before the fragment is started, as the
     * Activity Result API requires. It also starts the app-config request, whose answer arrives in
     * onAppConfigResult, and observes the sign-in LiveData through initObserver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adHelper = AppConfigPresenter(this)
        // Paired with GuideHomeHelper.onAppConfigAnswered in onAppConfigResult, which brackets the
        // config request for the guide helper.
        GuideHomeHelper.onAppConfigRequested()
        adHelper?.requestAppConfig()
        initObserver()
        canShowNineLottery = true
        view?.postDelayed({
            initImmersionBar()
        }, 2000L)
        EventBus.getDefault().register(this)

        // Result code 3 from the wallet page marks the home guide as seen and either advances the
        // guide or tries the launch interstitial. Any other code goes to checkGuideFlow, which may
        // first show the limited-activity dialog.
        atmWithdrawLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 3) {
                    SpHelper.put("KEY_WALK_HOME_SHOW_GUIDE", true)
                    if (GuideMainUtils.isGuideMode()) {
                        EventBus.getDefault().post(GuideNextEvent(true))
                    } else {
                        tryShowInterstitial()
                    }
                } else {
                    checkGuideFlow()
                }
            }

        // Used by checkGuideFlow for the limited-activity page; on return it only advances the
        // guide, and only in guide mode.
        guideLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (GuideMainUtils.isGuideMode()) {
                    EventBus.getDefault().post(GuideNextEvent(true))
                }
            }

        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                // 不管权限结果如何都继续处理
                hongBaoTxPresenter?.requestWithdraw()
            }
        homePresenter?.changeStatus()
    }

    /**
     * Builds every activity-bound helper here because they need the host activity; the presenter's
     * root view is added into fragment_root. With no activity attached, no view is returned and
     * the presenters stay null, so the many "homePresenter?." calls elsewhere do nothing.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val fragmentActivity = getActivity()
        // Fills the private activity field, which shadows Fragment.getActivity() for every plain
        // "activity" read in this class; calls written as getActivity() still go to the fragment.
        activity = fragmentActivity
        if (fragmentActivity != null) {
            val rootView =
                inflater.inflate(R.layout.home_main_fragment, container, false)
            val fragment_root = rootView.findViewById<FrameLayout>(R.id.fragment_root)
            // The shared singleton helpers are bound to this fragment here and released again in
            // onDestroy.
            signInHelper.initPermission(fragmentActivity, this)
            randomTxHelper.registerPermissionLaunchers(fragmentActivity, this)
            // The fragment itself is passed in several listener roles, so the presenter's results
            // come back through the overrides in this class (showGold, onGoldRequestSuccess,
            // showMoneyWithdrawDialog and others).
            homePresenter = HomeStepPresenter(fragmentActivity, this, this, this)
            bindPresenter = WechatLoginPresenter(fragmentActivity, this)
            withdrawHelper = ZfbHelper(fragmentActivity, this)
            AppLogger.d("HomeStepView", "onCreateView--")
            // The presenter's onCreate runs before its root view is read and attached.
            homePresenter!!.onCreate(savedInstanceState)
            YiDunAuthUtil.getInstance().init(activity!!) {}
            val view = homePresenter?.getRootView()

            view?.let { fragment_root.addView(it) }
            // tryShowInterstitial and showInterstitialThenRun check this helper for null;
            // showInterstitialAdById uses it with !!.
            interstitialAdPresenter = InterstitialAdHelper.create(fragmentActivity)
            return rootView
        }
        return null
    }

    /**
     * Unregisters from EventBus, the counterpart of the register in onCreate, and releases the
     * guide, random-withdraw and sign-in singletons this fragment was bound to.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        homePresenter?.onDestroy()
        activity?.let { GuideHomeHelper.getInstance(it).release() }
        randomTxHelper.unregister()
        signInHelper.release()
    }

    /**
     * Only logs, for request type 2 with a positive value; a null value counts as 0 and nothing
     * else changes.
     */
    override fun onDataLoaded(data: Long?, type: Int) {
        if (type == 2 && (data ?: 0L) > 0L) {
            AppLogger.i(logTag, "requestType REQUEST_AUTO")
            return
        }
    }

    /**
     * needsHomeRefresh is raised so the next onResume or onVisible sends "homepg_ready" again;
     * isResumed = false stops the charge-limit toast in onGoldRequestSuccess while paused.
     */
    override fun onPause() {
        isResumed = false
        AppLogger.d(logTag, "onPause")
        super.onPause()
        needsHomeRefresh = true
        AnalyticsTracker.getInstance().onPageEnd(null, "homepage_view")
    }

    /**
     * Scene 1 marks the money info as Zfb-bound and re-enters handleWithdrawInfo. Scene 2 patches
     * the cached user info and re-runs processTaskWithdraw. Other scenes only see the toast.
     */
    override fun onBindZfbSuccess() {
        if (isBlocked()) {
            return
        }
        ToastUtils.show("绑定支付宝成功")
        when (withdrawScene) {
            1 -> {
                withdrawMoneyInfo?.let {
                    it.isBind_ali = true
                    handleWithdrawInfo(withdrawMoneyInfo)
                } ?: kotlin.run {
                    return
                }
            }
            2 -> {
                if (currentTask == null) {
                    return
                }
                val userInfo = getMainUserInfo()?.data
                userInfo?.isBind_ali = true
                Log.d(logTag, "day withdraw bindZfbSuccess  333")
                processTaskWithdraw(currentTask)
            }
        }
    }

    /**
     * Clears isSavedState first, then calls addDialogToFifoShow(null), so a dialog queued while
     * state was saved is shown now.
     */
    override fun onResume() {
        super.onResume()
        homePresenter?.onResume()
        isSavedState = false
        addDialogToFifoShow(null)
        AppLogger.d(logTag, "onResume")
        initImmersionBar()
        val time = System.currentTimeMillis()
        // 未参加白嫖并且开启定时器 并且时间超过30分钟
        val isBaiyuanJoin = getMainUserInfo()?.data?.isBaiyuan_is_join ?: false
        if (!isBaiyuanJoin) {
            val isBaiyuanFinish = getMainUserInfo()?.data?.isBaiyuan_is_finish ?: false
            // A lastBaiYuanTime of -1 means the timer is off (see onBaiYuanTKEvent). For example,
            // a timer started at 10:00 and a resume at 10:31 give 31 min ≥ 30 min, so the bai yuan
            // data is requested again; a resume at 10:20 does nothing.
            if (!isBaiyuanFinish && (lastBaiYuanTime != -1L) && (time - lastBaiYuanTime) >= 30 * 60 * 1000) {
                homePresenter?.requestBaiYuan()
            }
        }
        // Runs once per pause: onPause and onInvisible raise the flag, and it is consumed only
        // while the home tab is the selected one.
        if (needsHomeRefresh && isPageVisible) {
            needsHomeRefresh = false // 重置标志
            AnalyticsTracker.getInstance().onEvent(BaseApplication.instance, "homepg_ready")
            GuideMainUtils.setNeedResume(true)
            if (GuideMainUtils.isGuideMode() && GuideMainUtils.isNeedResume()) {
                GuideMainUtils.setNeedResume(false)
                // Re-checks isBlocked inside the delayed task because the page can become invalid
                // within the 500 ms.
                MainThreadHelper.postDelayed(object : DelayedTask {
                    override fun run() {
                        if (isBlocked()) {
                            return
                        }
                        EventBus.getDefault().post(MainGuideEvent(0, "页面重新可见时"))
                    }
                }, 500)
            }
        }
        // Paired with onPageEnd in onPause so the analytics page span covers one resume.
        AnalyticsTracker.getInstance().onPageStart(null, "homepage_view")
        isResumed = true
    }

    override fun onStart() {
        super.onStart()
        homePresenter?.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * A non-empty value makes an "ad" GoldEvent call requestTaskComplete instead of showing the
     * gold dialog; onGoldRequestSuccess sets it back to "".
     */
    private var pendingAdKey: String? = null

    /**
     * pfhb_type 1 opens the float red-pack dialog, any other value (or no user info) opens the
     * answer dialog. Setting isFloatHbClicked first makes the float dialog's close reload page
     * data instead of running the coupon callback.
     */
    @SingleClick
    override fun clickFloatHb() {
        isFloatHbClicked = true
        val data = homePresenter?.getStepView()?.getUserInfo()?.data
        if (data?.pfhb_type == 1) {
            checkFloatHb()
        } else {
            showRedPackAnswerDialog()
        }
    }

    /**
     * True between onSaveInstanceState and onViewStateRestored or onResume. While set,
     * addDialogToFifoShow only enqueues, because a DialogFragment committed after state is saved
     * raises IllegalStateException.
     */
    private var isSavedState = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isSavedState = true
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        isSavedState = false
    }

    /**
     * Each of the four back-press buses shows an interstitial when its page returns here. The
     * shared rule: when the matching config flag equals 1 and the stored timestamp is from today,
     * nothing is shown; otherwise today's time is stored and the ad is shown. For example, with
     * flag 1 and a timestamp from yesterday, the ad shows and today is stored, so a second return
     * the same day is skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed; a
        // missing ad_cddn_list config skips the ad entirely.
        FragmentBackBus.hbyBack.observe(viewLifecycleOwner, Observer {
            // 接收到事件时的处理逻辑
            if (it) {
                if (isBlocked()) {
                    return@Observer
                }
                val hbyFragmentBackAd = SpHelper.getLong("hbyFragmentBackAd", 0L)
                var adConfig =
                    AdSwitchConfig.config.ad_cddn_list ?: return@Observer
                // The empty branch is the "already shown today" case; only the else branch stores
                // the time and shows ad 10174.
                if (adConfig.cddn_ad_cxshbyymfhsy == 1 && hbyFragmentBackAd != 0L && TimeFormatUtils.isToday(
                        hbyFragmentBackAd
                    )
                ) {
                } else {
                    SpHelper.put("hbyFragmentBackAd", System.currentTimeMillis())
                    showInterstitialAdById(10174)
                }
            }
        })

        FragmentBackBus.xjcjBack.observe(viewLifecycleOwner, Observer {
            if (it) {
                if (isBlocked()) {
                    return@Observer
                }
                val xjcjFragmentBackAd = SpHelper.getLong("xjcjFragmentBackAd", 0L)
                var adConfig = AdSwitchConfig.config.ad_cddn_list ?: return@Observer
                if (adConfig.cddn_ad_ccxjdjymfhcdy == 1 && xjcjFragmentBackAd != 0L && TimeFormatUtils.isToday(
                        xjcjFragmentBackAd
                    )
                ) {
                } else {
                    SpHelper.put("xjcjFragmentBackAd", System.currentTimeMillis())
                    // This path alone waits 100 ms before showing ad 10173.
                    MainThreadHelper.postDelayed(object : DelayedTask {
                        override fun run() {
                            showInterstitialAdById(10173)
                        }
                    }, 100)
                }
            }
        })

        FragmentBackBus.hbqBack.observe(viewLifecycleOwner, Observer {
            if (it) {
                if (isBlocked()) {
                    return@Observer
                }
                val hbqFragmentBackAd = SpHelper.getLong("hbqFragmentBackAd", 0L)
                var adConfig =
                    AdSwitchConfig.config.ad_cddn_list ?: return@Observer
                if (adConfig.cddn_ad_ctchbqfhcdy == 1 && hbqFragmentBackAd != 0L && TimeFormatUtils.isToday(
                        hbqFragmentBackAd
                    )
                ) {
                } else {
                    SpHelper.put("hbqFragmentBackAd", System.currentTimeMillis())
                    showInterstitialAdById(10172)
                }
            }
        })

        FragmentBackBus.ttchbBack.observe(viewLifecycleOwner, Observer {
            if (it) {
                if (isBlocked()) {
                    return@Observer
                }
                val ttchbFragmentBackAd = SpHelper.getLong("ttchbFragmentBackAd", 0L)
                var adConfig =
                    AdSwitchConfig.config.ad_cddn_list ?: return@Observer
                if (adConfig.cddn_ad_cttchbymfhsy == 1 && ttchbFragmentBackAd != 0L && TimeFormatUtils.isToday(
                        ttchbFragmentBackAd
                    )
                ) {
                } else {
                    SpHelper.put("ttchbFragmentBackAd", System.currentTimeMillis())
                    showInterstitialAdById(10175)
                }
            }
        })
    }

    /**
     * Starts true so the first onResume or onVisible reports "homepg_ready"; onPause and
     * onInvisible raise it again.
     */
    private var needsHomeRefresh = true

    /**
     * Tells the presenter the page is selected, then, after 800 ms, reloads page data and resumes
     * any pending post-sign-in step. When ClickUtils.canShow refuses the "Visible" key, only the
     * presenter call and PageStateHelper run.
     */
    override fun onVisible() {
        PageStateHelper.onHomeVisible()
        homePresenter?.onPageSelected()
        if (!ClickUtils.canShow("Visible")) {
            return
        }
        AppLogger.d(logTag, "onVisible")

        // 延迟800ms后执行页面刷新逻辑
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                if (!isBlocked()) {
                    requestReloadPage(2)
                }
                // homeFlowPending is set by tryShowNineLottery when it pre-empted the home flow
                // before the coupon step; the flow continues here once the page is visible again
                // and the sign-in event came from home.
                if (isPageVisible && signInEvent?.isHome == true && homeFlowPending) {
                    homeFlowPending = false
                    handleHomeFlow(true)
                    return
                }
                // After the coupon step, the lottery is retried only when no interstitial has
                // closed yet.
                if (isPageVisible && isCouponShown && !isAdClosed) {
                    tryShowNineLottery()
                    isAdClosed = false
                }
            }
        }, 800L)
        initImmersionBar()
        EventBus.getDefault().post(HomeStatusEvent(1, 0))
        if (needsHomeRefresh && isPageVisible) {
            needsHomeRefresh = false // 重置标志
            AnalyticsTracker.getInstance().onEvent(BaseApplication.instance, "homepg_ready")
            if (GuideMainUtils.isGuideMode()) {
                val value = GuideMainUtils.isNeedResume()
                if (value) {
                    GuideMainUtils.setNeedResume(false)
                    MainThreadHelper.postDelayed(object : DelayedTask {
                        override fun run() {
                            if (isBlocked()) {
                                return
                            }
                            EventBus.getDefault()
                                .post(
                                    MainGuideEvent(0, "页面重新可见时")
                                )
                        }
                    }, 500)
                }
            }
        }
    }

    /**
     * Stops the presenter's floating widget and raises needsHomeRefresh so the next visible pass
     * reports and resumes the guide again.
     */
    override fun onInvisible() {
        AppLogger.d(logTag, "onInvisible")
        homePresenter?.stopFloatingWidget()
        needsHomeRefresh = true
    }

    private var isResumed = false
    /**
     * Whatever requestType is given, the call goes to homePresenter.loadPageData.
     */
    fun requestReloadPage(requestType: Int) {
        AppLogger.d("HomeStepView", "loadPageData--fragment")
        homePresenter?.loadPageData()
    }

    /**
     * Written by onGoldCloseEvent and read by handleGoldClose, which may run later, when the gold
     * animation dialog closes.
     */
    private var goldCloseEvent: GoldCloseEvent? = null // 保存GoldCloseEvent数据
    /**
     * Holds the last queued ShowGold dialog with position POSITION_HOME_MAIN, set in
     * closeDialogListener.
     */
    private var showGoldFragment: ShowGoldDialogFragment? = null
    private var lastGoldDialog: BaseDialogFragment? = null //上一次弹窗
    private var guideLauncher: ActivityResultLauncher<Intent>? = null
    private var atmWithdrawLauncher: ActivityResultLauncher<Intent>? = null
    private var withdrawMoneyInfo: HomeWithdrawMoneyInfo? = null
    /**
     * Step of the two-step task pay: onRecordTask sets 1, and onTaskWithdrawResult moves it to 2
     * after the first requestPay succeeds.
     */
    private var withdrawStep: Int? = 1
    // 提现过程中需要使用的参数
    private var withdrawType = -1
    private var withdrawRuleId = -1 // 提现规则id

    // dialog
    private var goldCloseCount = 0
    private var txGuideDialog: TxGuideDialogFragment? = null
    private var withdrawSelectDialog: WithdrawSelectDialogFragment? = null
    private var baiYuanHongBaoDialog: NewBYHongBaoDialogFragment? = null
    private var helpDialog: HelpDialogFragment? = null
    private var countDownDialog: CountDownDialogFragment? = null
    private var lmkHongbaoDialog: NewLmkHongbaoDialogFragment? = null
    /**
     * Makes checkSignPopFlow try the interstitial only on its first call, so the ad's close
     * callback, which calls checkSignPopFlow again, does not loop into another ad.
     */
    private var hasCheckedSignPop = false
    /**
     * The dialog the queue currently shows; null means the queue is free to show the next one.
     */
    private var currentDialog: BaseDialogFragment? = null
    /**
     * Dialogs waiting their turn, in arrival order; only addDialogToFifoShow polls it.
     */
    private val dialogQueue: Queue<BaseDialogFragment> = LinkedList<BaseDialogFragment>()

    /**
     * Set by onRecordTask, to null as well when the event has no bean; scene 2 of every withdraw
     * callback reads it.
     */
    private var currentTask: HomeTask.DataBean.ListBean? = null
    private var bindPresenter: WechatLoginPresenter? = null
    /**
     * Last SignInEvent received; its isHome feeds refreshHomeModel and the pending-flow check in
     * onVisible, and handleHomeFlow clears it.
     */
    private var signInEvent: SignInEvent? = null
    private var randomTxRewardPopup: BasePopupView? = null  //随机提现金币引导
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? =
        null
    private var withdrawHelper: ZfbHelper? = null
    private var interstitialAdPresenter: InterstitialAdHelper? = null
    private var adHelper: AppConfigPresenter? = null
    private var homePresenter: HomeStepPresenter? = null
    private var floatingHbModel: FloatingHbModel? = null
    /**
     * Built once in showCaptchaVerify; it reads withdrawScene when a callback fires, not when it
     * was built.
     */
    private var captchaListener: CaptchaListener? = null
    //签到后的首页流程
    private var homeFlowPending = false
    /**
     * continueSignIn acts only while this is non-null and clears it, so each stored value triggers
     * at most one sign-info request.
     */
    private var signInData: SignInDataHomeBean? = null
    /**
     * Set only by clickFloatHb; readable outside this class.
     */
    var isFloatHbClicked = false
        private set
    private val signInHelper: SignInHelper by lazy {
        return@lazy SignInHelper.instance
    }
    private val randomTxHelper: HomeRandomTxHelper by lazy {
        return@lazy HomeRandomTxHelper.instance
    }
    /**
     * SharedPreferences key counting rewarded charge-gold results, incremented in
     * onGoldRequestSuccess.
     */
    private val cddnTimesKey = "CDLJB_TIMES_KEY"

    private val homeViewModel: HomeViewModel by lazy {
        HomeViewModel()
    }

    /**
     * Every guard in this class that skips work once the page is no longer usable goes through
     * isPageInvalid, directly or through this.
     */
    private fun isBlocked(): Boolean {
        return isPageInvalid()
    }

    /**
     * Observes with the fragment as owner because it runs in onCreate, before any view exists.
     * Sign-in data requested by onSignClick or refreshHomeModel arrives here; the sign-in helper
     * shows it, and its finish callback continues with handleHomeFlow using the bean's isHomeFlow.
     */
    private fun initObserver() {
        homeViewModel.signInData.observe(this, Observer { bean ->
            if (!isPageInvalid() && bean != null) {
                signInHelper.showSignIn(activity, this, bean) {
                    handleHomeFlow(bean.isHomeFlow)
                }
            }
        })
    }

    /**
     * Follow-up after a gold dialog closes, chosen by the stored event's module. It runs directly
     * from onGoldCloseEvent when no gold was taken, or from the gold animation dialog's close when
     * gold was taken.
     */
    private fun handleGoldClose() {
        when (goldCloseEvent?.module) {
            "金币领取" -> {
                if (goldCloseEvent?.getGold == true) {
                    AppLogger.e("GoldCloseEvent", "金币领取")
                    val userInfo = getMainUserInfo()
                    if (userInfo?.data?.isFirst_tx_switch == true) {
                        //新手引导提现弹窗
                        val txGuideTime = SpHelper.getLong("KEY_TX_GUIDE_TIME", -1L)
                        // Once per day: a stored time of -1 (never) or one from an earlier day
                        // lets the withdraw guide show and stores now; a second gold pickup the
                        // same day skips it.
                        if (txGuideTime <= 0 || !TimeFormatUtils.isToday(txGuideTime)) {
                            SpHelper.put("KEY_TX_GUIDE_TIME", System.currentTimeMillis())
                            showTxGuideDialog()
                        }
                    }
                } else {
                    goldCloseCount++
                    val closeAdType = AdSwitchConfig.config.ad_cddn_list?.cddn_ad_gbcdymljbtc
                    when (closeAdType) {
                        1 -> {
                            // With config 1 the ad shows on even counts, so closes 1, 2, 3, 4 show
                            // it after the 2nd and 4th; config 2 shows it every time; any other
                            // value shows none.
                            if (goldCloseCount % 2 == 0) {
                                showInterstitialAdById(10171)
                            }
                        }
                        2 -> {
                            showInterstitialAdById(10171)
                        }
                    }
                }
            }
            "计步领取" -> {
                AppLogger.e("GoldCloseEvent", "计步领取")
                // Guide mode is excluded here; in guide mode, or without gold, the else branch
                // posts MainGuideEvent instead.
                if (goldCloseEvent?.getGold == true && !GuideMainUtils.isGuideMode()) {
                    // 新手引导阶段不再展示随机提现弹窗
                    val userInfo = getMainUserInfo()
                    if (userInfo?.data?.isSjtx_switch == true) {
                        // The same daily key KEY_EX_TX_HONG_BAO_TIME is used by the "零门槛红包领取"
                        // branch, so the random withdraw dialog and the bai yuan request share one
                        // slot per day.
                        val sjtxHongBaoTime =
                            SpHelper.getLong("KEY_EX_TX_HONG_BAO_TIME", -1L)
                        if (sjtxHongBaoTime <= 0 || !TimeFormatUtils.isToday(
                                sjtxHongBaoTime
                            )
                        ) {
                            SpHelper.put(
                                "KEY_EX_TX_HONG_BAO_TIME",
                                System.currentTimeMillis()
                            )
                            //展示随机提现红包
                            tryShowRandomTxDialog()
                        }
                    }
                } else {
                    EventBus.getDefault()
                        .post(MainGuideEvent(0, "计步领取"))
                }
            }
            "零门槛红包领取" -> {
                val sjtxHongBaoTime = SpHelper.getLong("KEY_EX_TX_HONG_BAO_TIME", -1L)
                val isBaiyuanJoin = getMainUserInfo()?.data?.isBaiyuan_is_join ?: false
                if (goldCloseEvent?.getGold == true) {
                    AppLogger.e("引导GoldCloseEvent22", "零门槛红包领取")
                    // 未参加白嫖
                    if (!isBaiyuanJoin && getMainUserInfo()?.data?.isBaiyuan_is_finish != true && !GuideMainUtils.isGuideMode() && (sjtxHongBaoTime <= 0 || !TimeFormatUtils.isToday(
                            sjtxHongBaoTime
                        ))
                    ) {
                        SpHelper.put("KEY_EX_TX_HONG_BAO_TIME", System.currentTimeMillis())
                        homePresenter?.requestBaiYuan()
                    } else {
                        Log.d("Guide 11", "")
                        EventBus.getDefault().post(GuideNextEvent(true))
                    }

                } else {
                    // Same test as above, but without gold the fallback posts MainGuideEvent
                    // instead of GuideNextEvent.
                    if (!isBaiyuanJoin && getMainUserInfo()?.data?.isBaiyuan_is_finish != true && !GuideMainUtils.isGuideMode() && (sjtxHongBaoTime <= 0 || !TimeFormatUtils.isToday(
                            sjtxHongBaoTime
                        ))
                    ) {
                        Log.d("Guide 55", "")
                        SpHelper.put(
                            "KEY_EX_TX_HONG_BAO_TIME",
                            System.currentTimeMillis()
                        )
                        homePresenter?.requestBaiYuan()
                    } else {
                        Log.d("Guide 22", "")
                        EventBus.getDefault()
                            .post(MainGuideEvent(0, "零门槛红包领取"))
                    }
                }
            }
        }
    }

    // region 提现引导相关
    private fun showTxGuideDialog() {
        // Shown at most once per ClickUtils "Guide" key pass; the instance is reused and not shown
        // again while already on screen.
        if (!ClickUtils.canShow("Guide")) {
            return
        }
        if (txGuideDialog == null) {
            txGuideDialog = TxGuideDialogFragment.newInstance()
        }
        if (!txGuideDialog!!.isShowing) {
            AppLogger.e("NewUserToAds ", "---提现引导弹窗---")
            SpHelper.put(
                "KEY_STEP_TX_DIALOG",
                DateUtil.getCurrentDate()
            )
            txGuideDialog!!.show(childFragmentManager, "TxGuideDialog")
            AnalyticsTracker.getInstance().onEvent(
                BaseApplication.instance, "count_show_tx_yd"
            )
        }
        // The listener is set on every call, after show, replacing the earlier one. Index 0 offers
        // the random withdraw dialog; index 1 goes through Wx binding with scene 3.
        txGuideDialog!!.setOnSelectListener { index ->
            when (index) {
                0 -> {
                    tryShowRandomTxDialog()
                }
                1 -> {
                    //需要判断账号是否绑定微信
                    if (AdSwitchConfig.config.userData != null && AdSwitchConfig.config.userData.bind_wx) {
                        withdrawScene = 3
                        onBindWxSuccess(null)
                    } else {
                        bindPresenter?.let {
                            withdrawScene = 3
                            it.startWxBind("${GoldEvent.POSITION_HOME}")
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region 随机提现红包弹窗
    private fun tryShowRandomTxDialog() {
        // 检查是否要重置计数器
        if (!DateUtil.isRecordToday(51) && SpHelper.getInt(
                "SHOW_RANDOM_TX_DIALOG_COUNT",
                0
            ) >= 2
        ) {
            SpHelper.put("SHOW_RANDOM_TX_DIALOG_COUNT", 0)
            SpHelper.put(
                "KEY_SHOW_RANDOM_TX",
                DateUtil.getCurrentDate()
            )
        }

        val userInfo = getMainUserInfo()?.data ?: return
        // At most two showings are allowed; with the switch off or a count of 2 or more, nothing
        // is shown. No user info also stops it.
        if (!userInfo.isSjtx_switch || SpHelper.getInt(
                "SHOW_RANDOM_TX_DIALOG_COUNT",
                0
            ) >= 2
        ) {
            return
        }

        // Posted on the view with a 400 ms delay; choosing in the dialog opens the wallet page
        // marked as coming from the random guide.
        view?.postDelayed({
            GuideHomeHelper.getInstance(activity!!).showRandomTxDialog {
                startAtmWithdraw(true)
            }
        }, 400L)
    }

    // endregion

    private var energyOverPopup: BasePopupView? = null

    /**
     * The popup is built once and reused. Its action shows a reward ad, and that request's
     * listener dismisses this popup.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showEnergyOverDialog() {
        if (energyOverPopup == null) {
            val popup = DialogUtils.getBuilder(getActivity()!!)
            popup.maxWidth(DensityUtils.getScreenWidth(getActivity()) - DensityUtil.dp2px(40))
            val dialog =
                EnergyOverDialog(getActivity()!!, null, null) {
                    val request = AdRequest(getActivity()!!, 5000)
                    request.setListener { energyOverPopup?.dismiss() }
                    BestInterFullRewardAdPresenter.getInstance(getActivity()!!)
                        .showAd(getActivity()!!, request.build(), AdCallback(request))
                }
            popup.asCustom(dialog)
            energyOverPopup = dialog
        }
        energyOverPopup?.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showWithdrawSuccess(bean: WithdrawResult?) {
        val popup = DialogUtils.getBuilder(getActivity()!!)
        popup.maxWidth((DensityUtils.getScreenWidth(getActivity()) - DensityUtil.dp2px(
            40
        )))
        popup.setPopupCallback(object : SimpleCallback() {
            override fun onDismiss(view: BasePopupView?) {
                if (GuideMainUtils.isGuideMode()) {
                    postGuideEventIfVisible()
                }
            }
        })
        val dialog =
            TaskWithdrawSuccessDialog(getActivity()!!, bean, {
                postGuideEventIfVisible()
            })
        popup.asCustom(dialog)
        dialog.show()
    }

    private var cashRedEnvelopeDialog: RedPackAnswerDialogFragment? = null
    private var yunDongRedDialog: NewYunDongRedDialogFragment? = null

    /**
     * Watching the video shows a reward ad at POSITION_FLOAT_HONG_BAO; when it pays, the
     * TaskContinueEvent it posts makes onContinueEvent call requestFloatingHb. Page data is
     * reloaded at once as well.
     */
    private fun showRedPackAnswerDialog() {
        if (ClickUtils.canShow("RedPack")) {
            if (cashRedEnvelopeDialog == null) {
                cashRedEnvelopeDialog = RedPackAnswerDialogFragment.newInstance()
            }
            if (!cashRedEnvelopeDialog!!.isShowing) {
                cashRedEnvelopeDialog!!.show(childFragmentManager, logTag)
            }
            cashRedEnvelopeDialog!!.setListener(object : RedPackAnswerDialogFragment.OnAnswerListener {
                override fun onWatchVideo() {
                    showRewardVideoAd(GoldEvent.POSITION_FLOAT_HONG_BAO)
                    homePresenter?.loadPageData()
                }

                override fun onClose() {}
            })
        }
    }

    /**
     * Shown only while the host activity is alive, the fragment is added and ClickUtils allows
     * "Dialog"; the instance is reused, and the callback is reattached on each call.
     */
    private fun showCountDownDialog(residueTime: Long, type: String) {
        val act = activity
        if (act != null && !act.isFinishing && !act.isDestroyed && isAdded && ClickUtils.canShow("Dialog")) {
            val dialog = countDownDialog
            if (dialog == null) {
                val newDialog = CountDownDialogFragment.newInstance()
                countDownDialog = newDialog
                newDialog?.showDialog(childFragmentManager, "CountDownFragment", residueTime, type)
            } else if (!dialog.isShowing) {
                countDownDialog!!.showDialog(childFragmentManager, "CountDownFragment", residueTime, type)
            }
            countDownDialog!!.setCallback(this)
        }
    }

    /**
     * The model is created on first use with a listener that ignores results once the page is
     * invalid; success turns the gold amount into a queued ShowGold dialog.
     */
    private fun requestFloatingHb() {
        if (floatingHbModel == null) {
            floatingHbModel = FloatingHbModel(object : GoldRequestListener {
                override fun onGoldRequestFail(errMsg: String) {
                    if (isPageInvalid()) {
                        return
                    }
                    AppLogger.d(logTag, "FloatingHbModel errMsg = $errMsg")
                }

                override fun onGoldRequestSuccess(goldBean: GoldBean, msg: String) {
                    if (isPageInvalid()) {
                        return
                    }
                    Log.e("devlog", "首页红包获取成功-goldBean:$goldBean")
                    Log.e("devlog", "首页红包获取成功:" + JsonUtils.toJson(goldBean))
                    Log.e("devlog", "首页红包获取成功-here:")
                    val gold = goldBean.gold
                    showShowGoldDialog(gold = "" + gold, did = goldBean.did)
                }
            })
        }
        floatingHbModel!!.requestGold()
    }

    /**
     * zfbBindScene is 0 until onBindZfb runs, so the config request from onCreate never leads to
     * the lottery; after a bind, the lottery is tried only if that bind was not a withdraw or
     * sign-in scene.
     */
    override fun onAppConfigResult(code: Int, msg: String?) {
        GuideHomeHelper.onAppConfigAnswered()
        AppLogger.e(logTag, "can_show_nine_lottery222  $zfbBindScene  $canShowNineLottery")
        if (zfbBindScene == 1 && canShowNineLottery) {
            tryShowNineLottery()
        }
    }

    override fun showGold(gold: String) {
        showShowGoldDialog(gold = "" + gold, did = "")
    }

    /**
     * The dialog's position decides what happens on close (closeDialogListener):
     * POSITION_HOME_SIGN tries the interstitial, POSITION_HOME_MAIN is kept in showGoldFragment.
     * Nothing is queued when the activity is gone, the fragment is detached, or ClickUtils refuses
     * "SignGold".
     */
    override fun showSignGold(gold: String, isRewardVideo: Boolean) {
        if (homePresenter != null) {
            val act = activity
            if (act != null && ActivityUtils.isActivityAlive(act) && isAdded && !isDetached
                && ClickUtils.canShow("SignGold")
            ) {
                if (PermissionHelper.hasPermission(activity!!)) {
                    val signTips = homePresenter!!.getStepView().getUserInfo()?.data?.isSign_tips == true
                    if (!signTips && isRewardVideo) {
                        val fragment: ShowGoldDialogFragment = ShowGoldDialogFragment.newInstance()
                        fragment.setSignData(gold, RefreshHomeEvent.POSITION_HOME_SIGN, false, "签到结果界面")
                        addDialogToFifoShow(fragment) //添加到队列
                        return
                    }
                }
                val fragment: ShowGoldDialogFragment =
                    ShowGoldDialogFragment.newInstance()
                fragment.setSignData(
                    gold,
                    if (isRewardVideo) RefreshHomeEvent.POSITION_HOME_SIGN else RefreshHomeEvent.POSITION_HOME_MAIN,
                    false, "签到结果界面"
                )
                addDialogToFifoShow(fragment) //添加到队列
            }
        }
    }

    /**
     * The "零门槛红包领取" message skips the ClickUtils check; the dialog's action starts the red-pack
     * withdraw.
     */
    private fun showLmkGoldResult(data: GoldBean, msg: String) {
        if (isBlocked()) {
            return
        }
        if (ClickUtils.canShow("ShowGold") || "零门槛红包领取" == msg) {
            val fragment = NewLmkGoldResultDialogFragment.newInstance()
            fragment.setGoldData(
                data,
                RefreshHomeEvent.POSITION_HOME_MAIN,
                msg
            )
            fragment.setListener {
                withdraw()
            }
            addDialogToFifoShow(fragment)
        }
    }

    /**
     * POSITION_MONEY_RED uses the lmk red-pack dialog, every other position the yun dong dialog;
     * each instance is reused and not shown again while visible.
     */
    private fun showYunDongRedDialog(taskId: String, position: Int) {
        if (isPageInvalid()) {
            return
        }
        if (ClickUtils.canShow("GoldDialog")) {
            if (YunDongEvent.POSITION_MONEY_RED == position) {
                if (lmkHongbaoDialog == null) {
                    lmkHongbaoDialog = NewLmkHongbaoDialogFragment.newInstance()
                }
                val dialog = lmkHongbaoDialog
                if (dialog != null && !dialog.isShowing) {
                    dialog.showWithTask(childFragmentManager, "NewLmkHongbaoDialogFragment", taskId, position)
                }
            } else {
                val dialog = yunDongRedDialog
                if (dialog == null) {
                    val newDialog = NewYunDongRedDialogFragment.newInstance()
                    yunDongRedDialog = newDialog
                    newDialog?.showDialog(childFragmentManager, "YunDongRedDialogFragment", taskId, position)
                } else if (!dialog.isShowing) {
                    yunDongRedDialog!!.showDialog(childFragmentManager, "YunDongRedDialogFragment", taskId, position)
                }
            }
        }
    }

    private var moneyWithdrawDialog: MoneyWithdrawDialogFragment? = null
    /**
     * Stores the info first, because the listener below reads the withdrawMoneyInfo field at click
     * time; the listener is attached only when the dialog is first created.
     */
    override fun showMoneyWithdrawDialog(rewardInfo: HomeWithdrawMoneyInfo?) {
        if (rewardInfo == null) {
            return
        }
        withdrawMoneyInfo = rewardInfo
        if (moneyWithdrawDialog == null) {
            moneyWithdrawDialog = MoneyWithdrawDialogFragment.newInstance()
            moneyWithdrawDialog?.setListener(object : MoneyWithdrawDialogFragment.OnWithdrawListener {
                override fun onWithdrawClick() {
                    AnalyticsTracker.getInstance().onEvent(
                        BaseApplication.instance, "hbtx_qbtx_click"
                    )
                    if (withdrawSelectDialog == null) {
                        withdrawSelectDialog = WithdrawSelectDialogFragment.newInstance()
                    }
                    if (withdrawSelectDialog?.isShowing != true) {
                        // The chosen index becomes txType (0 Wx, 1 Zfb in handleWithdrawInfo), and
                        // scene 1 is set so bind and verify callbacks resume this withdraw.
                        withdrawSelectDialog?.setOnSelectListener { index ->
                            if (withdrawMoneyInfo != null) {
                                withdrawMoneyInfo?.txType = index
                                withdrawScene = 1
                                handleWithdrawInfo(withdrawMoneyInfo)
                            }
                        }
                        withdrawSelectDialog?.showDialog(childFragmentManager, withdrawMoneyInfo)
                    }
                }

                override fun onRecordClick() {
                    if (activity != null) {
                        // Opens the wallet page with no result launcher, so returning does not run
                        // the guide handling.
                        BaseReplaceFragmentActivity.start(UserWalletFragment(), activity)
                    }
                }
            })
        }
        if (moneyWithdrawDialog?.isShowing != true) {
            moneyWithdrawDialog?.showDialog(childFragmentManager, withdrawMoneyInfo)
        }
    }

    /**
     * The wallet page's result comes back to atmWithdrawLauncher in onCreate; from_guide is always
     * true, and from_guide_random tells the page whether the random dialog started it.
     */
    private fun startAtmWithdraw(isFromGuideRandom: Boolean) {
        val intent = BaseReplaceFragmentActivity.createIntent(UserWalletFragment(), activity)
        intent.putExtra("from_guide", true)
        intent.putExtra("from_guide_random", isFromGuideRandom)
        atmWithdrawLauncher?.launch(intent)
        GuideMainUtils.setNeedResume(true)
    }

    /**
     * Built once. When the presenter reports type 0, READ_PHONE_STATE is checked: already granted
     * calls requestWithdraw directly, otherwise the permission launcher asks and its callback
     * calls requestWithdraw whatever the answer.
     */
    private fun withdraw() {
        if (hongBaoTxPresenter == null) {
            val act = activity!!
            hongBaoTxPresenter = HongBaoTxPresenter(act) { type: Int ->
                if (type == 0) {
                    val requestPermissions = ArrayList<String>()
                    if (ContextCompat.checkSelfPermission(
                            activity!!, Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermissions.add(Manifest.permission.READ_PHONE_STATE)
                    }
                    if (requestPermissions.size == 0) {
                        hongBaoTxPresenter?.requestWithdraw()
                    } else {
                        permissionLauncher?.launch(requestPermissions.toTypedArray())
                    }
                }
            }
        }
        hongBaoTxPresenter?.showWithdraw()
    }

    /**
     * The second argument is true only when a bean exists with jlsp_num equal to 1. A non-empty
     * money string shows the success dialog and reloads when it closes; an empty one only reloads.
     */
    override fun showRtaDialog(bean: MainHeaderTaskBean?) {
        val act = activity ?: return
        HomeRtaWithdrawDialog.show(
            act,
            bean?.let {
                return@let 1 == it.jlsp_num
            } ?: false,
            { money: String ->
                if (!TextUtils.isEmpty(money)) {
                    NewWithdrawSuccessDialog
                        .show(
                            activity!!,
                            money, 4, 0
                        ) { requestReloadPage(2) }
                } else {
                    requestReloadPage(2)
                }
            }
        ) { }
    }

    override fun onBindZfbFail(errMsg: String?) {
        if (isBlocked()) {
            return
        }
        postGuideEventIfVisible()
        ToastUtils.show("绑定支付宝失败，请稍后再试！")
    }

    /**
     * Picks the pay channel for a task withdraw or first sends the user to bind. Neither bound:
     * below 0.3 binds Zfb, otherwise Wx, and the bind callback re-enters here. Zfb unbound: below
     * 0.3 uses type 2 after a Zfb bind, otherwise type 1 and binds Wx if needed. Zfb bound: type
     * 2. For example, money 0.5 with Wx bound and Zfb not gives type 1 and goes on to pay. With no
     * user info both flags are null, so the else branch uses type 2.
     */
    private fun processTaskWithdraw(bean: HomeTask.DataBean.ListBean?) {
        if (bean == null) {
            return
        }
        withdrawType = -1
        val userInfo = getMainUserInfo()?.data
        val isBindAli = userInfo?.isBind_ali
        val isBindWeChat = getMainUserInfo()?.data?.isBind_wx
        val money = bean.money
        Log.d(
            logTag, "day withdraw onRecordTask 111   $isBindAli  $isBindWeChat  $money  ${
                Gson().toJson(
                    bean
                )
            }"
        )
        if (isBindAli == false && isBindWeChat == false) {
            // Splash is turned off before each bind or external page starts here.
            AppConfig.instance.setSplashEnabled(false)
            if (money < 0.3) {
                withdrawHelper?.startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW)
            } else {
                bindPresenter?.startWxBind(GoldEvent.POSITION_TASK_WITHDRAW.toString())
            }
            return
        }

        if (isBindAli == false) {
            if (money < 0.3) {
                withdrawType = 2
                AppConfig.instance.setSplashEnabled(false)
                withdrawHelper?.startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW)
                return
            }
            withdrawType = 1
            if (getMainUserInfo()?.data?.isBind_wx == false) {
                AppConfig.instance.setSplashEnabled(false)
                bindPresenter?.startWxBind(GoldEvent.POSITION_TASK_WITHDRAW.toString())
                return
            }
        } else {
            withdrawType = 2
        }
        Log.d(
            logTag, "day withdraw onRecordTask 101010   $isBindAli  $isBindWeChat  $money"
        )
        // 走提现流程
        if (bean.is_verify_phone) {
            // A phone verify runs before any pay; its success event clears is_verify_phone and
            // calls this method again.
            requestPhoneVerify()
        } else {
            withdrawRuleId = bean.rule_id
            Log.d(
                "每次任务提现", "$withdrawType  $withdrawStep  $withdrawRuleId  ${bean.money}"
            )
            // Step 1 is sent first; onTaskWithdrawResult raises the step to 2 and sends the second
            // pay request.
            homePresenter?.requestPay(
                withdrawType.toString(),
                withdrawStep.toString(),
                withdrawRuleId.toString(), bean.money.toString()
            )
        }
    }

    /**
     * Checks run in a fixed order: binding for the chosen txType, then captcha, then phone, then
     * cash-out. Each check that fails starts its step and returns; that step's success clears its
     * flag and calls this again. For example, txType 1 with Zfb bound, captcha needed and phone
     * needed runs captcha, then phone, then cash-out, one step per round.
     */
    private fun handleWithdrawInfo(info: HomeWithdrawMoneyInfo?) {
        if (info == null) {
            return
        }
        when (info.txType) {
            // 微信提现
            0 -> {
                if (!info.isBind_wx) {
                    AppConfig.instance.setSplashEnabled(false)
                    bindPresenter?.startWxBind("${GoldEvent.POSITION_HOME}")
                    return
                }
            }
            // 支付宝提现
            1 -> {
                if (!info.isBind_ali) {
                    AppConfig.instance.setSplashEnabled(false)
                    withdrawHelper?.startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW)
                    return
                }
            }
        }
        // The captcha check comes before the phone check, so both flags are cleared in turn before
        // cash-out.
        if (info.isIs_verify_captcha) {
            showCaptchaVerify()
            return
        }
        if (info.isIs_verify_phone) {
            requestPhoneVerify()
            return
        }
        // The select dialog is dismissed before cash-out; txType 0 is sent as "1", any other as
        // "2".
        withdrawSelectDialog?.dismiss()
        // 直接提交提现
        homePresenter?.requestCashOut(
            info.money.toString(), if (info.txType == 0) "1" else "2"
        )
    }

    // region 验证相关
    private fun requestPhoneVerify() {
        // With READ_PHONE_STATE missing, the fragment's own permission request uses code 1000, and
        // onRequestPermissionsResult starts the same verification whatever the user answered.
        val requestPermissions = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(
                activity!!, Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (requestPermissions.size == 0) {
            YiDunAuthUtil.getInstance()
                .startVerifyPhone { token: String, accessToken: String ->
                    if (token.isNotEmpty() && accessToken.isNotEmpty()) {
                        oneKeyLogin(token, accessToken)
                    } else {
                        toMessageAuth("", "")
                    }
                }

        } else {
            requestPermissions(
                requestPermissions.toTypedArray(), 1000
            )
        }
    }

    /**
     * The captcha listener is built once and reads withdrawScene when its callbacks fire. A
     * non-empty validate result is submitted with the scene's captcha id; an empty one asks the
     * presenter for a new verify. With no captcha id, as in any scene other than 1 or 2, no
     * captcha is started.
     */
    private fun showCaptchaVerify() {
        AppConfig.instance.setSplashEnabled(false)
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onClose(closeType: Captcha.CloseType) {
                    AppLogger.e(logTag, "Guide 8874 onClose 用户关闭验证码 ")
                    // Every close type advances the guide; the branches below differ only in their
                    // log lines.
                    postGuideEventIfVisible()
                    if (closeType == Captcha.CloseType.USER_CLOSE) {
                        AppLogger.e(logTag, "YiDunVerify onClose 用户关闭验证码 ")
                    } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        AppLogger.e(logTag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                    } else if (closeType == Captcha.CloseType.TIP_CLOSE) {
                        AppLogger.e(logTag, "YiDunVerify onClose loading关闭")
                    }
                }

                override fun onError(code: Int, msg: String) {
                    AppLogger.e(logTag, "YiDunVerify code = $code msg = $msg")
                }

                override fun onReady() {
                    AppLogger.e(logTag, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    AppLogger.e(logTag, "YiDunVerify result = $result msg = $msg")
                    if (!TextUtils.isEmpty(validate)) {
                        AppLogger.e(logTag, "YiDunVerify 验证成功 ")
                        when (withdrawScene) {
                            1 -> {
                                val rewardInfo = withdrawMoneyInfo ?: return
                                homePresenter?.submitVerify(
                                    validate, rewardInfo.captcha_id.toString()
                                )
                            }
                            2 -> {
                                val bean = currentTask ?: return
                                homePresenter?.submitVerify(
                                    validate, bean.captcha_id ?: ""
                                )
                            }
                        }
                    } else {
                        AppLogger.e(logTag, "YiDunVerify 验证失败 ")
                        homePresenter?.requestVerify()
                    }
                }
            }
        }

        val captchaId: String? = when (withdrawScene) {
            1 -> withdrawMoneyInfo?.captcha_id
            2 -> currentTask?.captcha_id
            else -> ""
        }

        val isModeCaptcha = when (withdrawScene) {
            // MODE_CAPTCHA is chosen only when the scene's verify_mode string equals that enum's
            // name; any other value, or null, uses MODE_INTELLIGENT_NO_SENSE.
            1 -> CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == withdrawMoneyInfo?.verify_mode
            2 -> CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == currentTask?.verify_mode
            else -> false
        }

        if (!TextUtils.isEmpty(captchaId)) {
            AppLogger.e(
                logTag, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha"
            )
            val configuration: CaptchaConfiguration? =
                CaptchaConfiguration.Builder().captchaId(captchaId)
                    .mode(if (isModeCaptcha) CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                    .listener(captchaListener)
                    .timeout(10000L).debug(AppConfig.isDebug)
                    .build(activity)
            Captcha.getInstance().init(configuration).validate()
        }
    }

    // endregion

    // region 金币领取弹窗
    private fun showGoldDialog(type: String, taskId: String, pkgName: String) {
        // Queues a gold dialog for a GoldEvent. It passes pendingGoldTaskId, taken from the last
        // GoldEvent, as the record argument and the event's own taskId separately.
        Log.e(logTag, "showGoldDialog isVisible = $isPageVisible")
        val act = activity
        if (act == null || act.isFinishing || act.isDestroyed || !isAdded) {
            Log.e(logTag, "showGoldDialog return ")
            return
        }
        if (ClickUtils.canShow("GoldDialog")) {
            // Clearing currentDialog first means the queue call below does not wait for a dialog
            // it was already showing.
            currentDialog = null
            val fragment: GoldDialogFragment = GoldDialogFragment.newInstance()
            fragment.setData(
                type,
                pendingGoldTaskId,
                GoldEvent.POSITION_HOME,
                taskId,
                pkgName,
                RefreshHomeEvent.POSITION_HOME_MAIN,
                "运动界面弹窗"
            )

            addDialogToFifoShow(fragment) //添加到队列
        }
    }

    /**
     * Queues a ShowGold reward dialog; source, tips and isRewardAll have defaults, and a null
     * isRewardAll is sent as 0.
     */
    private fun showShowGoldDialog(
        gold: String,
        source: String? = "运动界面弹窗",
        did: String?,
        tips: String? = "",
        isRewardAll: Int? = 0
    ) {
        if (isBlocked()) {
            return
        }
        if (ClickUtils.canShow("ShowGold")) {
            val fragmentShowGold: ShowGoldDialogFragment =
                ShowGoldDialogFragment.newInstance()
            fragmentShowGold.setRewardData(
                gold,
                RefreshHomeEvent.POSITION_HOME_MAIN,
                false,
                source,
                did,
                tips,
                isRewardAll ?: 0,
                false
            )
            addDialogToFifoShow(fragmentShowGold) //添加到队列
        }
    }

    /**
     * Same as showShowGoldDialog but fills the dialog through setShouQiData with the qpgg value.
     */
    private fun showShouQiGoldDialog(
        gold: String,
        qpgg: String?,
        source: String?,
        did: String?
    ) {
        if (isBlocked()) {
            return
        }
        if (ClickUtils.canShow("ShowGold")) {
            val fragmentShowGold: ShowGoldDialogFragment =
                ShowGoldDialogFragment.newInstance()
            fragmentShowGold.setShouQiData(
                gold,
                RefreshHomeEvent.POSITION_HOME_MAIN,
                source,
                qpgg,
                did,
                false
            )
            addDialogToFifoShow(fragmentShowGold) //添加到队列
        }
    }

    /**
     * Shows a reward ad for a logical position; when ClickUtils refuses "Video", nothing happens
     * and no continue event is posted. pid defaults to "" and is carried into the continue event.
     */
    private fun showRewardVideoAd(logicPageIndex: Int, pid: String = "") {
        AppLogger.d(logTag, "--showVideoAd--调用激励视频")
        if (!ClickUtils.canShow("Video")) {
            return
        }
        val newPresenter = BestInterFullRewardAdPresenter.getInstance(requireActivity())
        val params = AdRequest(requireActivity(), 5000)
        params.setAdPosition(logicPageIndex, pid, "")
        // The paid video lets the task at its position go on (onContinueEvent).
        params.setListener { EventBus.getDefault().post(TaskContinueEvent(logicPageIndex, pid)) }
        newPresenter.showAd(requireActivity(), params.build(), AdCallback(params))
    }

    /**
     * 唤起金币动画弹窗
     */
    private fun showHomeGoldAnimDialog(formType: String, videoReason: Enum<GoldSource>) {
        // The lambda runs handleGoldClose when the animation finishes, so when gold was taken, the
        // module follow-up comes after the animation rather than when the gold dialog closes.
        val act = activity
        if (act == null || act.isFinishing || act.isDestroyed || !isAdded || isDetached) {
            return
        }
        val queueDialogFragment = QueueDialogFragment.newInstance()
        val param = {
            AppLogger.d(logTag, "gold anim $formType $videoReason")
            handleGoldClose()
        }
        queueDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen)
        queueDialogFragment.configure(HomeGoldAnimContent(formType, param), 1)
        queueDialogFragment.setCancelable(true)
        addDialogToFifoShow(queueDialogFragment)
    }

    //切换fifo队列显示
    fun addDialogToFifoShow(beFifoDialog: BaseDialogFragment?) {
        if (beFifoDialog != null) {
            dialogQueue.offer(beFifoDialog) //添加到队列
            AppLogger.e(logTag, "加入队列 size = ${dialogQueue.size}")
        }
        AppLogger.e(
            logTag,
            "addDialogToFifoShow currentDialog = $currentDialog isOnSaveStatus = $isSavedState"
        )
        // && binds tighter than ||, so this reads as (current dialog showing) or (state saved).
        if (currentDialog != null && currentDialog!!.isShowing || isSavedState) return //队列里面有弹窗正在显示 不做自动显示
        currentDialog = dialogQueue.poll()
        AppLogger.e(logTag, "读取队列 size = ${dialogQueue.size}")
        // All branches attach the same close listener and show through childFragmentManager; the
        // type only changes the log line.
        when (currentDialog) {
            is GoldDialogFragment -> {
                currentDialog!!.setOnCloseListener {
                    //关闭弹窗监听
                    closeDialogListener()
                }
                AppLogger.e(logTag, "显示GoldDialogFragment弹窗")
                (currentDialog as GoldDialogFragment).show(
                    childFragmentManager, logTag
                )
            }
            is ShowGoldDialogFragment -> {
                currentDialog!!.setOnCloseListener {
                    //关闭弹窗监听
                    closeDialogListener()
                }
                AppLogger.e(logTag, "显示ShowGoldDialogFragment弹窗")
                (currentDialog as ShowGoldDialogFragment).show(childFragmentManager, logTag)
            }
            else -> {
                currentDialog?.let {
                    it.setOnCloseListener {
                        //关闭弹窗监听
                        closeDialogListener()
                    }
                    AppLogger.e(logTag, "显示${it::class.java.simpleName}弹窗")
                        it.show(childFragmentManager, logTag)
                }
            }
        }
    }

    //关闭弹窗监听
    private fun closeDialogListener() {
        if (currentDialog is ShowGoldDialogFragment) {
            lastGoldDialog = currentDialog
            AppLogger.e(
                logTag,
                "dialogFragment_info:" + (currentDialog as ShowGoldDialogFragment).type + "  " + (currentDialog as ShowGoldDialogFragment).position + "  " + (lastGoldDialog is ShowGoldDialogFragment)
            )
            if ((currentDialog as ShowGoldDialogFragment).position == RefreshHomeEvent.POSITION_HOME_SIGN) {
                tryShowInterstitial()
            } else if ((currentDialog as ShowGoldDialogFragment).position == RefreshHomeEvent.POSITION_HOME_MAIN) {
                showGoldFragment = (currentDialog as ShowGoldDialogFragment)
            } else if ("1" == (currentDialog as ShowGoldDialogFragment).fromType) {
                showInterstitialAd(24001)
            }
        }

        currentDialog = null
        addDialogToFifoShow(null)
        AppLogger.e(
            logTag,
            "关闭弹窗监听"
        )
        Log.d("GoldDialogFragment", "关闭弹窗监听")
    }

    private fun postRefreshHomeData() {
        // Waits 400 ms, then requests sign-in data; the result comes back through initObserver.
        view?.postDelayed({ refreshHomeModel() }, 400L)
    }

    private fun refreshHomeModel() {
        // A missing signInEvent counts as not-home.
        homeViewModel.requestSignIn(signInEvent?.isHome ?: false)
    }

    // endregion

    // region 签到中间弹框相关
    /**
     * 检查并处理签到中间弹框流程
     * @return true 表示已处理弹框，不需要继续后续流程
     */
    private fun checkSignPopFlow(): Boolean {
        // Only the first call tries the interstitial, and only when the guide has not been shown;
        // if the ad starts, its close or error re-enters through handleHomeFlow, and this check no
        // longer repeats the ad.
        if (!hasCheckedSignPop) {
            hasCheckedSignPop = true
            if (!GuideHomeHelper.guideShown) {
                if (tryShowInterstitial()) {
                    return true
                }
            }
        }
        // 检查用户信息中的签到弹框配置
        AppLogger.e(
            logTag, "home_flow_is_sign_pop:" + getMainUserInfo()?.data?.isSign_pop_switch
        )
        // With the sign-pop switch on, sign-in data is requested again and the caller stops its
        // own flow; with no user info the switch counts as off.
        val signPopSwitch = getMainUserInfo()?.data?.isSign_pop_switch ?: false
        if (signPopSwitch) {
            postRefreshHomeData()
            return true
        }
        return false
    }

    // endregion

    // region 插屏广告相关
    /**
     * 尝试显示插屏广告
     * @return true 表示已触发插屏广告展示，false 表示跳过
     */
    fun tryShowInterstitial(): Boolean {
        // Config value cddn_ad_cdymcqpgg decides: 1 means at most once per day, tracked by the
        // stored time; 2 means once per fragment instance through isAdShown; any other value, or a
        // missing config, never. For example, with 1 and a stored time from yesterday, the ad
        // shows and today is stored.
        if (!isBlocked() && interstitialAdPresenter != null) {
            val adConfig =
                AdSwitchConfig.config.ad_cddn_list
            val status = adConfig?.cddn_ad_cdymcqpgg ?: 0
            val remindOpenAppTime = SpHelper.getLong("cddn_ad_cdymcqpgg", 0L)
            val canShow = if (status == 1) {
                !(remindOpenAppTime != 0L && TimeFormatUtils.isToday(remindOpenAppTime))
            } else {
                status == 2 && !isAdShown
            }
            if (canShow) {
                SpHelper.put("cddn_ad_cdymcqpgg", System.currentTimeMillis())
                isAdShown = true
                AppLogger.e(
                    "NewUserToAds ", "---显示插屏广告---"
                )
                interstitialAdPresenter?.showAd(activity, 1001)
                interstitialAdPresenter?.setAdListener(object : InterAdListener() {
                    override fun onAdShow() {}

                    // Before the coupon step, a close continues with the sign-pop check and then
                    // the home flow; after it, only the guide is advanced.
                    override fun onAdClose() {
                        isAdClosed = true
                        if (!isCouponShown) {
                            if (!checkSignPopFlow()) {
                                handleHomeFlow(true)
                            }
                        } else {
                            if (GuideMainUtils.isGuideMode()) {
                                EventBus.getDefault().post(GuideNextEvent(true))
                            }
                        }
                        AnalyticsTracker.getInstance().onEvent(
                            BaseApplication.instance, "count_show_cp"
                        )
                    }

                    // An ad error continues the flow exactly as a close does, but without marking
                    // isAdClosed or counting the showing.
                    override fun onAdError() {
                        if (!isCouponShown) {
                            if (!checkSignPopFlow()) {
                                handleHomeFlow(true)
                            }
                        } else {
                            if (GuideMainUtils.isGuideMode()) {
                                EventBus.getDefault().post(GuideNextEvent(true))
                            }
                        }
                    }
                })
                return true
            }
        }
        return false
    }

    /**
     * 处理首页流程
     * @param isHomeFlow 是否为首页流程
     */
    private fun handleHomeFlow(isHomeFlow: Boolean?) {
        // Runs the post-sign-in flow: the nine lottery first, and if it shows, nothing else now
        // (onVisible may resume later). Otherwise, for a home flow, the home flags are cleared so
        // it runs once, the float red pack or coupon step follows, and on the first coupon pass
        // the charge hint appears while KEY_CHARGE_REWARD_HINT is still true, with its runnable
        // trying the interstitial.
        Log.e("devlog", "isHomeFlow:$isHomeFlow")
        // 尝试显示九宫格抽奖
        if (tryShowNineLottery()) {
            return
        }
        if (isHomeFlow == true) {
            signInEvent?.isHome = false
            homeViewModel.signInData.value?.isHomeFlow = false
            checkFloatHb { showCoupon ->
                if (showCoupon && SpHelper.getBoolean("KEY_CHARGE_REWARD_HINT", true)) {
                    showChargeRewardHint(Runnable {
                        tryShowInterstitial()
                    })
                }
            }
        }
    }

    private fun tryShowNineLottery(): Boolean {
        // Refused on any tab other than 0 of HomeActivity; otherwise it needs the
        // "is_start_app_show_nine_lottery" flag still false, the lottery switch on, and
        // HomeActivity as the current activity.
        val act = getActivity()
        if (act is HomeActivity) {
            if (act.currentTab != 0) {
                return false
            }
        }
        return if (!SpHelper.getBoolean("is_start_app_show_nine_lottery", false) && AdSwitchConfig.config.isZfbcxjdj_switch && ((AppManager.getInstance().currentActivity() is HomeActivity))) {
            // Before the coupon step, the skipped home flow is remembered so onVisible resumes it.
            if (!isCouponShown) {
                homeFlowPending = true
            }
            showNineLotteryAnim()
            true
        } else {
            false
        }
    }

    /**
     * 显示九宫格抽奖动画
     */
    private fun showNineLotteryAnim() {
        // The lottery popup cannot be closed by back press or an outside touch.
        if (!ClickUtils.canShow("Lottery")) {
            return
        }
        val popup = XPopup.Builder(getActivity())
        popup.dismissOnBackPressed(false)
        popup.dismissOnTouchOutside(false)
        val dialog = NineLotteryAnimDialog(requireActivity())
        popup.asCustom(dialog)
        dialog.show()
    }

    // endregion

    /**
     * 检查浮窗
     * @param callback 回调函数，参数为优惠券是否尚未显示过
     */
    private fun checkFloatHb(callback: ((Boolean) -> Unit)? = null) {
        // A float dialog is shown when an icon exists and pfhb_type is not 2. Without a clicked
        // float, its close calls the callback with !isCouponShown and then sets isCouponShown, so
        // only the first call receives true; a clicked float reloads page data instead. The
        // lottery is retried after every close. With no float, the callback runs at once under the
        // same rule.
        val pfhb_type = getMainUserInfo()?.data?.pfhb_type
        val pfhb_icon = getMainUserInfo()?.data?.pfhb_icon
        if (!TextUtils.isEmpty(pfhb_icon) && (pfhb_type == null || pfhb_type != 2)) {
            val fragment: HomeFloatDialogFragment =
                HomeFloatDialogFragment.newInstance()
            fragment.setFloatListener(object : FloatDialogListener() {
                override fun onClose() {
                    if (!isFloatHbClicked) {
                        callback?.invoke(!isCouponShown)
                        isCouponShown = true
                    } else {
                        homePresenter?.loadPageData()
                    }
                    tryShowNineLottery()
                }
            })
            fragment.showDialog(requireFragmentManager())
        } else {
            // 当前无浮层，触发后续操作
            callback?.invoke(!isCouponShown)
            isCouponShown = true
        }
    }

    /**
     * Shows only when the activity is alive, the fragment is added and ClickUtils allows "Dialog";
     * showing it sets KEY_CHARGE_REWARD_HINT to false, so handleHomeFlow offers it automatically
     * only once. A null runnable becomes an empty one.
     */
    private fun showChargeRewardHint(runnable: Runnable?) {
        val act = activity
        if (act != null && !act.isFinishing && !act.isDestroyed && isAdded) {
            val task = runnable ?: Runnable { }
            if (ClickUtils.canShow("Dialog")) {
                SpHelper.put("KEY_CHARGE_REWARD_HINT", false)
                val popup = XPopup.Builder(activity)
                popup.dismissOnBackPressed(false)
                popup.isDestroyOnDismiss(true)
                popup.dismissOnTouchOutside(false)
                popup.maxWidth(DensityUtils.getScreenWidth(activity))
                val dialog = ChargeRewardHintDialog(activity!!, task)
                popup.asCustom(dialog)
                dialog.show()
            }
        }
    }

    private fun postGuideEventIfVisible() {
        // Advances the guide only when the page is still valid and guide mode is on; otherwise it
        // does nothing.
        if (isBlocked()) {
            return
        }
        if (GuideMainUtils.isGuideMode()) {
            EventBus.getDefault().post(GuideNextEvent(true))
        }
    }

    /**
     * Runs onFinish after the ad closes or fails; when the page is blocked or no ad helper exists,
     * onFinish is not run at all. A successful show records today under KEY_STEP_CHAPING and
     * clears KEY_STEP_CHAPING_FIRST.
     */
    private fun showInterstitialThenRun(onFinish: Runnable) {
        if (isBlocked()) {
            return
        }
        if (interstitialAdPresenter == null) {
            return
        }
        interstitialAdPresenter!!.showAd(activity, 1001)
        interstitialAdPresenter!!.setAdListener(object : InterAdListener() {
            override fun onAdShow() {
                SpHelper.put(
                    "KEY_STEP_CHAPING", DateUtil.getCurrentDate()
                )
                SpHelper.put("KEY_STEP_CHAPING_FIRST", false)
            }

            override fun onAdClose() {
                isAdClosed = true
                AnalyticsTracker.getInstance().onEvent(
                    BaseApplication.instance, "count_show_cp"
                )
                onFinish.run()
            }

            override fun onAdError() {
                onFinish.run()
            }
        })
    }

    private fun openWeChat() {
        if (activity == null) {
            return
        }
        try {
            AppConfig.instance.setSplashEnabled(false)
            // A null launch intent is turned into ActivityNotFoundException so it lands in the
            // same catch and shows the not-installed toast.
            startActivity(activity!!.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") ?: throw ActivityNotFoundException())
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(
                "检查到您手机没有安装微信，请安装后使用该功能"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The share event is recorded whether or not the app opened.
        AnalyticsTracker.getInstance().onEvent(
            activity, "count_share"
        )
    }

    private fun showAddKfDialog(wechatAccount: String) {
        // Needs both the current withdraw info and user info; closing the dialog finishes the host
        // activity, and confirming opens WeChat.
        val homeData = getMainUserInfo()
        if (withdrawMoneyInfo != null && homeData != null) {
            val fragment = AtmWithDrawAddKFDialogFragment.newInstance()
            if (!fragment.isShowing) {
                val nickname = homeData.data?.nickname ?: ""
                val moneyInfo = withdrawMoneyInfo ?: return
                fragment.showDialog(
                    childFragmentManager, logTag,
                    MoneyFormatUtils.format(moneyInfo.money), nickname, wechatAccount
                )
            }
            fragment.setOnCloseListener {
                activity?.finish()
            }
            fragment.setOnConfirmListener {
                openWeChat()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showRiskDialog(msg: String?) {
        val dialog = AlertDialog.Builder(activity!!).create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val view = View.inflate(activity, R.layout.dialog_withdraw, null)
        val titleView = view.findViewById<TextView>(R.id.title)
        val msgView = view.findViewById<TextView>(R.id.tv_msg)
        val typeView = view.findViewById<ImageView>(R.id.iv_type)
        val closeView = view.findViewById<ImageView>(R.id.closeIv)
        val button = view.findViewById<Button>(R.id.three_bei_btn)
        titleView.visibility = View.VISIBLE
        titleView.text = "温馨提示"
        button.text = "退出App"
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        if (TextUtils.isEmpty(msg)) {
            msgView.text = "系统检测账号状态异常"
        } else {
            msgView.text = msg
        }
        typeView.setBackgroundResource(R.mipmap.tx_icon_remind)
        button.setBackgroundResource(R.drawable.bg_shape_896433_r30)
        button.setOnClickListener {
            dialog.dismiss()
            AppManager.getInstance().finishAll()
        }
        closeView.setOnClickListener {
            dialog.dismiss()
            AppManager.getInstance().finishAll()
        }
        dialog.setView(view)
        dialog.show()
    }

    private fun continueSignIn(type: Int) {
        // Requests sign info once for the stored signInData and then clears it, so a repeated
        // continue event does nothing; type does not change the path.
        if (signInData != null) {
            if (homePresenter != null) {
                homePresenter?.requestSignInfo()
                signInData = null
            }
        }
    }

    /**
     * 显示插屏广告
     * @param pid 广告位ID
     */
    private fun showInterstitialAd(pid: Int) {
        // Uses the single full-screen presenter rather than interstitialAdPresenter, and sets no
        // listener, so no home flow continues after it.
        val act = activity ?: return
        if (!ActivityUtils.isActivityAlive(act)) {
            return
        }
        InterFullSinglePresenter.getInstance(act)
            .showInterFullAd(pid, act)
    }

    private fun showInterstitialAdById(pid: Int) {
        // Fire-and-forget: close only marks isAdClosed and counts the showing, and errors are
        // ignored.
        interstitialAdPresenter!!.showAd(activity, pid)
        interstitialAdPresenter!!.setAdListener(object : InterAdListener() {
            override fun onAdClose() {
                isAdClosed = true
                AnalyticsTracker.getInstance().onEvent(BaseApplication.instance, "count_show_cp")
            }

            override fun onAdShow() {}

            override fun onAdError() {}
        })
    }

    private fun checkGuideFlow() {
        // bmCgStatus 1 opens the limited-activity dialog, whose return advances the guide through
        // guideLauncher; any other value matches the result-code-3 path of atmWithdrawLauncher.
        val isGuide = AdSwitchConfig.config?.userData?.bmCgStatus == 1
        if (isGuide) {
            if (activity != null) {
                GuideHomeHelper.getInstance(activity!!).showLimitedActivityDialog(guideLauncher)
            }
        } else {
            SpHelper.put("KEY_WALK_HOME_SHOW_GUIDE", true)
            if (GuideMainUtils.isGuideMode()) {
                EventBus.getDefault().post(GuideNextEvent(true))
            } else {
                tryShowInterstitial()
            }
        }
    }

    private var activity: FragmentActivity? = null
    private var isGuideShowing = false
    /**
     * 0 until the first onBindZfb, which sets it to 1 for good; onAppConfigResult reads it.
     */
    private var zfbBindScene = 0
    /**
     * Last user_money of an lmk red-pack result, with null read as 0.0.
     */
    private var userMoney: Double = 0.0
    /**
     * Once it holds "index_videoInstall", later GoldEvents no longer overwrite it or
     * pendingGoldTaskId.
     */
    private var goldEventType: String? = null

    private var pendingGoldTaskId: String? = null

    override fun onRewardGold(reason: Int, gold: String) {

    }

    /**
     * Shown at most while ClickUtils allows "Guide"; the dialog is reused and not shown again
     * while visible.
     */
    override fun showHelpDialog() {
        if (ClickUtils.canShow("Guide")) {
            if (helpDialog == null) {
                helpDialog = HelpDialogFragment.newInstance()
            }
            if (!helpDialog!!.isShowing) {
                helpDialog!!.show(childFragmentManager, logTag)
            }
        }
    }

    override fun onFail(code: Int, msg: String?) {

    }

    override fun toAnswerPage() {
        EventBus.getDefault().post(HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE))
    }

    override fun onGoldRequestFail(errMsg: String) {
        AppLogger.d(logTag, "errMsg = $errMsg")
    }

    /**
     * Routes a gold result to a dialog. The msg value "100893235" goes through the charging path:
     * the charge state is stored as "1" when charging and "2" when not, and a result without
     * reward may show the daily-limit toast and stop. For example, with remainRewardGold 0,
     * charging, a previous state of "2" and the page resumed, the toast shows once; a later call
     * finds "1" and stays silent.
     */
    override fun onGoldRequestSuccess(bean: GoldBean?, msg: String) {
        if (isPageInvalid() || bean == null) {
            return
        }
        homePresenter?.refreshFirstItem()
        if ("100893235" == msg) {
            val isCharging = BatteryUtils.isCharging(activity)
            val showLimitToast =
                HomeStepPresenter.remainRewardGold <= 0 && HomeStepPresenter.remainRewardGold != -1 && isCharging
                        && "1" != homePresenter?.chargeState && isResumed
            if (isCharging) {
                homePresenter?.chargeState = "1"
            } else {
                homePresenter?.chargeState = "2"
            }
            if (!bean.isReward) {
                if (showLimitToast && !isBlocked()) {
                    val toastView = ToastUtils.getToastView()
                    // The toast is skipped while another toast view is still shown.
                    if (toastView == null || !toastView.isShown) {
                        ToastUtils.showCenter("今日充电赚钱已达上限,请明日继续")
                    }
                }
                return
            }
            val times = SpHelper.getInt(cddnTimesKey, 0)
            AppLogger.e(logTag, "show_InterFullAd_after_close_charge_profit222:$times")
            SpHelper.put(cddnTimesKey, times + 1)
            homePresenter?.changeStatus()
        }
        // The label is picked in priority order lmk, home step, random gold, shou qi, rewarded
        // charge, then the default, and is passed to the dialog as its source.
        val source = if (bean.isLmkHongBao) {
            "零门槛红包领取"
        } else if (bean.isHomeStep) {
            "计步领取"
        } else if (bean.isRandomGold) {
            "金币领取"
        } else if (bean.isShouQi) {
            "手气奖励"
        } else if ("100893235" == msg && bean.isReward) {
            "首页充电赚金币"
        } else {
            "运动界面弹窗"
        }
        if (bean.isLmkHongBao) {
            userMoney = bean.user_money ?: 0.0
            val data = getMainUserInfo()?.data
            // && binds tighter than ||, so this reads as (≥ 0.01 with Zfb bound) or (≥ 0.3 with Wx
            // bound). For example, 0.2 with only Wx bound shows the result dialog, while 0.2 with
            // Zfb bound withdraws at once.
            if (userMoney >= 0.01 && data?.isBind_ali == true || userMoney >= 0.3 && data?.isBind_wx == true) {
                withdraw()
            } else {
                showLmkGoldResult(bean, source)
            }
            AppLogger.d(logTag, "msg = $msg money = ${bean.money} | did = ${bean.did}")
        } else if (bean.isShouQi) {
            showShouQiGoldDialog("" + bean.gold, bean.qpgg, source, bean.did ?: "")
        } else if ("100893235" == msg && bean.isReward && bean.is_reward_all == 1) {
            showShowGoldDialog(
                "" + bean.gold, source, "100893235",
                "还剩" + bean.can_reward_gold + "金币待领取",
                bean.is_reward_all
            )
        } else {
            val gold = bean.gold
            showShowGoldDialog(gold = "" + gold, source = source, did = bean.did ?: "")
            AppLogger.d(logTag, "msg = $msg gold = $gold")
        }
        pendingAdKey = ""
    }

    /**
     * Resets the bar state, then sets white status and navigation bars with dark status text; it
     * is called again on resume and on visible.
     */
    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.reset()
        immersionBar.fitsSystemWindows(false)
        immersionBar.fullScreen(false)
        immersionBar.keyboardEnable(false)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor("#ffffff")
        immersionBar.navigationBarColor("#ffffff")
        immersionBar.init()
    }

    override fun showInnerSplash() {
        // EXTRA_TYPE 5 here, while the random withdraw popup opens the same activity with 10.
        val intent = Intent(activity, InnerSplashActivityNew::class.java)
        intent.putExtra(InnerSplashActivityNew.EXTRA_TYPE, 5)
        startActivity(intent)
    }

    /**
     * The tokens are not forwarded; the "NewHomeStepFragment" position is what onUserVerityEvent
     * matches to resume the withdraw here.
     */
    override fun toMessageAuth(token: String, accessToken: String) {
        if (isPageInvalid()) {
            return
        }
        val intent = Intent(getActivity(), MessageAuthActivity::class.java)
        intent.putExtra("position", "NewHomeStepFragment")
        getActivity()?.startActivity(intent)
    }

    override fun oneKeyLogin(token: String, accessToken: String) {
        Log.d("一键登录调用接口", "token received")
        homePresenter?.requestOneKeyLogin(token, accessToken)
    }

    /**
     * Dispatches a task by rule_id: 1 is the answer game, 2 the video page, 3 a web page for
     * bean.url, 4 the red-rain page; any other id does nothing.
     */
    fun handleTaskClick(bean: HomeTask.DataBean.ListBean?) {
        if (isBlocked()) {
            return
        }
        if (bean == null) {
            return
        }
        when (bean.rule_id) {
            1 -> {
                val bmCgStatus = bean.bmCgStatus
                // bmCgStatus 1 switches to the answer tab; 2 opens AnswerQYActivity; any other
                // value with no lives left shows the energy dialog instead of the idiom page.
                if (bmCgStatus == 1) {
                    EventBus.getDefault().post(HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE))
                } else {
                    if (bmCgStatus != 2 && bean.lives <= 0 && !isBlocked()) {
                        showEnergyOverDialog()
                        return
                    }
                    if (bmCgStatus != 2) {
                        BaseReplaceFragmentActivity.start(AnswerIdiomNewFragment(), getActivity())
                    } else {
                        getActivity()?.startActivity(Intent(getActivity(), AnswerQYActivity::class.java))
                    }
                }
            }
            2 -> {
                EventBus.getDefault().post(HomeViewPageEvent(HomeViewPageEvent.HOME_VIDEO_PAGE))
            }
            3 -> {
                val intent = Intent(getActivity(), WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("Url", bean.url)
                bundle.putString("Title", "")
                intent.putExtras(bundle)
                getActivity()?.startActivity(intent)
            }
            4 -> {
                val intent = Intent(getActivity(), RedHomeActivity::class.java)
                getActivity()?.startActivity(intent)
            }
        }
    }

    /**
     * Drives the two-step task pay. A success at step 1 moves to step 2 and either runs the
     * captcha (whose success re-enters processTaskWithdraw, now sending step 2) or sends step 2 at
     * once. A success at step 2 reloads the page and shows the success popup. A failure with a
     * result shows nothing; a null result only advances the guide.
     */
    fun onTaskWithdrawResult(success: Boolean, result: WithdrawResult?) {
        if (isBlocked()) {
            return
        }
        if (result == null) {
            Log.d(logTag, "提现引导 111")
            postGuideEventIfVisible()
            return
        }
        if (success) {
            val step = withdrawStep
            if (step != null && step == 1) {
                withdrawStep = 2
                if (currentTask?.is_verify_captcha == true) {
                    showCaptchaVerify()
                    return
                }
                homePresenter?.requestPay(
                    withdrawType.toString(),
                    withdrawStep.toString(),
                    withdrawRuleId.toString(),
                    (currentTask?.money).toString()
                )
                return
            }
            if (step != null && step == 2) {
                if (isBlocked()) {
                    return
                }
                homePresenter?.loadPageData()
                showWithdrawSuccess(result)
            }
        }
    }

    // region 事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("UseRequireInsteadOfGet")
    fun onBackHomeShowCpEvent(event: BackHomeShowCpEvent?) {
        if (isPageInvalid()) {
            return
        }
        if (AppConfig.instance.isAdFree) {
            return
        }
        if (event != null && event.isShow && getActivity() != null) {
            val presenter = InterFullSinglePresenter.getInstance(getActivity()!!)
            presenter.showInterFullAd(1017, getActivity()!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaiYuanTKEvent(event: BaiYuanTKEvent?) {
        if (event != null && event.data != null) {
            showBaiYuanDialog(event.data!!)
            // 开启或关闭计时器
            lastBaiYuanTime = if (lastBaiYuanTime <= -1L) {
                System.currentTimeMillis()
            } else {
                -1L
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(event: BindWXEvent?) {
        if (isPageInvalid()) {
            return
        }
        if (event != null && !TextUtils.isEmpty(event.code)) {
            if (TextUtils.equals("HongBaoTxPresenter", event.position)) {
                hongBaoTxPresenter?.bindWx(event.code)
            } else if (TextUtils.equals(event.position, GoldEvent.POSITION_HOME.toString())
                || TextUtils.equals(event.position, GoldEvent.POSITION_TASK_WITHDRAW.toString())
            ) {
                bindPresenter?.bindWxCode(event.code)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindZfb(event: BindZfbEvent?) {
        if (isPageInvalid()) {
            return
        }
        zfbBindScene = 1
        canShowNineLottery = true
        val scene = event?.scene
        if (scene == BindZfbEvent.BindZfbScene.RED_ENVELOPE_WITHDRAW || scene == BindZfbEvent.BindZfbScene.COMMON_WITHDRAW
            || scene == BindZfbEvent.BindZfbScene.SIGN_IN_WITHDRAW
        ) {
            canShowNineLottery = false
        }
        AppLogger.e(logTag, "can_show_nine_lottery111  $zfbBindScene  $canShowNineLottery  ${event?.scene}")
        adHelper?.requestAppConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCalendarRemindSubsidyEvent(event: CalendarRemindSubsidyEvent?) {
        if (event != null) {
            homePresenter?.requestSignInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseMessageAuthEvent(event: CloseMessageAuthEvent?) {
        if (isBlocked()) {
            return
        }
        if (event != null && event.isClose) {
            postGuideEventIfVisible()
        }
    }

    /**
     * Only type 1051 with stored sign-in data continues the sign-in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent?) {
        if (event != null && signInData != null && event.type == 1051) {
            continueSignIn(1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: TaskContinueEvent?) {
        if (event == null) {
            return
        }
        AppLogger.e(logTag, "'TaskContinueEvent'_event_receive_result:" + Gson().toJson(event))
        if (event.position == GoldEvent.POSITION_SIGN_IN && signInData != null) {
            continueSignIn(2)
            AppLogger.d(logTag, "sign")
        } else if (event.position == GoldEvent.POSITION_FLOAT_HONG_BAO) {
            requestFloatingHb()
        } else if (event.position == GoldEvent.POSITION_HOME_TASK) {
            homePresenter?.requestRewardGold()
        } else if (event.position == GoldEvent.POSITION_CHARGE_REWARD) {
            homePresenter?.requestReward(event.taskId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTaskClick(click: EventTaskClick?) {
        // Only a visible "power_reward_btn" click counts. While charging: reward-all goes through
        // a video when isCdjl_video_ad is 1 or 2, otherwise it is requested directly; a partial
        // claim goes through a video only when it is 1. Not charging shows the charge hint. For
        // example, a value of 2 with is_reward_all 0 requests reward "0" without a video.
        if (isUserVisible() && click != null && "power_reward_btn" == click.type) {
            if (!ClickUtils.canShow("Task")) {
                return
            }
            if (BatteryUtils.isCharging(activity)) {
                if (click.is_reward_all == 1) {
                    if (AdSwitchConfig.config.isCdjl_video_ad != 2 && AdSwitchConfig.config.isCdjl_video_ad != 1) {
                        homePresenter?.requestReward("1")
                    } else {
                        showRewardVideoAd(GoldEvent.POSITION_CHARGE_REWARD, "1")
                    }
                } else if (AdSwitchConfig.config.isCdjl_video_ad == 1) {
                    showRewardVideoAd(GoldEvent.POSITION_CHARGE_REWARD, "0")
                } else {
                    homePresenter?.requestReward("0")
                }
            } else {
                showChargeRewardHint(null)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoldCloseEvent(event: GoldCloseEvent?) {
        if (event == null) {
            return
        }
        goldCloseEvent = event
        Log.d(
            "Guide  44",
            Gson().toJson(event) + "  " + getMainUserInfo()?.data?.isBaiyuan_is_join + "  " +
                    getMainUserInfo()?.data?.isBaiyuan_is_finish + "   " + GuideMainUtils.isGuideMode()
        )
        if (!event.getGold) {
            handleGoldClose()
        } else {
            Log.e("666666", "关闭金币结果弹窗-展示金币动画-111")
            EventBus.getDefault()
                .post(GoldChangeEvent(true, (event.gold ?: 0).toString(), GoldSource.HOME_ALL))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoldEventEvent(event: GoldEvent?) {
        if (event != null) {
            if (event.position == GoldEvent.POSITION_LMK_HONG_BAO && !TextUtils.isEmpty(event.did)) {
                EventBus.getDefault().post(LmkHongBaoDoubleEvent(event.did))
            }
            if (event.isShowDialog && (event.position == GoldEvent.POSITION_HOME || event.position == GoldEvent.POSITION_HOME_GOLD)) {
                if ("index_videoInstall" != goldEventType) {
                    goldEventType = event.type
                    pendingGoldTaskId = event.recordId
                }
                val adKey = pendingAdKey
                if ("ad" == event.type && adKey != null && !TextUtils.isEmpty(adKey)) {
                    homePresenter?.requestTaskComplete(pendingAdKey ?: "")
                } else {
                    showGoldDialog(event.type, event.taskId, event.pkgName)
                }
            }
            AppLogger.i(logTag, "onGoldEventEvent Position = ${event.position}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideEvent(event: HomeGuideEvent?) {
        if (event == null) {
            return
        }
        // Only a finished guide step that asks for the next step posts MainGuideEvent, labelled
        // with its position.
        if (event.status == HomeGuideEvent.Status.END && event.isNext) {
            EventBus.getDefault().post(MainGuideEvent(0, "引导流程" + event.position))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeRandomDialog(event: HomeRandomEvent?) {
        if (event == null) {
            return
        }
        if (event.data == null) {
            return
        }
        if (isBlocked()) {
            return
        }
        view?.postDelayed({
            randomTxHelper.showRandomTxDialog(activity, this, event.data) {
                startAtmWithdraw(true)
            }
        }, 400L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeRewardVideoTaskEvent(event: HomeRewardVideoTaskEvent?) {
        if (isPageInvalid()) {
            return
        }
        if (event != null && event.position == HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK) {
            if (TextUtils.isEmpty(event.task)) {
                AppLogger.i(logTag, "Task rule id is null ")
                return
            }
            val rewardVideoModel = HomeRewardVideoModel(object : DataListener<RewardVideoBean> {
                override fun onLoadDataSuccess(bean: RewardVideoBean?, type: Int) {
                    AppLogger.i(logTag, "HomeRewardVideoModel onLoadDataSuccess ")
                    requestReloadPage(2)
                }

                override fun onLoadDataFail(errMsg: String, type: Int) {
                    AppLogger.i(logTag, "HomeRewardVideoModel onLoadDataFail ")
                }
            })
            if (activity != null && event.type == 1) {
                rewardVideoModel.requestRewardVideo(UserInfoHelper.getInstance().userId, event.task)
            }
            if (event.type == 2) {
                requestReloadPage(2)
            }
            AppLogger.i(logTag, "onHomeRewardVideoTaskEvent ")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeSelect(event: HomeSelectEvent?) {
        // A null event or any index other than 0 marks the page hidden; index 0 also retries the
        // nine lottery.
        isPageVisible = event != null && event.index == 0
        if (event != null && event.index == 0) {
            tryShowNineLottery()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLmkHongBaoDoubleEvent(event: LmkHongBaoDoubleEvent?) {
        // Posted by onGoldEventEvent for the lmk red-pack position; binds the device with the did.
        if (event != null && !TextUtils.isEmpty(event.did)) {
            homePresenter?.bindDevice(event.did ?: return)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainGuideEvent(event: MainGuideEvent?) {
        if (event == null) {
            return
        }
        AppLogger.e(
            "Guide 666",
            Gson().toJson(event) + "  " + isGuideShowing + "  " + GuideMainUtils.isGuideMode() + "   " + isPageVisible + "  " + isBlocked()
        )
        // When visible and valid, the guide starts, as long as fragment_root exists. Otherwise the
        // two labels "首页数据初始化" and "页面重新可见时" mark the guide to resume, and the next visible pass
        // re-posts it.
        if (isPageVisible && !isBlocked()) {
            val group = view?.findViewById<ViewGroup>(R.id.fragment_root) ?: return
            GuideHomeHelper.getInstance(requireActivity()).startGuideFlow()
            return
        }
        if (event.from == "首页数据初始化" || event.from == "页面重新可见时") {
            GuideMainUtils.setNeedResume(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoneyWithDrawEvent(event: MoneyWithDrawEvent?) {
        if (event == null) {
            return
        }
        // Any non-null event just asks the presenter for withdraw info; the answer arrives in
        // showMoneyWithdrawDialog.
        homePresenter?.requestWithdrawInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordTask(event: RecordTaskEvent?) {
        if (isBlocked()) {
            return
        }
        currentTask = event?.bean
        if (event != null) {
            if (!event.isWithdraw) {
                if (event.isReceive) {
                    homePresenter?.executeTask(event.bean ?: return)
                } else {
                    handleTaskClick(event.bean)
                }
            } else {
                withdrawStep = 1
                Log.d(logTag, "day withdraw onRecordTask 111")
                withdrawScene = 2
                processTaskWithdraw(event.bean)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeEvent(event: RefreshHomeEvent?) {
        if (isPageInvalid()) {
            return
        }
        if (event != null) {
            AppLogger.i(logTag, "RefreshHomeEvent isVisible = $isPageVisible")
            // Only a refresh for POSITION_HOME_MAIN while the home tab is visible reloads data;
            // onWithdrawResultEvent posts exactly this event.
            if (event.isRefresh && event.position == RefreshHomeEvent.POSITION_HOME_MAIN && isPageVisible) {
                requestReloadPage(2)
                AppLogger.i(logTag, "RefreshHomeEvent")
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 1000, from requestPhoneVerify, and PermissionHelper.REQUEST_CODE are handled. All
        // other codes are ignored.
        if (requestCode != 1000) {
            if (requestCode == PermissionHelper.REQUEST_CODE) {
                PermissionHelper.onRequestPermissionsResult(activity, this, grantResults)
            }
        } else {
            // For code 1000 verification starts whatever grantResults contains, the same way
            // requestPhoneVerify does when the permission is already held.
            YiDunAuthUtil.getInstance()
                .startVerifyPhone { token: String, accessToken: String ->
                    if (token.isNotEmpty() && accessToken.isNotEmpty()) {
                        oneKeyLogin(token, accessToken)
                    } else {
                        toMessageAuth("", "")
                    }
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowCountDownDialogEvent(event: ShowCountDownDialogEvent?) {
        // Skipped while state is saved, since the countdown dialog would then be shown after
        // onSaveInstanceState.
        if (event != null && event.isShow && !isSavedState) {
            showCountDownDialog(event.residueTime, event.type)
            AppLogger.i(logTag, "onShowCountDownDialogEvent")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowCp(event: ShowCpEvent?) {
        // Goes through tryShowInterstitial, so the same daily or per-instance limit applies.
        if (event != null && event.isShow) {
            tryShowInterstitial()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowHomeGoldAnimEvent(event: GoldChangeEvent) {
        // Only on the visible, valid page; a null gold amount animates as "0".
        if (isPageVisible && !isPageInvalid() && event.show) {
            showHomeGoldAnimDialog(event.gold ?: "0", event.source)
        }
    }

    /** The header's sign-in slot, or the onboarding's last step: the day's sign-in opens (initObserver). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignClick(event: SignClickEvent) {
        if (!isPageInvalid()) homeViewModel.requestSignIn(event.isHome)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignIn(event: SignInEvent?) {
        signInEvent = event
        if (event != null && event.isSuccess) {
            AppLogger.e("新首页流程111", "${event.isHome}   ${GuideHomeHelper.guideShown}")
            if (event.isHome) {
                if (checkSignPopFlow()) {
                    return
                }
                handleHomeFlow(true)
            } else {
                postRefreshHomeData()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent?) {
        if (isPageInvalid()) {
            return
        }
        if (event != null) {
            if (TextUtils.equals("HongBaoTxPresenter", event.position)) {
                hongBaoTxPresenter?.onPhoneVerified()
            } else if (TextUtils.equals("NewHomeStepFragment", event.position)) {
                when (withdrawScene) {
                    1 -> {
                        withdrawMoneyInfo?.isIs_verify_phone = false
                        view?.postDelayed({ handleWithdrawInfo(withdrawMoneyInfo) }, 300L)
                    }
                    2 -> {
                        currentTask?.is_verify_phone = false
                        Log.d(logTag, "day withdraw onUserVerityEvent 666")
                        view?.postDelayed({ processTaskWithdraw(currentTask) }, 300L)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWithdrawResultEvent(event: WithdrawResultEvent?) {
        if (isPageInvalid() || event == null) {
            return
        }
        if (withdrawMoneyInfo == null) {
            return
        }
        val showGuide: Boolean
        if (event.result != null && event.isSuccess) {
            if (event.result?.risk != 2) {
                if (event.result?.risk == 1 && !TextUtils.isEmpty(event.result?.riskTips)) {
                    ToastUtils.show(event.result?.riskTips ?: "")
                    showGuide = true
                } else if (event.result?.contact_tips != 1) {
                    showAddKfDialog(event.result?.wechat_account ?: "")
                    showGuide = false
                } else {
                    event.result?.let {
                        it.payType = if (withdrawMoneyInfo?.txType == 0) 1 else 2
                        it.withdrawType = 1
                    }
                    showWithdrawSuccess(event.result)
                    showGuide = true
                }
                EventBus.getDefault().post(withDrawSuccessEvent())
                requestReloadPage(0)
            } else {
                showRiskDialog(event.result?.riskTips)
                showGuide = true
            }
        } else {
            ToastUtils.show("提现失败，请联系客服")
            showGuide = true
        }
        EventBus.getDefault().post(RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN))
        // Every outcome except the add-contact dialog moves the guide on after 3 s, re-checking
        // validity first.
        if (showGuide) {
            MainThreadHelper.postDelayed(object : DelayedTask {
                override fun run() {
                    if (!isPageInvalid()) {
                        EventBus.getDefault().post(MainGuideEvent(0, "提现结果展示"))
                    }
                }
            }, 3000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onYiDunPhoneVerifyEvent(event: YiDunPhoneVerifyEvent?) {
        Log.d("一键登录请求监听", Gson().toJson(event))
        if (event == null) {
            return
        }
        if (isPageInvalid()) {
            return
        }
        if (event.isSuccess) {
            when (withdrawScene) {
                1 -> {
                    val info = withdrawMoneyInfo ?: return
                    info.isIs_verify_phone = false
                    handleWithdrawInfo(withdrawMoneyInfo)
                }
                2 -> {
                    val bean = currentTask ?: return
                    bean.setIs_verify_phone(false)
                    processTaskWithdraw(currentTask)
                }
            }
        } else {
            ToastUtils.show(if (event.code == 657226) event.msg else "一键验证失败！")
            toMessageAuth("", "")
            postGuideEventIfVisible()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onYiDunVerifyEvent(event: YiDunVerifyEvent?) {
        if (event == null) {
            return
        }
        if (isPageInvalid()) {
            return
        }
        if (event.isSuccess) {
            when (withdrawScene) {
                1 -> {
                    val info = withdrawMoneyInfo ?: return
                    info.isIs_verify_captcha = false
                    handleWithdrawInfo(withdrawMoneyInfo)
                }
                2 -> {
                    val bean = currentTask ?: return
                    bean.is_verify_captcha = false
                    Log.d(logTag, "day withdraw onYiDunVerifyEvent 555")
                    processTaskWithdraw(currentTask)
                }
            }
        } else {
            postGuideEventIfVisible()
            ToastUtils.show("验证失败，请重新验证!")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onYunDongEvent(event: YunDongEvent?) {
        if (event == null) {
            return
        }
        if (event.isShowVideo) {
            if (YunDongEvent.POSITION_RED == event.position) {
                homePresenter?.requestTaskComplete(event.taskId ?: "")
            } else if (YunDongEvent.POSITION_STEP == event.position) {
                homePresenter?.requestRewardGold()
            } else if (YunDongEvent.POSITION_MONEY_RED == event.position) {
                homePresenter?.reportEcpm(event.ecpm ?: "0")
            } else if (YunDongEvent.POSITION_SHOU_QI == event.position) {
                homePresenter?.showQpgg(event.bean?.qpgg ?: "0")
            }
        } else {
            showYunDongRedDialog(event.taskId, event.position)
        }
    }

    // endregion

    private var lastBaiYuanTime = -1L

    /**
     * A dialog already on screen is kept and the new list dropped; otherwise a fresh dialog is
     * built and queued behind any dialog showing.
     */
    fun showBaiYuanDialog(list: BaiYuanListBean) {
        if (baiYuanHongBaoDialog == null || !baiYuanHongBaoDialog!!.isShowing) {
            baiYuanHongBaoDialog = NewBYHongBaoDialogFragment.newInstance()
            baiYuanHongBaoDialog?.setData("", 0, list)
            addDialogToFifoShow(baiYuanHongBaoDialog)
        }
    }

    companion object {
        fun newInstance(): NewHomeStepFragment {
            return NewHomeStepFragment()
        }
    }
}
