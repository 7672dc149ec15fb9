/*
 * Runs a daily sign-in reward and withdrawal flow from one process-wide instance. showSignIn binds
 * the helper to the current activity or fragment, ends at once through the result callback when
 * today is already signed, and otherwise shows the sign-in dialog. Picking a day leads through
 * optional ad steps into tryWithdraw, which gates on payment binding, phone verification and, on
 * the second submit, a captcha before the shared SignInViewModel submits. Outcomes return
 * asynchronously through LiveData observers, ZfbHelper callbacks and EventBus subscriptions, and
 * each one either re-enters tryWithdraw or ends the flow through resultCallback, while isSettingUp
 * mutes the observers during rebinding.
 */
package com.garrilix.cddn.signin

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.cddn.ui.dialog.BindPayTypeDialog
import com.garrilix.cddn.ui.dialog.ConfirmSignInDialog
import com.garrilix.cddn.ui.dialog.EnterAccountDialog
import com.garrilix.cddn.ui.dialog.NewTwoWithdrawSuccessDialog
import com.garrilix.cddn.ui.dialog.TwoNewerSignInDialog
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.NewSignInResultBean
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.event.BindZfbEvent
import com.garrilix.common.event.CalendarRemindEvent
import com.garrilix.common.event.WatchVideoEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.reference.KWeakReference
import com.garrilix.walk.auth.activity.MessageAuthActivity
import com.garrilix.walk.utils.CalendarRemindHelper
import com.common.withdraw.util.YiDunAuthUtil
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSwitchConfig
import unnamed.AppLogger
import unnamed.SingletonHolder
import unnamed.UserInfoHelper
import unnamed.ZfbBindCallback
import unnamed.ZfbHelper

/**
 * 签到流程 Helper
 */
class SignInHelper private constructor() : ZfbBindCallback {

    /**
     * Log tag for the YiDun captcha messages written through AppLogger.
     */
    private val tag = SignInHelper::class.java.simpleName

    // 弱引用持有，避免单例泄漏 Activity/Fragment
    private var activity: FragmentActivity? by KWeakReference()

    /**
     * Null means the host is the activity itself, which selects the activity permission launcher
     * and the activity as lifecycle owner.
     */
    private var fragment: Fragment? by KWeakReference()

    /**
     * Kept so that onZfbBindSuccess can set bind_ali to true, which lets the next tryWithdraw pass
     * the binding gate.
     */
    private var signInData: SignInDataHomeBean? = null
    /**
     * The day chosen in the dialog. Each gate clears its own flag here (is_verify_phone,
     * is_verify_captcha, jlsp_num), so repeated tryWithdraw calls move forward. A null value stops
     * tryWithdraw.
     */
    private var dailyGold: SignInDataHomeBean.DailyGold? = null
    private var signUpPopup: BasePopupView? = null
    private var bindZfbHelper: ZfbHelper? = null
    /**
     * True only while showSignIn rebinds. Every observer callback returns early while it is set,
     * so a value that a LiveData hands to a newly added observer in that window is ignored.
     */
    private var isSettingUp = false
    /**
     * Reset to false when a day is picked. The first non-null submit result sets it, which
     * switches submitWithdraw's last argument from "1" to "2" and routes the next result to the
     * success dialog.
     */
    private var isSignIn = false

    /**
     * 回调
     */
    private var resultCallback: ((Int) -> Unit)? = null

    /**
     * Set when the user accepts the calendar reminder in the success dialog.
     * onSignCalendarRemindEvent consumes it once and ends the flow.
     */
    private var calendarAddPending = false

    /**
     * The owner of the five observers. It is kept so observeData can detach them from the previous
     * owner before attaching them to the new one.
     */
    private var lifecycleOwner: LifecycleOwner? by KWeakReference()

    /**
     * Filled by initPermission. With neither launcher set, requestPermissions launches nothing
     * through the safe call and the flow waits.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    private var fragmentPermissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Shown again after a failed bind and when the user backs out of the confirm dialog.
     */
    private var bindPayPopup: BasePopupView? = null

    /**
     * Built on the first captcha run and reused afterwards. It reads dailyGold at the time it is
     * called, so reuse picks up the current day.
     */
    private var captchaListener: CaptchaListener? = null

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * resultCallback receives 2 only when the success dialog closes with false, and 1 on every
     * other exit. A repeat call with the same activity and fragment keeps the earlier callback.
     */
    fun showSignIn(
        activity: FragmentActivity?,
        fragment: Fragment?,
        signInData: SignInDataHomeBean?,
        callback: ((Int) -> Unit)?
    ) {
        // A null activity returns without touching state or invoking the callback.
        if (activity == null) {
            return
        }
        isSettingUp = true

        // Same activity with a different fragment only re-observes. A new activity also gets a new
        // ZfbHelper and a YiDun init.
        if (this.activity == activity) {
            if (this.fragment != fragment) {
                this.fragment = fragment
                resultCallback = callback
                handleActivityChange(false)
            }
        } else {
            this.activity = activity
            this.fragment = fragment
            resultCallback = callback
            handleActivityChange()
        }
        isSettingUp = false
        this.signInData = signInData
        if (signInData?.signed_finish == true) {
            resultCallback?.invoke(1)
            return
        }
        // Only the first entry marked is_today is checked. With is_signed == 1 the flow ends with
        // 1 and no dialog is shown.
        val list = signInData?.daily_gold?.filter { it.is_today }
        if (!list.isNullOrEmpty()) {
            if (list[0].is_signed == 1) {
                resultCallback?.invoke(1)
                return
            }
        }
        // The first lambda receives the chosen day. The second, on dismissal, ends the flow with
        // 1.
        signUpPopup = TwoNewerSignInDialog.show(
            activity, fragment, signInData,
            {
                isSignIn = false
                dailyGold = it
                // jlsp_num == 1 asks for an ad step before withdrawal. A missing config reads as
                // ad type 1, which passes the > 0 check.
                val isRta = dailyGold?.jlsp_num == 1
                if (isRta && (AdSwitchConfig.config?.ad_cddn_list?.cddn_ad_qdlxjtc ?: 1) > 0) {
                    // When the Rta withdrawal has not been used yet and the switch is on, startRta
                    // runs, and dispatchWithdrawAd, driven by the isZfbRtaSwitchOn observer, makes
                    // the same ad choice with the Rta amount.
                    if (!AdSwitchConfig.config.isRta_is_tx && AdSwitchConfig.config.isZfb_rta_switch) {
                        viewModel.startRta()
                    } else {
                        val adType = AdSwitchConfig.config?.ad_cddn_list?.cddn_ad_qdlxjtc ?: 1
                        // Ad type 1 or 2 first shows EnterAccountDialog with the day's money. Type
                        // 3 shows a feed ad whose callback clears jlsp_num and resumes.
                        if (adType > 0 && adType != 3) {
                            showEnterAccountDialog(dailyGold?.money.toString())
                        } else if (adType == 3) {
                            ADHelper.showFeedAd(
                                this.activity,
                                24002,
                                callback = {
                                    dailyGold?.jlsp_num = 0
                                    tryWithdraw(false)
                                }
                            )
                        } else {
                            dailyGold?.jlsp_num = 0
                            tryWithdraw(false)
                        }
                    }
                } else {
                    // With no ad step, withdrawal starts at once with showTips false, so no
                    // captcha is asked for on this first submit.
                    tryWithdraw(false)
                }
            },
            {
                resultCallback?.invoke(1)
            }
        )
    }

    /**
     * The position extra matches the string onUserVerityEvent checks, which is how the flow
     * resumes after the SMS page.
     */
    private fun openMessageAuth() {
        val intent = Intent(activity, MessageAuthActivity::class.java)
        intent.putExtra("position", AdPositionConst.MESSAGE_AUTH.toString())
        activity?.startActivity(intent)
    }

    // 依次校验：绑定支付宝 -> 手机号认证 -> 提交提现
    private fun tryWithdraw(showTips: Boolean = false) {
        // Each gate returns early. The flow resumes from onZfbBindSuccess, onPhoneVerifyChanged,
        // onUserVerityEvent or onCaptchaVerified, each of which clears its flag first.
        if (dailyGold == null) {
            return
        }
        // Only an explicit false stops here. A null bind_ali is treated as bound.
        if (signInData?.bind_ali == false) {
            if (activity == null) {
                return
            }
            // Choosing to bind starts ZfbHelper. Declining opens a confirm dialog, where
            // confirming ends the flow with 1 and cancelling shows the bind dialog again.
            bindPayPopup = BindPayTypeDialog.show(activity!!) { isBind ->
                bindPayPopup?.dismiss()
                if (isBind) {
                    bindZfbHelper?.startBind(BindZfbEvent.BindZfbScene.SIGN_IN_WITHDRAW)
                } else {
                    ConfirmSignInDialog.show(activity!!) { isConfirm ->
                        if (isConfirm) {
                            bindPayPopup?.dismiss()
                            resultCallback?.invoke(1)
                        } else {
                            bindPayPopup?.show()
                        }
                    }
                }
            }
            return
        }
        // Any auth mode other than 1 goes to the SMS page. Mode 1 goes through the permission
        // check to one-tap verification.
        if (dailyGold?.is_verify_phone == true) {
            if (activity != null && YiDunAuthUtil.getInstance().getAuthMode(activity!!) != 1) {
                openMessageAuth()
                return
            }
            requestPermissionsIfAlive()
            return
        }
        submitWithdraw(showTips)
    }

    private fun showSignInResult(
        resultBean: NewSignInResultBean?,
    ) {
        // Day 7 or a non-empty userId gives button type 4, otherwise 0. For example, day 3 with an
        // empty userId gives 0.
        val btnType = if (dailyGold?.day == 7 || UserInfoHelper.getInstance().userId.isNotEmpty()) {
            4
        } else {
            0
        }
        // The Gson round trip copies NewSignInResultBean into WithdrawResult by matching JSON
        // field names. Any failure is logged and yields null.
        val bean = try {
            val gson = Gson()
            gson.fromJson(gson.toJson(resultBean), WithdrawResult::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        bean?.withdrawType = 1
        bean?.btnType = btnType
        // With no bean the dialog is skipped and resultCallback is not invoked.
        if (bean == null) {
            return
        }
        // False ends the flow with 2. True marks the calendar add as pending, and the flow ends
        // later when the CalendarRemindEvent arrives.
        NewTwoWithdrawSuccessDialog.show(activity!!, bean) {
            if (!it) {
                resultCallback?.invoke(2)
            } else {
                calendarAddPending = it
                CalendarRemindHelper().updateRemind(39321, activity!!, fragment, true)
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun requestPermissions() {
        val permissions = mutableListOf<String>()
        if (activity == null) {
            return
        }
        // From API 30 the phone number permission is READ_PHONE_NUMBERS, below that
        // READ_PHONE_STATE.
        val per = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            Manifest.permission.READ_PHONE_NUMBERS
        else
            Manifest.permission.READ_PHONE_STATE
        // If the check throws, the exception is logged and the permission counts as granted, so
        // verification starts directly.
        try {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    per
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(per)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (permissions.isEmpty()) {
            YiDunAuthUtil.getInstance().startVerifyPhone { code, accessCode ->
                if (code.isNotEmpty() && accessCode.isNotEmpty()) {
                    onVerifySuccess(code, accessCode)
                } else {
                    onVerifyFailure(code, accessCode)
                }
            }
        } else {
            // The launcher is chosen by whether a fragment is set, so initPermission must have
            // been given the same host kind.
            if (fragment == null) {
                permissionLauncher?.launch(permissions.toTypedArray())
            } else {
                fragmentPermissionLauncher?.launch(permissions.toTypedArray())
            }
        }
    }

    private fun requestPermissionsIfAlive() {
        // A null activity passes this guard, and requestPermissions then returns on its own null
        // check.
        if (activity?.isDestroyed == true) return
        requestPermissions()
    }

    /**
     * Receives the results of viewModel.submit, which happen in two stages tracked by isSignIn.
     */
    private fun onSignInResult(result: NewSignInResultBean?) {
        if (isSettingUp) return
        if (activity?.isDestroyed == true) return
        // First stage: a non-null result moves to the second submit with showTips true, which may
        // open the captcha. A null result ends the flow with 1.
        if (!isSignIn) {
            isSignIn = result != null
            if (result != null) {
                tryWithdraw(true)
            } else {
                resultCallback?.invoke(1)
            }
        } else {
            if (result != null) {
                signUpPopup?.dismiss()
                dailyGold?.is_signed = 1
                // A result of exactly 1 with the switch on sets isRta_is_tx. Later submits and ad
                // prompts then use the day's own money instead of the Rta amount.
                if (result.money?.toFloat() == 1f && viewModel.isZfbRtaSwitchOn.value == true) {
                    AdSwitchConfig.config.isRta_is_tx = true
                }
                showSignInResult(result)
            } else {
                resultCallback?.invoke(1)
                val reason: String? = null
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtils.show(reason ?: "")
                }
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initYiDunAuth() {
        YiDunAuthUtil.getInstance().init(activity!!) {
        }
    }

    /**
     * LiveData drops observers when their owner is destroyed. The explicit removal covers an owner
     * that is still alive when the host changes.
     */
    private fun observeData() {
        lifecycleOwner?.let { owner ->
            // 移除旧 observer，防止重复注册
            viewModel.resultLiveData.removeObservers(owner)
            viewModel.phoneVerifiedLiveData.removeObservers(owner)
            viewModel.captchaLiveData.removeObservers(owner)
            viewModel.captchaErrorLiveData.removeObservers(owner)
            viewModel.isZfbRtaSwitchOn.removeObservers(owner)
        }
        // fragment.viewLifecycleOwner throws while the fragment has no view, so showSignIn must be
        // called after the view is created.
        lifecycleOwner = if (fragment == null) {
            activity
        } else {
            fragment?.viewLifecycleOwner
        }

        // Without an owner no observers are attached, and asynchronous results go unhandled.
        lifecycleOwner ?: return

        viewModel.resultLiveData.observe(lifecycleOwner!!) { resultBean ->
            onSignInResult(resultBean)
        }

        viewModel.phoneVerifiedLiveData.observe(lifecycleOwner!!) { isSuccess ->
            onPhoneVerifyChanged(isSuccess)
        }

        viewModel.captchaLiveData.observe(lifecycleOwner!!) {
            onCaptchaVerified(it)
        }
        viewModel.captchaErrorLiveData.observe(lifecycleOwner!!) {
            onCaptchaError(it)
        }

        viewModel.isZfbRtaSwitchOn.observe(lifecycleOwner!!) {
            dispatchWithdrawAd(it)
        }
    }

    /**
     * Success clears is_verify_phone and resumes. Failure re-runs the YiDun init with an empty
     * callback and leaves the flow waiting.
     */
    private fun onPhoneVerifyChanged(isSuccess: Boolean) {
        if (isSettingUp) return
        if (activity?.isDestroyed == true) return
        if (isSuccess) {
            dailyGold?.is_verify_phone = false
            ToastUtils.show("手机号认证成功")
            tryWithdraw(false)
        } else {
            YiDunAuthUtil.getInstance().init(activity!!) {
            }
        }
    }

    /**
     * A null result is ignored. A non-null one clears the captcha flag so that submitWithdraw
     * submits on resume.
     */
    private fun onCaptchaVerified(result: YiDunVerifyBean?) {
        if (isSettingUp) return
        if (activity?.isDestroyed == true) return
        if (result != null) {
            dailyGold?.is_verify_captcha = false
            tryWithdraw(false)
        }
    }

    private fun onCaptchaError(result: YiDunVerifyBean?) {
        if (isSettingUp) return
        if (activity?.isDestroyed == true) return
        if (result != null) {
            // When captcha_verify_out is set the captcha instance is destroyed. Errors from
            // destroy are only logged.
            if (result.captcha_verify_out == true) {
                try {
                    Captcha.getInstance().destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!TextUtils.isEmpty(result.captcha_verify_out_text)) {
                ToastUtils.show(result.captcha_verify_out_text.toString())
            }
        }
    }

    /**
     * showTips is true only on the call from onSignInResult's first stage, so the captcha can
     * appear only before the second submit.
     */
    private fun submitWithdraw(showTips: Boolean) {
        //提现地方验证码
        if (showTips && dailyGold?.is_verify_captcha == true) {
            startCaptcha()
            return
        }
        // 1f is used when the Rta withdrawal is still unused, the observed switch is true and the
        // config switch is on. Otherwise the day's money is used, or 0f. For example, 0.3 with all
        // three conditions met submits "1.0".
        val money = if (!AdSwitchConfig.config.isRta_is_tx && viewModel.isZfbRtaSwitchOn.value == true
            && AdSwitchConfig.config.isZfb_rta_switch
        ) {
            1f
        } else {
            dailyGold?.money ?: 0f
        }
        viewModel.submit(
            dailyGold?.type ?: "",
            money.toString(),
            dailyGold?.withdraw_id.toString(),
            "2",
            if (!isSignIn) "1" else "2"
        )
    }

    /**
     * A new activity gets a new ZfbHelper and a YiDun init. A fragment change only
     * re-observes.
     */
    private fun handleActivityChange(isNewActivity: Boolean? = true) {
        if (isNewActivity == true) {
            bindZfbHelper = ZfbHelper(activity!!, this)
            initYiDunAuth()
        }
        // Observers are rebound in both cases because the lifecycle owner depends on the fragment.
        observeData()
    }

    /**
     * The host page is gone: what holds it is let go, the day's withdrawal ends, and the next
     * showSignIn starts as for a new activity. The EventBus registration stays with the instance.
     */
    fun release() {
        // signInData, isSignIn, calendarAddPending and captchaListener keep their values.
        activity = null
        fragment = null
        lifecycleOwner = null
        resultCallback = null
        dailyGold = null
        signUpPopup = null
        bindZfbHelper = null
        bindPayPopup = null
        permissionLauncher = null
        fragmentPermissionLauncher = null
    }

    /**
     * 绑定成功
     */
    override fun onZfbBindSuccess() {
        // Marks the binding on signInData so tryWithdraw moves on to the phone step.
        if (activity?.isDestroyed == true) return
        ToastUtils.show("绑定支付宝成功")
        signInData?.bind_ali = true
        tryWithdraw(false)
    }

    /**
     * 绑定失败
     */
    override fun onZfbBindFail(tip: String?) {
        if (activity?.isDestroyed == true) return
        // The bind dialog is shown again so the user can retry or decline.
        bindPayPopup?.show()
        ToastUtils.show("绑定支付宝失败")
    }

    /**
     * Falls back to the SMS auth page. The codes are not used.
     */
    fun onVerifyFailure(code: String?, accessCode: String?) {
        if (activity?.isDestroyed == true) return
        openMessageAuth()
    }

    /**
     * Null codes become empty strings. onPhoneVerifyChanged handles the outcome once
     * phoneVerifiedLiveData delivers it.
     */
    fun onVerifySuccess(code: String?, accessCode: String?) {
        if (activity?.isDestroyed == true) return
        viewModel.verifyPhoneToken(code ?: "", accessCode ?: "")
    }

    @SuppressLint("CheckResult")
    fun initPermission(activity: FragmentActivity, fragment: Fragment?) {
        if (fragment == null) {
            permissionLauncher = activity.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) {
                // The grant map is ignored, so one-tap verification starts whether or not the
                // permission was granted.
                YiDunAuthUtil.getInstance().startVerifyPhone { code, accessCode ->
                    if (code.isNotEmpty() && accessCode.isNotEmpty()) {
                        onVerifySuccess(code, accessCode)
                    } else {
                        onVerifyFailure(code, accessCode)
                    }
                }
            }
        } else {
            fragmentPermissionLauncher = fragment.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) {
                YiDunAuthUtil.getInstance().startVerifyPhone { code, accessCode ->
                    if (code.isNotEmpty() && accessCode.isNotEmpty()) {
                        onVerifySuccess(code, accessCode)
                    } else {
                        onVerifyFailure(code, accessCode)
                    }
                }
            }
        }
    }

    /**
     * 易盾验证
     */
    private fun startCaptcha() {
        AppConfig.isCaptchaEnabled = true

        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onClose(closeType: Captcha.CloseType) {
                    // Any close other than a verification success ends the flow with 1.
                    if (closeType != Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        resultCallback?.invoke(1)
                    }
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> {
                            AppLogger.d(tag, "YiDunVerify onClose 用户关闭验证码 ")
                        }

                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> {
                            AppLogger.d(tag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        }

                        Captcha.CloseType.TIP_CLOSE -> {
                            AppLogger.d(tag, "YiDunVerify onClose loading关闭")
                        }

                        else -> {
                        }
                    }
                }

                override fun onError(code: Int, msg: String) {
                    AppLogger.d(tag, "YiDunVerify code = $code msg = $msg")
                }

                override fun onReady() {
                    AppLogger.d(tag, "YiDunVerify onReady")
                }

                override fun onValidate(
                    result: String,
                    validate: String,
                    msg: String
                ) {
                    AppLogger.d(
                        tag,
                        "YiDunVerify result = $result validate = $validate msg = $msg"
                    )
                    // A non-empty validate token is checked together with captcha_id, and
                    // onCaptchaVerified resumes once captchaLiveData delivers a non-null result.
                    // An empty token reports failure.
                    if (!TextUtils.isEmpty(validate)) {
                        // 请求业务服务端接口完成业务流程
                        AppLogger.d(tag, "YiDunVerify 验证成功 ")
                        if (dailyGold != null) {
                            viewModel.verifyCaptcha(validate, dailyGold?.captcha_id ?: "")
                        }
                    } else {
                        AppLogger.d(tag, "YiDunVerify 验证失败 ")
                        viewModel.captchaFailed()
                    }
                }
            }
        }

        dailyGold?.let {
            // With an empty captcha_id no captcha is shown, and nothing is submitted because
            // submitWithdraw has already returned.
            if (!TextUtils.isEmpty(it.captcha_id)) {
                val captchaId = dailyGold?.captcha_id
                val modeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA
                // verify_mode is compared to the enum name. A match uses MODE_CAPTCHA, and
                // anything else, including null, uses the intelligent no-sense mode.
                val isModeCaptcha = modeCaptcha.toString() == dailyGold?.verify_mode
                AppLogger.d(
                    tag,
                    "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha"
                )
                // The captcha is built small, with a 10000 ms timeout and debug taken from
                // AppConfig.
                val config =
                    CaptchaConfiguration.Builder().captchaId(captchaId).size("small")
                        .mode(
                            if (!isModeCaptcha)
                                CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
                            else
                                modeCaptcha
                        ).listener(captchaListener)
                        .timeout(10000L)
                        .debug(AppConfig.isDebug)
                        .build(activity)
                Captcha.getInstance().init(config).validate()
            }
        }
    }

    /**
     * Only called through the isZfbRtaSwitchOn observer, after startRta.
     */
    private fun dispatchWithdrawAd(isSuccess: Boolean) {
        if (isSettingUp) return
        if (activity?.isDestroyed == true) return
        val config = AdSwitchConfig.config
        // The shown amount is rta_money (or 1f when missing) while the Rta withdrawal is unused
        // and isSuccess is true. Otherwise it is the day's money.
        val num = if (isSuccess && config != null && !config.isRta_is_tx) {
            config.rta_money ?: 1f
        } else {
            dailyGold?.money
        }
        val adType = AdSwitchConfig.config?.ad_cddn_list?.cddn_ad_qdlxjtc ?: 1
        // Ad types follow showSignIn: 1 and 2 go through EnterAccountDialog, 3 shows a feed ad,
        // and 0 or below resumes directly.
        if (adType > 0 && adType != 3) {
            showEnterAccountDialog(num.toString())
        } else if (adType == 3) {
            ADHelper.showFeedAd(
                activity,
                24002,
                callback = {
                    dailyGold?.jlsp_num = 0
                    tryWithdraw(false)
                }
            )
        } else {
            dailyGold?.jlsp_num = 0
            tryWithdraw(false)
        }
    }

    private fun showEnterAccountDialog(count: String) {
        if (activity == null) {
            return
        }
        // The ad type is read again after the user confirms. onWatchVideoEvent resumes a type 1
        // run when it gets a rewardType equal to the position set here. Type 2 resumes through the
        // full-screen ad callback.
        EnterAccountDialog.show(activity!!, count) {
            when (AdSwitchConfig.config?.ad_cddn_list?.cddn_ad_qdlxjtc ?: 1) {
                1 -> {
                    ADHelper.play(
                        activity,
                        RewardVideoParam().apply {
                            position = AdPositionConst.SIGN_WITHDRAW_DIALOG
                            type = 20010
                        })
                }

                2 -> {
                    ADHelper.showFullScreenAd(
                        activity,
                        24002,
                        callback = {
                            dailyGold?.jlsp_num = 0
                            tryWithdraw(false)
                        }
                    )
                }

                else -> {
                    dailyGold?.jlsp_num = 0
                    tryWithdraw(false)
                }
            }
        }
    }

    /**
     * 订阅 CalendarRemindEvent
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignCalendarRemindEvent(event: CalendarRemindEvent?) {
        // The pending flag is cleared first, so a second event does not invoke the callback again.
        if (activity?.isDestroyed == true) return
        if (event != null && event.isAdded) {
            if (calendarAddPending) {
                calendarAddPending = false
                ToastUtils.show("已成功添加至日历")
                resultCallback?.invoke(1)
            }
        }
    }


    /**
     * 短信认证
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent?) {
        if (activity?.isDestroyed == true) return
        // Only the position set by openMessageAuth counts. Any other UserVerityEvent is ignored.
        if (event != null && TextUtils.equals(event.position, AdPositionConst.MESSAGE_AUTH.toString())) {
            AppLogger.d("短信验证444", "")
            dailyGold?.is_verify_phone = false
            tryWithdraw(false)
        }
    }

    /**
     * 看广告
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchVideoEvent(event: WatchVideoEvent?) {
        if (activity?.isDestroyed == true) return
        // Dismisses the sign-in dialog, clears the ad requirement and resumes withdrawal.
        if (event?.rewardType == AdPositionConst.SIGN_WITHDRAW_DIALOG) {
            signUpPopup?.dismiss()
            dailyGold?.jlsp_num = 0
            tryWithdraw(false)
        }
    }

    /**
     * The constructor is private, so SingletonHolder is the only way to get an instance. viewModel
     * is created once on first use and shared by every call. It is not held by any ViewModelStore,
     * so it outlives hosts.
     */
    companion object :
        SingletonHolder<SignInHelper>(::SignInHelper) {
        private val viewModel: SignInViewModel by lazy { SignInViewModel() }
    }

}
