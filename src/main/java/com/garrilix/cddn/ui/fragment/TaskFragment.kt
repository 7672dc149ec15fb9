/*
 * Shows the daily task list loaded through TaskViewModel and routes each tapped task. Positive
 * rule_id values go to rule handling, route URLs go to in-app pages, and anything else goes to
 * deep links or WebViewActivity. A finished rule task starts a two-step withdraw. refreshTaskState
 * picks payType and may detour through account binding, phone verification or a captcha before
 * TaskViewModel.submitWithdraw is called. Binding callbacks, event-bus events and LiveData
 * observers re-enter refreshTaskState or handleWithdrawResult. Along the way they share
 * currentTask, taskData, withdrawType and payType, so those fields must be set before each async
 * step returns.
 */
package com.garrilix.cddn.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.TaskWithdrawSuccessDialog
import com.garrilix.cddn.ui.adapter.DailyTaskAdapter
import com.garrilix.cddn.viewmodel.TaskViewModel
import com.garrilix.common.app.AppConfig
import com.common.withdraw.util.YiDunAuthUtil
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.cddn.DailyTaskBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.HomeViewPageEvent
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.event.TuiAdEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.RetryListener
import com.garrilix.common.network.Status
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.DialogUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.auth.activity.MessageAuthActivity
import com.garrilix.walk.databinding.FragmentTaskBinding
import com.garrilix.walk.home.activity.DispatchActivity
import com.garrilix.walk.home.activity.InnerSplashActivityNew
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity
import com.garrilix.walk.plays.activity.RedEnvelopesActivity
import com.garrilix.walk.redenveloprain.activity.RedHomeActivity
import com.garrilix.walk.utils.AppInstallUtils
import com.garrilix.walk.utils.UrlUtils
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.AdStatistics
import unnamed.ZfbBindCallback
import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.DensityUtil
import unnamed.ImmersiveHelper
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.postTakeLives
import unnamed.RequestCallback
import unnamed.RewardTipHelper
import unnamed.SpHelper
import unnamed.WechatLoginPresenter
import unnamed.WxBindCallback
import java.net.URLDecoder

/**
 * 每日任务页面
 */
class TaskFragment : BaseVmDbFragment<TaskViewModel, FragmentTaskBinding>(),
    RetryListener, WxBindCallback, ZfbBindCallback {

    /**
     * Used as the log tag and as the "position" extra given to MessageAuthActivity;
     * onUserVerityEvent only reacts to events carrying this same value.
     */
    private val tag: String = TaskFragment::class.java.simpleName
    /**
     * Created on first use and kept for the fragment's lifetime; the item click listener reads
     * items back from it by position.
     */
    private val dailyTaskAdapter: DailyTaskAdapter by lazy { DailyTaskAdapter() }

    /**
     * Latest payload whose data was non-null, whatever its status; refreshTaskState reads its
     * bind_ali and bind_wx flags, which the binding callbacks set to true locally.
     */
    private var taskData: DailyTaskBean? = null
    /**
     * The task item last passed to processTask; the withdraw, captcha, phone-verify and energy
     * steps all read it, and several of them return early while it is null.
     */
    private var currentTask: DailyTaskBean.ItemBean? = null
    // A HomeActivity tab is added shown; hiding and showing it later tells onHiddenChanged.
    private var isVisibleToUser = true

    private var bindHelper: WechatLoginPresenter? = null
    private var rewardTipHelper: RewardTipHelper? = null
    /**
     * Built once by showEnergyOverDialog and reused on later calls.
     */
    private var energyDialog: BasePopupView? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Created on the first startCaptcha call and reused for every later captcha run.
     */
    private var captchaListener: CaptchaListener? = null

    /**
     * Step of the two-step withdraw: processTask resets it to 1, and handleWithdrawResult moves it
     * to 2 after the first submit succeeds.
     */
    private var withdrawType: Int? = 1
    /**
     * Stays -1 until refreshTaskState picks 1 or 2; it is sent with each withdraw submit and
     * copied into the result's txType for the success dialog.
     */
    private var payType = -1

    /**
     * The callback ignores which permissions were granted and always goes on to one-tap phone
     * verification. A non-empty phone and code go to verifyPhone; anything else falls back to
     * MessageAuthActivity. This matches the already-granted path in checkPhonePermission.
     */
    private fun registerPermissionLauncher() {
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            YiDunAuthUtil.getInstance().startVerifyPhone { phone, code ->
                if (isViewDestroyed()) return@startVerifyPhone
                if (phone.isNotEmpty() && code.isNotEmpty()) {
                    mViewModel.verifyPhone(phone, code)
                } else {
                    openMessageAuth()
                }
            }
        }
    }

    /**
     * The "position" extra lets the UserVerityEvent sent back after authentication be matched in
     * onUserVerityEvent.
     */
    private fun openMessageAuth() {
        if (isViewDestroyed()) return
        val intent = Intent(activity, MessageAuthActivity::class.java)
        intent.putExtra("position", tag)
        activity?.startActivity(intent)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showEnergyOverDialog() {
        if (energyDialog == null) {
            // hideVideo is computed only when the dialog is first built. Example: free_power_num 3
            // with free_power_num_admin "1" gives false; 3 with "0", or 0 with "1", gives true.
            val hideVideo = (currentTask?.getFree_power_num() ?: 0) <= 0 ||
                    !TextUtils.equals(currentTask?.getFree_power_num_admin(), "1")

            energyDialog = DialogUtils.getBuilder(activity!!)
                .maxWidth(DensityUtils.getScreenWidth(activity) - DensityUtil.dp2px(40))
                .asCustom(
                    EnergyOverDialog(activity!!, hideVideo, currentTask?.getVideo_num()) {
                        // 免费领取能量逻辑
                        NetworkHelper.from(this).postTakeLives(
                            RequestCallback(
                                { result: TakeLivesBean.Result? ->
                                    if (isViewDestroyed()) return@RequestCallback
                                    // On a successful claim the returned lives are stored on
                                    // currentTask. Rerunning navigateToRuleTarget then finds lives
                                    // above 0 and opens the answer page instead of this dialog.
                                    energyDialog?.dismiss()
                                    currentTask?.setLives(result?.lives)
                                    ToastUtils.show("免费领能量成功！")
                                    navigateToRuleTarget(currentTask)
                                },
                                { fail: RequestFailModel -> ToastUtils.show(fail.errMsg) }
                            )
                        )
                    }
                )
        }
        energyDialog?.show()
    }

    /**
     * Entry point for rule tasks. It sets currentTask first because every later async step reads
     * it. A withdraw resets withdrawType to 1 and starts refreshTaskState. A task needing
     * verification calls fetchRuleTask, whose accountVerified observer calls navigateToRuleTarget.
     * Otherwise it navigates at once.
     */
    private fun processTask(
        item: DailyTaskBean.ItemBean,
        isGoingToWithdraw: Boolean,
        needsVerification: Boolean
    ) {
        if (isViewDestroyed()) return
        currentTask = item
        if (!isGoingToWithdraw) {
            if (needsVerification) {
                mViewModel.fetchRuleTask(currentTask?.getRule_id().toString())
            } else {
                navigateToRuleTarget(item)
            }
        } else {
            withdrawType = 1
            refreshTaskState()
        }
    }

    /**
     * Maps rule_id 1, 3, 4 and 6 to their destinations; any other id, or a null item, does
     * nothing.
     */
    fun navigateToRuleTarget(item: DailyTaskBean.ItemBean?) {
        if (isViewDestroyed()) return
        when (item?.getRule_id()) {
            // For rule 1, bmCgStatus 1 switches the home pager by event and status 2 opens
            // AnswerQYActivity. Any other status needs lives above 0 to open
            // AnswerIdiomNewFragment.
            1 -> {
                val bmCgStatus = item?.getBmCgStatus()
                if (bmCgStatus == 1) {
                    EventBus.getDefault().post(HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE))
                } else {
                    // 体力不足时，能看视频领取则弹窗，否则提示已领完
                    if (bmCgStatus != 2 && (item?.getLives() ?: 0) <= 0 && !isViewDestroyed()) {
                        // Example: lives 0 with video_day_num 2 opens the energy dialog; lives 0
                        // with video_day_num 0 only shows the toast. Both cases return without
                        // opening the answer page.
                        if ((item?.getVideo_day_num() ?: 0) <= 0) {
                            ToastUtils.show("可领取的体力值已领取完毕！")
                            return
                        }
                        showEnergyOverDialog()
                        return
                    }
                    if (bmCgStatus != 2) {
                        BaseReplaceFragmentActivity.start(AnswerIdiomNewFragment(), activity)
                    } else {
                        activity?.startActivity(Intent(activity, AnswerQYActivity::class.java))
                    }
                }
            }
            6 -> {
                val intent = Intent(context, InnerSplashActivityNew::class.java)
                intent.putExtra(InnerSplashActivityNew.EXTRA_TYPE, 2)
                mActivity.startActivity(intent)
            }
            4 -> {
                activity?.startActivity(Intent(activity, RedEnvelopesActivity::class.java))
            }
            3 -> {
                startActivity(Intent(mActivity, RedHomeActivity::class.java))
            }
        }
    }

    /**
     * Positive rule_id wins over the URL. Otherwise a null URL becomes "" and UrlUtils.isRouteUrl
     * decides between route handling and web or deep-link handling.
     */
    private fun handleTaskAction(item: DailyTaskBean.ItemBean) {
        if ((item.getRule_id() ?: 0) > 0) {
            handleRuleTask(item)
            return
        }
        val url = item.getUrl() ?: ""
        if (UrlUtils.isRouteUrl(url)) {
            handleRouteUrl(item, url)
        } else {
            handleWebUrl(item, url)
        }
    }

    /**
     * UrlUtils.getUrlType classifies the URL. The first branch tests the raw scheme before any
     * type checks, so that scheme wins whatever type it parses to. A missing target app falls back
     * to a reward ad. Unmatched types go to DispatchActivity with the task's reward gold and the
     * TASK ad position.
     */
    private fun handleRouteUrl(item: DailyTaskBean.ItemBean, url: String) {
        val urlType = UrlUtils.getUrlType(url)
        when {
            !TextUtils.isEmpty(url) && url.startsWith("openapp.jdmobile:") -> {
                if (AppInstallUtils.isInstalled(mActivity, "com.jingdong.app.mall")) {
                    AppInstallUtils.launch(mActivity, "com.jingdong.app.mall", url)
                } else {
                    showRewardAd()
                }
            }
            "rewardVideo" == urlType -> showRewardAd()
            "qwccy" == urlType -> EventBus.getDefault().post(HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE))
            "dati" == urlType -> EventBus.getDefault().post(HomeViewPageEvent(HomeViewPageEvent.HOME_DT_PAGE))
            "qunhongbao" == urlType -> EventBus.getDefault().post(HomeViewPageEvent(HomeViewPageEvent.HOME_HBQ_PAGE))
            "chouhongbao" == urlType -> {
                val intent = Intent(context, InnerSplashActivityNew::class.java).apply {
                    putExtra(InnerSplashActivityNew.EXTRA_TYPE, 3)
                }
                mActivity.startActivity(intent)
            }
            "flop" == urlType -> {
                val intent = Intent(context, InnerSplashActivityNew::class.java).apply {
                    putExtra(InnerSplashActivityNew.EXTRA_TYPE, 0)
                }
                mActivity.startActivity(intent)
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "homepg_luckycard_click")
            }
            "byxjhb" == urlType -> {
                mActivity.startActivity(Intent(context, CashRedEnvelopeActivity::class.java))
            }
            "index_guideLottery" == urlType -> {
                val intent = Intent(context, InnerSplashActivityNew::class.java).apply {
                    putExtra(InnerSplashActivityNew.EXTRA_TYPE, 2)
                }
                mActivity.startActivity(intent)
            }
            "index_guideLottery" == urlType -> {
                val intent = Intent(context, InnerSplashActivityNew::class.java).apply {
                    putExtra(InnerSplashActivityNew.EXTRA_TYPE, 2)
                }
                mActivity.startActivity(intent)
            }
            // Matched with contains, not equality. The url parameter is extracted and decoded,
            // then opened with ACTION_VIEW. If no app can handle it, startActivity throws, and the
            // catch only prints the trace.
            urlType.contains("appInstall") -> {
                if (TextUtils.isEmpty(url)) return
                val targetUrl = extractUrlParam(url)
                try {
                    val uri: Uri = Uri.parse(targetUrl)
                    val intent = Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = uri
                    }
                    mActivity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // rewardGold is passed as its string form.
                DispatchActivity.start(
                    mActivity,
                    urlType,
                    item.getRewardGold().toString(),
                    AdPositionConst.TASK
                )
            }
        }
    }

    /**
     * The four shopping-app prefixes launch the installed app or fall back to a reward ad.
     * Otherwise a title check comes first, then the alipays scheme, then WebViewActivity. The
     * analytics event fires only on this non-prefix path, and only for a non-empty title.
     */
    private fun handleWebUrl(item: DailyTaskBean.ItemBean, url: String) {
        val isTaobaoUrl = !TextUtils.isEmpty(url) && (
                url.startsWith("tbopen://") || url.startsWith("tmall://") ||
                url.startsWith("taobao://") || url.startsWith("m.taobao.com"))
        if (isTaobaoUrl) {
            if (AppInstallUtils.isInstalled(context, "com.taobao.taobao")) {
                AppInstallUtils.launch(context, "com.taobao.taobao", url)
            } else {
                showRewardAd()
            }
        } else {
            var title = item.getTitle() ?: ""
            // The title test runs before any URL test, so a matching title opens RedHomeActivity
            // whatever the URL holds.
            if (!TextUtils.isEmpty(item.getTitle()) && title.contains("红包雨")) {
                startActivity(Intent(mActivity, RedHomeActivity::class.java))
            } else if (url.startsWith("alipays:")) {
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the scheme; the catch turns that into a dialog offering the download page.
                    mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    AlertDialog.Builder(context)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装") { _, _ ->
                            mActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com")))
                        }
                        .setNegativeButton("取消", null)
                        .show()
                }
            } else {
                if (url.contains("hpfx")) {
                    // URLs containing "hpfx" post a TuiAdEvent before the web page opens.
                    EventBus.getDefault().post(TuiAdEvent(11, 1))
                }
                val intent = Intent(context, WebViewActivity::class.java)
                // Missing ViewTime defaults to 0 and missing HasGot to false; Task is always
                // "cashRed".
                val bundle = Bundle().apply {
                    putString("Url", url)
                    putString("Title", title)
                    putString("TaskId", item.getTask_id().toString())
                    putString("Task", "cashRed")
                    putInt("ViewTime", item.getViewTime() ?: 0)
                    putBoolean("HasGot", item.getHasGot() ?: false)
                }
                intent.putExtras(bundle)
                mActivity.startActivity(intent)
            }
            if (!TextUtils.isEmpty(title)) {
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "homepg_h5ad_click", title)
            }
        }
    }

    /**
     * The first url= piece wins, and "" comes back when there is none. Example:
     * "a?type=appInstall&url=p%3Fx%3D1%26y%3D2" splits into "a", "type=appInstall" and
     * "url=p%3Fx%3D1%26y%3D2", which decodes to "p?x=1&y=2".
     */
    private fun extractUrlParam(encodedUrl: String): String {
        if (TextUtils.isEmpty(encodedUrl)) return ""
        // Split at the link's own separators first and decode only the url parameter, so that a
        // target with parameters of its own stays whole.
        for (param in encodedUrl.split("?", "&")) {
            if (!TextUtils.isEmpty(param) && param.startsWith("url=")) {
                return URLDecoder.decode(param.substring(4))
            }
        }
        return ""
    }

    /**
     * API 30 and above checks READ_PHONE_NUMBERS, and older versions check READ_PHONE_STATE. If
     * checkSelfPermission throws, the trace is printed and the list stays empty, so verification
     * starts as if granted. Both paths meet at verifyPhone or openMessageAuth.
     */
    private fun checkPhonePermission() {
        val requiredPermissions = mutableListOf<String>()
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            Manifest.permission.READ_PHONE_NUMBERS
        else
            Manifest.permission.READ_PHONE_STATE
        try {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(permission)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (requiredPermissions.isEmpty()) {
            YiDunAuthUtil.getInstance().startVerifyPhone { phone, code ->
                if (isViewDestroyed()) return@startVerifyPhone
                if (phone.isNotEmpty() && code.isNotEmpty()) {
                    mViewModel.verifyPhone(phone, code)
                } else {
                    openMessageAuth()
                }
            }
        } else {
            permissionLauncher?.launch(requiredPermissions.toTypedArray())
        }
    }

    private fun handleRuleTask(item: DailyTaskBean.ItemBean) {
        // Missing counts become -1, which the checks below treat as a separate case.
        val finishNum = item.getFinish_num() ?: -1
        val needNum = item.getNeed_num() ?: -1

        // Fires the analytics event when finish_num is missing, or when a started task is done but
        // not yet withdrawn. Rule ids other than 1, 3, 4 and 6 send an empty code.
        if (finishNum == -1 || (finishNum > 0 && finishNum >= needNum && item.is_tx() == false)) {
            val eventCode: String = when (item.getRule_id()) {
                1 -> "47_cdyb_mdsj"
                6 -> "48_cdyb_mdsj"
                3 -> "49_cdyb_mdsj"
                4 -> "50_cdyb_mdsj"
                else -> ""
            }
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, eventCode)
        }

        // Example: finish 2 of 3 calls processTask directly. Missing finish with need 3 calls
        // processTask with verification required. Finish 3 of 3 with is_tx false withdraws. If
        // both counts are missing, -1 < -1 is false, so a task with is_tx false goes to withdraw.
        // A finished task whose is_tx is true or null does nothing.
        if (finishNum < needNum) {
            // Rule 3 with a countdown above 0 stops here with a cooldown toast.
            if (item.getRule_id() == 3 && (item.getCountdown() ?: 0) > 0) {
                ToastUtils.show("红包雨冷却中，请稍后再来!")
                return
            }
            processTask(item, false, if (finishNum >= 0) false else true)
        } else if (item.is_tx() == false) {
            when (item.getRule_id()) {
                // Only rule 1 records its withdrawn flag before the withdraw starts.
                1 -> SpHelper.put("KEY_IDIOM_TASK_WITHDRAWED", true)
            }
            processTask(item, true, false)
        }
    }

    /**
     * Builds a request for the TASK ad position with no listener; AdCallback wraps the same
     * request that is shown by the presenter singleton.
     */
    private fun showRewardAd() {
        val presenter = BestInterFullRewardAdPresenter.getInstance(mActivity)
        val adRequest = AdRequest(mActivity, 9000).apply {
            setAdPosition(AdPositionConst.TASK, "", "")
            setListener(null)
        }
        presenter.showAd(
            mActivity,
            adRequest.build(),
            AdCallback(adRequest)
        )
    }

    /**
     * Sets AppConfig.setNeedRefresh(true) before the captcha can start. A captcha runs only when
     * currentTask has a non-empty captcha_id; with an empty one, no second-step submit is made
     * from here. verify_mode equal to the MODE_CAPTCHA enum name selects the interactive mode, and
     * any other value selects the no-sense mode, with a 10000 ms timeout.
     */
    private fun startCaptcha() {
        AppConfig.setNeedRefresh(true)
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onClose(closeType: Captcha.CloseType) {
                    AppLogger.d(tag, "Guide 8874 onClose 用户关闭验证码 ")
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE ->
                            AppLogger.d(tag, "YiDunVerify onClose 用户关闭验证码 ")
                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE ->
                            AppLogger.d(tag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        Captcha.CloseType.TIP_CLOSE ->
                            AppLogger.d(tag, "YiDunVerify onClose loading关闭")
                        else -> {}
                    }
                }

                override fun onError(code: Int, msg: String) {
                    AppLogger.d(tag, "YiDunVerify code = $code msg = $msg")
                }

                override fun onReady() {
                    AppLogger.d(tag, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validateStr: String, msg: String) {
                    AppLogger.d(tag, "YiDunVerify result = $result validate = $validateStr msg = $msg")
                    // A non-empty validate string goes to verifyCaptcha with the task's
                    // captcha_id, and the answer arrives in the captchaVerified observer. An empty
                    // one is reported through captchaFailed.
                    if (!TextUtils.isEmpty(validateStr)) {
                        AppLogger.d(tag, "YiDunVerify 验证成功 ")
                        if (currentTask == null) return
                        val captchaId = currentTask?.getCaptcha_id() ?: ""
                        mViewModel.verifyCaptcha(validateStr, captchaId)
                    } else {
                        AppLogger.d(tag, "YiDunVerify 验证失败 ")
                        mViewModel.captchaFailed()
                    }
                }
            }
        }

        val captchaId = currentTask?.getCaptcha_id()
        val isInteractive = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() ==
                currentTask?.getVerify_mode()

        if (!TextUtils.isEmpty(captchaId)) {
            AppLogger.d(tag, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isInteractive")
            val config = CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .mode(if (isInteractive)
                    CaptchaConfiguration.ModeType.MODE_CAPTCHA
                else
                    CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .listener(captchaListener)
                .timeout(10000L)
                .debug(AppConfig.isDebug)
                .build(activity)
            Captcha.getInstance().init(config).validate()
        }
    }

    private fun loadDailyTasks() {
        mViewModel.fetchDailyTasks()
    }

    /**
     * 根据支付宝/微信绑定情况确定提现方式，未绑定时先走绑定流程
     */
    private fun refreshTaskState() {
        // Works as a gate that is re-run by each binding or verification callback until every
        // prerequisite clears, then it submits the current withdrawType step.
        if (currentTask == null) return
        payType = -1
        val bindAlipay = taskData?.getBind_ali()
        val bindWx = taskData?.getBind_wx()
        val taskMoney = currentTask?.getMoney() ?: 0.0

        // With both accounts unbound, money below 0.3 shows rewardTipHelper and 0.3 or more starts
        // the WeChat bind; nothing is submitted yet.
        if (bindAlipay == false && bindWx == false) {
            AppConfig.setNeedRefresh(true)
            if (taskMoney < 0.3) {
                rewardTipHelper?.show()
            } else {
                bindHelper?.startWxBind(AdPositionConst.WECHAT_BIND.toString())
            }
            return
        }

        // Example: bind_ali false with money 0.2 sets payType 2 and shows the tip. Money 0.5 sets
        // payType 1 and goes on. If bind_ali is true or null, the else branch picks payType 2.
        if (bindAlipay == false) {
            if (taskMoney < 0.3) {
                payType = 2
                AppConfig.setNeedRefresh(true)
                rewardTipHelper?.show()
                return
            } else {
                payType = 1
                if (taskData?.getBind_wx() == false) {
                    AppConfig.setNeedRefresh(true)
                    bindHelper?.startWxBind(AdPositionConst.WECHAT_BIND.toString())
                    return
                }
            }
        } else {
            payType = 2
        }

        // A task needing phone verification detours here. onUserVerityEvent or the phoneVerified
        // observer clears the flag and calls this method again.
        if (currentTask?.is_verify_phone() == true) {
            checkPhonePermission()
        } else {
            mViewModel.submitWithdraw(
                payType.toString(),
                withdrawType.toString(),
                currentTask?.getRule_id().toString(),
                currentTask?.getMoney().toString()
            )
        }
    }

    /**
     * 提现分两步提交：第一步成功后（需要时先做验证码校验）再提交第二步
     */
    fun handleWithdrawResult(success: Boolean, result: WithdrawResult?) {
        // Called by the withdrawResult observer with success meaning a non-null result. A failure
        // changes nothing, so withdrawType keeps its step.
        if (isViewDestroyed()) return

        if (success) {
            when (withdrawType) {
                1 -> {
                    // Set to 2 before startCaptcha. After a captcha passes, refreshTaskState
                    // therefore submits the second step, not the first one again.
                    withdrawType = 2
                    if ((currentTask?.is_verify_captcha() == true)) {
                        startCaptcha()
                    } else {
                        mViewModel.submitWithdraw(
                            payType.toString(),
                            withdrawType.toString(),
                            currentTask?.getRule_id().toString(),
                            currentTask?.getMoney().toString()
                        )
                    }
                }
                2 -> {
                    if (isViewDestroyed()) return
                    // After the second step succeeds, the list is reloaded so the task shows its
                    // new state, and payType is stamped on the result for the dialog.
                    loadDailyTasks()
                    result?.txType = payType
                    showWithdrawSuccess(result)
                }
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showWithdrawSuccess(result: WithdrawResult?) {
        DialogUtils.getBuilder(activity!!)
            .maxWidth(DensityUtils.getScreenWidth(activity) - DensityUtil.dp2px(40))
            .asCustom(TaskWithdrawSuccessDialog(activity!!, result))
            .show()
    }

    /**
     * Receives AdPositionConst posts and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoldEventEvent(event: AdPositionConst) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(event: BindWXEvent?) {
        if (isViewDestroyed()) return
        if (TextUtils.equals(event?.getPosition(), AdPositionConst.WECHAT_BIND.toString())) {
            bindHelper?.bindWxCode(event?.getCode().orEmpty())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(verityEvent: UserVerityEvent?) {
        if (isViewDestroyed()) return
        if (verityEvent != null && TextUtils.equals(tag, verityEvent.getPosition())) {
            currentTask?.set_verify_phone(false)
            refreshTaskState()
        }
    }

    private fun setupListeners() {
        // The spinner is forced off after 4000 ms even without a response; the dailyTaskResult
        // observer also turns it off when data arrives.
        mDatabind.refreshLayout.setOnRefreshListener {
            if (isViewDestroyed()) return@setOnRefreshListener
            mDatabind.root.postDelayed({
                if (isViewDestroyed()) return@postDelayed
                mDatabind.refreshLayout.isRefreshing = false
            }, 4000)
            loadDailyTasks()
        }
        dailyTaskAdapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.canClick()) {
                handleTaskAction(dailyTaskAdapter.getItem(position))
            }
        }
    }

    private fun initRecyclerView() {
        mDatabind.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            itemAnimator = null
            // Adds 10 dp of spacing between list items.
            addItemDecoration(
                LinearSpacingItemDecoration(DensityUtil.dp2px(10))
            )
            adapter = dailyTaskAdapter
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The guard avoids registering twice, which EventBus rejects; onDestroyView undoes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        YiDunAuthUtil.getInstance().init(mActivity) {}
        // Both helpers take this fragment as their callback target, so bind results come back
        // through onWxLoginSuccess, onWxBindFail, onZfbBindSuccess and onZfbBindFail.
        bindHelper = WechatLoginPresenter(mActivity, this)
        rewardTipHelper = RewardTipHelper(mActivity, this)
        // Registers the permission launcher that checkPhonePermission later launches when the
        // phone permission is missing.
        registerPermissionLauncher()
        setupImmersive()
        initRecyclerView()
        setupListeners()
    }

    override fun layoutId(): Int = R.layout.fragment_task

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The tasks reload here only while resumed; onResume handles the case where the fragment
        // becomes visible before it resumes.
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            ImmersiveHelper.initStatusBar(activity)
            if (isResumed) {
                loadDailyTasks()
            }
        }
    }

    /**
     * Maps show and hide onto the same path, so hiding a tab counts as not visible.
     */
    override fun onHiddenChanged(hidden: Boolean) = setUserVisibleHint(!hidden)

    override fun onResume() {
        super.onResume()
        // Only the visible tab records the visit and reloads tasks, so a hidden tab does not fetch
        // on resume.
        if (isVisibleToUser) {
            AdStatistics.recordVisible()
            ImmersiveHelper.initStatusBar(activity)
            loadDailyTasks()
        }
    }

    override fun onDestroyView() {
        // Unregistered here rather than in onDestroy, matching the registration made in initView
        // for each view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun initData() {
        mDatabind.setFragment(this)
    }

    private fun setupImmersive() {
        ImmersiveHelper.initStatusBar(activity)
    }

    override fun createObserver() {
        mViewModel.dailyTaskResult.observe(this) { data ->
            mDatabind.result = data
            mDatabind.refreshLayout.isRefreshing = false
            if (isViewDestroyed()) return@observe
            if (data?.data != null) {
                taskData = data.data
                when (data.status) {
                    Status.SUCCESS -> dailyTaskAdapter.setList(taskData?.getList())
                    else -> {}
                }
            }
        }
        mViewModel.accountVerified.observe(this) { verified: Boolean? ->
            if (isViewDestroyed()) return@observe
            // Answer to fetchRuleTask; only a true value continues to the task's destination.
            if (verified == true) navigateToRuleTarget(currentTask)
        }
        mViewModel.phoneVerified.observe(this) { verified: Boolean ->
            if (isViewDestroyed()) return@observe
            // On success the phone flag is cleared and the withdraw gate re-run. On failure
            // authenticate runs, and its callback opens MessageAuthActivity.
            if (verified) {
                if (currentTask == null) return@observe
                ToastUtils.show("手机号认证成功")
                currentTask?.set_verify_phone(false)
                refreshTaskState()
            } else {
                YiDunAuthUtil.getInstance().authenticate(mActivity) { openMessageAuth() }
            }
        }
        mViewModel.captchaVerified.observe(this) { result: YiDunVerifyBean.Result ->
            if (isViewDestroyed()) return@observe
            // A passed captcha clears is_verify_captcha so refreshTaskState submits without
            // another captcha; withdrawType is already 2 from handleWithdrawResult.
            if (result.result == true) {
                if (currentTask == null) return@observe
                currentTask?.set_verify_captcha(false)
                refreshTaskState()
            } else {
                ToastUtils.show("验证失败，请重新验证!")
            }
        }
        mViewModel.captchaError.observe(this) { error: YiDunVerifyErrorBean.Result? ->
            if (isViewDestroyed()) return@observe
            if (error != null) {
                // captcha_verify_out true tears down the Captcha instance, with any exception only
                // printed; a non-empty text is shown either way.
                if (error.captcha_verify_out == true) {
                    try { Captcha.getInstance().destroy() } catch (e: Exception) { e.printStackTrace() }
                }
                if (!TextUtils.isEmpty(error.captcha_verify_out_text)) {
                    ToastUtils.show(error.captcha_verify_out_text.toString())
                }
            }
        }
        mViewModel.withdrawResult.observe(this) { result: WithdrawResult? ->
            if (isViewDestroyed()) return@observe
            // A null result counts as failure and leaves the withdraw flow where it is.
            handleWithdrawResult(result != null, result)
        }
    }

    /**
     * The retry hook only reloads the task list.
     */
    override fun retry() = loadDailyTasks()

    override fun onWxLoginSuccess(wechatBean: WechatBean?) {
        if (isViewDestroyed()) return
        // The bind flag is set locally instead of waiting for a reload, so the re-run of
        // refreshTaskState gets past the binding step.
        taskData?.setBind_wx(true)
        refreshTaskState()
    }

    override fun onWxBindFail(msg: String?) {
        if (isViewDestroyed()) return
        ToastUtils.show("绑定微信失败，请稍后再试！")
    }

    override fun onZfbBindSuccess() {
        if (isViewDestroyed()) return
        ToastUtils.show("绑定支付宝成功")
        if (currentTask == null) return
        // Like the WeChat path, but it first requires a current task.
        taskData?.setBind_ali(true)
        refreshTaskState()
    }

    override fun onZfbBindFail(msg: String?) {
        if (isViewDestroyed()) return
        ToastUtils.show("绑定支付宝失败，请稍后再试！")
    }

}
