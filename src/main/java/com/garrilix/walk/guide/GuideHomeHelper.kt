/*
 * Drives the home page's chain of onboarding popups: a new-user red packet, then a gold red-packet
 * dialog, then an RTA step, and finally a SignClickEvent that hands control to the next business.
 * It also offers separate random, red-packet and limited-activity dialogs. startGuideFlow is the
 * entry point, and it can be held back by the companion's config queue until onAppConfigAnswered
 * runs it. Each dialog's close path calls showGuideDialogs again, so the chain advances one step
 * per call. Flags in the companion outlive any one helper instance, while started and the
 * per-dialog flags belong to the instance bound to one Activity; SpHelper keys record what the
 * user has already seen, and outcomes reach the home page as EventBus events.
 */
package com.garrilix.walk.guide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.bean.qcjb.SignupActivityBean
import com.garrilix.common.bean.reward.RedRewardResultBean
import com.garrilix.common.bean.walk.AppUpdateEvent
import com.garrilix.common.bean.walk.RedPacketBean
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.event.CashCloseEvent
import com.garrilix.common.event.GoldChangeEvent
import com.garrilix.common.event.GoldSource
import com.garrilix.common.event.GuideShowEvent
import com.garrilix.common.event.RtaTargetEvent
import com.garrilix.common.event.SignClickEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.SingletonHolder
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.dialog.RandomTxDialog
import com.garrilix.walk.dialog.RedPacketDialogFragment
import com.garrilix.walk.dialogk.KNewUserRedPacketDialog
import com.garrilix.walk.home.model.NewUserRedRewardModel
import com.garrilix.walk.home.model.SignupModel
import com.garrilix.walk.reward.dialog.GoldRedDialog
import com.garrilix.walk.reward.fragment.RedRewardResultFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityUtils
import unnamed.AdSwitchConfig
import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.DensityUtil
import unnamed.DialogHelper
import unnamed.ResultCallback
import unnamed.SpHelper
import unnamed.UserInfoHelper

/**
 * 封装walkhomefragment里面的点击事件，弹窗逻辑
 */
class GuideHomeHelper private constructor(val activity: Activity?) {
    /**
     * Log tag used when the new-user reward request fails.
     */
    private val tag = "GuideHomeHelper"

    // 主线程 handler，用于延迟弹出新人红包弹窗
    private val mainHandler = Handler(Looper.getMainLooper())

    // 新用户红包弹窗是否已显示
    private var newUserDialogShown = false

    // 限时活动弹窗是否已显示
    private var limitedDialogShown = false

    // 是否已触发过 startGuideFlow，防止重复触发
    private var started = false

    fun release() {}

    /**
     * Shared modal setup for every XPopup shown here: neither back press nor an outside touch
     * dismisses it, so the dialog's own buttons must end it and drive the next step. The view is
     * destroyed on dismiss, so each show builds a new one.
     */
    private fun createPopupBuilder(activity: Activity): XPopup.Builder {
        return XPopup.Builder(activity).apply {
            popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            hasStatusBar(false)
            dismissOnBackPressed(false)
            isDestroyOnDismiss(true)
            hasNavigationBar(false)
            isRequestFocus(false)
            dismissOnTouchOutside(false)
        }
    }

    // 红包弹窗展示的数据
    private var redPacketBean: RedPacketBean? = null

    /**
     * The instance is built through SingletonHolder from an Activity. Fields here outlive any one
     * instance, so a gold dialog already shown is skipped by a later helper even though that
     * helper's started flag begins false.
     */
    companion object : SingletonHolder<GuideHomeHelper, Activity>(::GuideHomeHelper) {
        private const val NEW_USER_TO_ADS = "NewUserToAds "

        private val gson by lazy { Gson() }

        // 当前显示的新人红包弹窗
        private var currentPopupView: BasePopupView? = null

        var guideShown = false
        // 标记金币弹框是否已显示过，防止重复触发
        private var goldDialogShown = false
        // 标记支付宝 RTA 弹窗是否已触发过
        var zfbRtaShown = false
        // 标记 RTA 目标弹窗是否已触发，等待结果回调
        private var rtaDialogPending = false

        // The home page's start loads the app's config, which the onboarding and the RTA check read: until that
        // load answers, a step that would start them waits here.
        private var appConfigPending = false
        /**
         * Steps queued by waitsForAppConfig, kept in arrival order with duplicates allowed.
         */
        private val afterAppConfig = mutableListOf<() -> Unit>()

        /**
         * Called when a load starts; it drops steps queued by an earlier load, so only steps that
         * arrive after this call will run.
         */
        fun onAppConfigRequested() {
            appConfigPending = true
            afterAppConfig.clear()
        }

        /**
         * Iterates over a copy and clears the list first, so a step that starts a new load or
         * queues again cannot change the list being walked. Pending is already false, so a
         * startGuideFlow run from here proceeds instead of waiting.
         */
        fun onAppConfigAnswered() {
            appConfigPending = false
            afterAppConfig.toList().also { afterAppConfig.clear() }.forEach { it() }
        }

        /** Whether [step] waits for the start's config load (it runs when that answers). */
        fun waitsForAppConfig(step: () -> Unit): Boolean = appConfigPending && afterAppConfig.add(step)

        // 首页引导是否尚未展示
        fun needShowGuide(): Boolean {
            // True until the limited-activity dialog is closed or its action is tapped, since both
            // of those store the key as true.
            return !SpHelper.getBoolean("KEY_WALK_HOME_SHOW_GUIDE", false)
        }
    }

    /**
     * Advances the chain one step per call: each branch either shows a dialog whose close calls
     * back here, or posts an event. The order is the gold dialog (while show_sign_reward is 0),
     * then the RTA event, then SignClickEvent(true, true). After an RTA event, the next call takes
     * the pending branch, so SignClickEvent follows the RTA step rather than racing it.
     */
    fun showGuideDialogs() {
        val cfg = AdSwitchConfig.config
        // 首先判断首页金币弹窗
        if (!goldDialogShown && (cfg?.show_sign_reward == 0) && activity != null) {
            // Set before showing, so the recursive call from the close callback skips this branch
            // and moves on.
            goldDialogShown = true
            GoldRedDialog.show(activity, {
                if (AdSwitchConfig.config?.show_splash_close_gold == 1) {
                    DialogHelper.showCloseConfirm(activity, "关闭金币红包弹窗") {
                        showGuideDialogs()
                    }
                } else {
                    showGuideDialogs()
                }
            }, { result ->
                val resultStr = try {
                    // If serialization throws, the result page gets an empty string instead of the
                    // callback failing. from_type is 2 here and 1 in fetchNewUserRedReward.
                    gson.toJson(result)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ""
                }
                val bundle = Bundle().apply {
                    putString("reward_take_red_result", resultStr)
                    putInt("from_type_reward_result", 2)
                }
                BaseReplaceFragmentActivity.start(RedRewardResultFragment(), activity, bundle)
            })
        } else if (rtaDialogPending) {
            // RTA 弹窗已触发过，重置标记后继续后续流程
            rtaDialogPending = false
            // Clearing the flag first keeps a later call from entering this branch again.
            EventBus.getDefault().post(SignClickEvent(true, true))
        } else if (!zfbRtaShown && !cfg.isRta_is_tx && cfg.isZfb_rta_switch) {
            // 第三步：金币弹窗处理后，判断是否需要支付宝提现 RTA 弹窗
            zfbRtaShown = true
            // The flag stays set, so the home page's next startGuideFlow call, made when the RTA
            // step ends, returns here through the pending branch above.
            rtaDialogPending = true
            EventBus.getDefault().post(RtaTargetEvent())
        } else {
            // 无需弹窗，直接进入下一个业务
            EventBus.getDefault().post(SignClickEvent(true, true))
        }
    }

    /**
     * 新人领取红包成功，请求红包领取金额
     */
    private fun fetchNewUserRedReward() {
        // Requests the new-user reward for the current user id. Both the success and the error
        // path dismiss the popup stored in currentPopupView.
        NewUserRedRewardModel(object : ResultCallback<RedRewardResultBean> {
            override fun onWithdrawResult(result: RedRewardResultBean?, code: Int) {
                if (currentPopupView?.isShow == true) {
                    currentPopupView?.dismiss()
                }
                // A null result stops here, with no result page and no further step of the chain.
                if (result == null) return
                // 标记新人红包已领取
                SpHelper.put("KEY_NEW_USER_RED", true)
                val resultStr = try {
                    gson.toJson(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                val bundle = Bundle().apply {
                    putString("reward_take_red_result", resultStr)
                    putInt("from_type_reward_result", 1)
                }
                BaseReplaceFragmentActivity.start(
                    RedRewardResultFragment(),
                    activity,
                    bundle
                )
            }

            override fun onRequestError(errMsg: String?, code: Int) {
                AppLogger.e(tag, "errMsg = $errMsg")
                if (currentPopupView?.isShow == true) {
                    currentPopupView?.dismiss()
                }
                // On error the chain resumes at showGuideDialogs, so the gold and RTA steps still
                // follow.
                showGuideDialogs()
            }
        }).request(UserInfoHelper.getInstance().getUserId())
    }

    // 领取新人红包：按配置直接领取或先看激励视频
    private fun takeNewUserRed(userData: AppConfigBean.UserDataBean) {
        // When nuser_ad_switch is false, the reward is requested at once. Otherwise a rewarded
        // video is forced to show, and the request is made only from its success callback.
        if (!userData.nuser_ad_switch) {
            fetchNewUserRedReward()
        } else {
            AppLogger.d(NEW_USER_TO_ADS, "---显示新人红包弹窗，激励视频---")
            val ins = RewardSingleNewPresenter.getInstance(activity!!)
            ins.setForceShow(true)
            ins.showRewardVideo(activity!!, AdPositionConst.NEW_USER_REWARD, object : RewardSingleNewPresenter.RewardCallback {
                override fun success() {
                    fetchNewUserRedReward()
                }
            })
        }
    }

    /**
     * Shown at most once per instance, and only while the activity is alive. A result of 1 claims
     * the reward. Any other result counts as a close: it posts AppUpdateEvent when
     * nuser_double_red_packet is 0, then resumes showGuideDialogs, after a confirm when
     * show_splash_close_nuser is 1.
     */
    private fun showNewUserDialog(userData: AppConfigBean.UserDataBean) {
        if (!ActivityUtils.isActivityAlive(activity) || newUserDialogShown) return
        newUserDialogShown = true
        AppLogger.d(NEW_USER_TO_ADS, "---显示新人红包弹窗---")
        val dialog = createPopupBuilder(activity!!).apply {
            maxWidth(DensityUtils.getScreenWidth(activity))
        }.asCustom(
            KNewUserRedPacketDialog(
                activity,
                userData
            ) { result ->
                if (result == 1) {
                    takeNewUserRed(userData)
                } else {
                    AppLogger.d(NEW_USER_TO_ADS, "---关闭新人红包弹窗---")
                    // 第一步：新人翻倍红包关闭时发送 AppUpdateEvent
                    if (AdSwitchConfig.config.nuser_double_red_packet == 0) {
                        EventBus.getDefault().post(AppUpdateEvent(true, ""))
                    }
                    // 第二步：按配置弹出关闭确认，再进入后续弹窗
                    if (AdSwitchConfig.config?.show_splash_close_nuser == 1) {
                        DialogHelper.showCloseConfirm(activity, "关闭新人红包弹窗") {
                            showGuideDialogs()
                        }
                    } else {
                        showGuideDialogs()
                    }
                }
            })
        dialog.show()
        // Kept in the companion so fetchNewUserRedReward can dismiss it when the reward request
        // answers.
        currentPopupView = dialog
        // Marked as taken on show, not on claim, and isNew is cleared. As a result, the check in
        // startGuideFlow will not offer this dialog again even if the user only closed it.
        SpHelper.put("KEY_NEW_USER_RED", true)
        AdSwitchConfig.config.newConfig = false
        if (AdSwitchConfig.config.userData != null) {
            AdSwitchConfig.config.userData.isNew = 0
        }
    }

    /**
     * This starts once per helper instance; a later call goes on from the RTA step the flow waits on
     * (the home page calls here when that step ends). The 200 ms delay reads userData again when it
     * fires, not when it is posted.
     */
    fun startGuideFlow() {
        // While the start's config load is pending, this call is queued and returns;
        // onAppConfigAnswered calls it again later.
        if (waitsForAppConfig(::startGuideFlow)) return
        // A repeat call matters only while the RTA event is pending: it then runs
        // showGuideDialogs, which clears the flag and posts SignClickEvent. Otherwise a repeat
        // call does nothing.
        if (started) {
            if (rtaDialogPending) showGuideDialogs()
            return
        }
        started = true
        GuideMainUtils.reset()
        val cfg = AdSwitchConfig.config
        // The new-user dialog needs all four conditions: userData present, isNew not 0,
        // KEY_NEW_USER_RED not stored, and is_view_nuser_red equal to the string "1". If any one
        // fails, the flow goes straight to the gold and RTA steps.
        if (cfg.userData != null && cfg.userData.isNew != 0 && !SpHelper.getBoolean("KEY_NEW_USER_RED", false) && cfg?.is_view_nuser_red == "1") {
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "count_show_new_user_red")
            mainHandler.postDelayed({ showNewUserDialog(AdSwitchConfig.config.userData) }, 200)
        } else {
            showGuideDialogs()
        }
    }

    // 随机弹窗，记录展示次数
    private var randomTxDialogShown = false
    /**
     * Shows once per instance, and the stored count goes up by one on each show, so 2 becomes 3.
     * The count persists in SpHelper, while the per-instance flag does not.
     */
    fun showRandomTxDialog(callBack: (Int) -> Unit) {
        if (!ActivityUtils.isActivityAlive(activity) || randomTxDialogShown) return
        randomTxDialogShown = true
        val currentCount = SpHelper.getInt("SHOW_RANDOM_TX_DIALOG_COUNT", 0)
        SpHelper.put("SHOW_RANDOM_TX_DIALOG_COUNT", currentCount + 1)
        // The max width is the screen width less dp2px(56). For example, if that returns 168 on a
        // 1080-pixel-wide screen, the dialog is at most 912 pixels wide.
        val dialog = createPopupBuilder(activity!!)
            .apply {
                maxWidth(
                    DensityUtils.getScreenWidth(activity) - DensityUtil.dp2px(56)
                )
            }
            .asCustom(RandomTxDialog(activity, callBack))
        dialog.show()
    }

    // 新用户红包弹窗
    fun showRedPacketDialog(bean: RedPacketBean?) {
        // The bean is kept in a field so the later callback reads the same data that was shown.
        if (!ActivityUtils.isActivityAlive(activity)) return
        redPacketBean = bean
        AppLogger.d(NEW_USER_TO_ADS, "---新用户获得奖励，红包弹窗---")
        // 获取结果 -> 显示红包弹窗
        val dialog = RedPacketDialogFragment.newInstance()
        // With a null redPacketBean the gold amount below falls back to "0".
        dialog.show((activity!! as FragmentActivity).supportFragmentManager, "RedPacketDialog", redPacketBean)
        dialog.setCallback { result ->
            if (result == 1) {
                Log.e("666666", "领过新人翻倍-展示金币动画-111")
                // A result of 1 posts the gold change with hongbao_gold; when the bean or its
                // amount is null, the posted amount is "0".
                EventBus.getDefault().post(GoldChangeEvent(true, redPacketBean?.hongbao_gold ?: "0", GoldSource.NEWER_DOUBLE_RED))
            } else {
                val cddn_list = AdSwitchConfig.config?.ad_cddn_list
                // The switch defaults to 1 when config or ad_cddn_list is null, so the ad shows
                // unless gbfbhb_cqp_switch holds another value. Both callbacks given to showAd
                // resume showGuideDialogs.
                val switch = if (AdSwitchConfig.config == null || cddn_list == null) 1 else cddn_list.gbfbhb_cqp_switch
                if (switch == 1) {
                    // 显示广告，关闭后继续后续弹窗
                    ADHelper.showAd(
                        activity,
                        24004,
                        null,
                        { showGuideDialogs() },
                        { showGuideDialogs() }
                    )
                } else {
                    showGuideDialogs()
                }
            }
        }
    }

    // 限时活动弹窗
    fun showLimitedActivityDialog(launcher: ActivityResultLauncher<Intent>?) {
        // Shown once per instance. Close and action both store KEY_WALK_HOME_SHOW_GUIDE, so
        // needShowGuide turns false whichever the user picks.
        if (!ActivityUtils.isActivityAlive(activity) || limitedDialogShown) return
        limitedDialogShown = true
        val dialog = createPopupBuilder(activity!!).apply {
            offsetY(0)
            maxWidth(DensityUtils.getScreenWidth(activity))
        }
            .asCustom(LimitedActivityDialog(activity, object : LimitedActivityDialog.Listener {
                override fun onCloseClick() {
                    SpHelper.put("KEY_WALK_HOME_SHOW_GUIDE", true)
                    // Close posts GuideShowEvent while GuideMainUtils reports guide mode, and
                    // CashCloseEvent otherwise.
                    if (GuideMainUtils.isGuideMode()) {
                        EventBus.getDefault().post(GuideShowEvent(true))
                    } else {
                        EventBus.getDefault().post(CashCloseEvent(true))
                    }
                }

                override fun onRulesClick() {
                    val url = AdSwitchConfig.config?.ctivity_rules_link
                    // A null or empty rules link shows a toast. A non-empty link opens the web
                    // page with the transparent title bar flag set.
                    if (!TextUtils.isEmpty(url)) {
                        activity!!.startActivity(
                            Intent(activity, WebViewActivity::class.java).apply {
                                putExtras(
                                    bundleOf(
                                        "Url" to url,
                                        "web_titlebar_bg_is_alpha" to true
                                    )
                                )
                            }
                        )

                    } else {
                        ToastUtils.show("暂无链接")
                    }
                }

                override fun onActionClick() {
                    SpHelper.put("KEY_WALK_HOME_SHOW_GUIDE", true)
                    SignupModel(object :
                        ResultCallback<SignupActivityBean.Result?> {
                        override fun onWithdrawResult(result: SignupActivityBean.Result?, code: Int) {
                            // Signup counts as successful only for a non-null result whose
                            // bm_is_success is anything other than "0". On success, bmCgStatus
                            // becomes 2, the answer activity launches if a launcher was passed,
                            // and GuideMainUtils.isFinished is set. A null result, a value of "0"
                            // and a request error all show the same failure toast.
                            if (result != null && result.bm_is_success != "0") {
                                val usrBean = AdSwitchConfig.config?.userData
                                usrBean?.bmCgStatus = 2 // 已报名

                                if (launcher != null) {
                                    launcher.launch(Intent(activity, AnswerQYActivity::class.java))
                                }
                                GuideMainUtils.isFinished = true
                            } else {
                                ToastUtils.show("报名失败!")
                            }
                        }

                        override fun onRequestError(errMsg: String?, code: Int) {
                            ToastUtils.show("报名失败!")
                        }
                    }).request()
                }
            }))
        dialog.show()
    }
}
