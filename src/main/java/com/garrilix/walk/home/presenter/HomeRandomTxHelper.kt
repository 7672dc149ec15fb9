/*
 * Runs a single shared flow for a withdrawal offered from the home screen: it shows an offer
 * dialog, then an account dialog, then a reward ad, and after that it gates the request on
 * binding, phone verification and captcha before submitting through a shared view model. Results
 * come back through LiveData observers and EventBus subscribers. Most of them clear a flag on
 * withdrawBean and re-enter verifyAndWithdraw, so the next gate runs. Shared state lives in the
 * singleton: the host references, the current bean, hasResult and isReleased. Callers register
 * launchers while the host is being created, call showRandomTxDialog for each entry, and call
 * unregister when the host goes away.
 */
package com.garrilix.walk.home.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.cddn.ui.dialog.BindPayTypeDialog
import com.garrilix.cddn.ui.dialog.EnterAccountDialog
import com.garrilix.cddn.ui.dialog.NewTwoWithdrawSuccessDialog
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.RandomTxResultBean
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.BindResultEvent
import com.garrilix.common.event.BindZfbEvent
import com.garrilix.common.reference.KWeakReference
import com.garrilix.common.utils.RouterHelper
import com.garrilix.common.utils.ToastUtils
import com.common.withdraw.util.YiDunAuthUtil
import com.garrilix.walk.dialog.HomeRandomTxDialog
import com.garrilix.walk.home.model.HomeRandomTxViewModel
import com.garrilix.walk.utils.CalendarRemindHelper
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.AppLogger
import unnamed.SingletonHolder
import unnamed.ZfbBindCallback
import unnamed.ZfbHelper

/**
 * 首页随机提现 Helper
 *
 * 交互流程：
 * 1. 展示随机提现弹窗 -> 输入账号 -> 观看激励广告
 * 2. 检查是否绑定支付宝，未绑定则弹绑定弹窗
 * 3. 检查是否需要验证手机号，需要则申请电话权限并进行易盾认证
 * 4. 需要时进行验证码认证 -> 提交提现 -> 展示提现成功弹窗
 */
class HomeRandomTxHelper private constructor() : ZfbBindCallback {

    /**
     * Compared with the incoming host in showRandomTxDialog to decide how much of the flow must be
     * rebuilt; fragment also chooses which launcher and which lifecycle owner are used.
     */
    private var activity: FragmentActivity? by KWeakReference()
    private var fragment: Fragment? by KWeakReference()
    /**
     * Receives 1 whenever the flow stops without a withdrawal (declined dialog, unbound account,
     * closed captcha, declined success dialog) and 2 once a later result arrives; it can be
     * invoked more than once per entry.
     */
    private var resultCallback: ((Int) -> Unit)? = null
    private var withdrawAccepted = false

    private val tag = HomeRandomTxHelper::class.java.simpleName

    /**
     * False until the first randomTxResult value after showRandomTxDialog; it splits the observer
     * into a first-result branch and a final-result branch and picks the last argument of
     * submitWithdraw.
     */
    private var hasResult = false
    private var verifyHelper: ZfbHelper? = null
    private var captchaListener: CaptchaListener? = null
    /**
     * While true, every observer returns at once, so values replayed to newly attached observers
     * are ignored.
     */
    private var isReleased = false
    private var adPresenter: BestInterFullRewardAdPresenter? = null
    /**
     * Kept so the next observeWithdrawData can remove the observers attached under the previous
     * owner before attaching new ones.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var fragmentPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var activityPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Its verify flags are cleared in place as each step finishes, and verifyAndWithdraw reads
     * them again on every re-entry.
     */
    private var withdrawBean: MainHeaderTaskBean? = null

    // 弹窗引用
    private var randomTxDialog: BasePopupView? = null
    private var bindPayDialog: BasePopupView? = null

    /**
     * Builds the captcha listener once and reuses it on later calls. It returns without validating
     * when there is no bean or no captcha id, and it selects MODE_CAPTCHA only when verify_mode
     * equals that enum's string; any other value, null included, gives the no-sense mode.
     */
    private fun startCaptchaVerify() {
        AppConfig.isCaptchaEnabled = true
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onValidate(result: String, validate: String, msg: String) {
                    AppLogger.i(
                        tag,
                        "YiDunVerify result = $result validate = $validate msg = $msg"
                    )
                    // An empty validate string counts as failure and resets the captcha state in
                    // the view model instead of verifying.
                    if (!TextUtils.isEmpty(validate)) {
                        AppLogger.i(tag, "YiDunVerify 验证成功 ")
                        withdrawBean?.let {
                            viewModel.verifyCaptcha(validate, it.getCaptcha_id() ?: "")
                        }
                    } else {
                        AppLogger.i(tag, "YiDunVerify 验证失败 ")
                        viewModel.resetCaptcha()
                    }
                }

                override fun onClose(closeType: Captcha.CloseType) {
                    // Any close other than the success close (a user close or the loading tip
                    // close) reports 1 to the caller.
                    if (Captcha.CloseType.VERIFY_SUCCESS_CLOSE != closeType) {
                        resultCallback?.invoke(1)
                    }
                    if (closeType == Captcha.CloseType.USER_CLOSE) {
                        AppLogger.i(tag, "YiDunVerify onClose 用户关闭验证码 ")
                    } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        AppLogger.i(tag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                    } else if (closeType == Captcha.CloseType.TIP_CLOSE) {
                        AppLogger.i(tag, "YiDunVerify onClose loading关闭")
                    }
                }

                override fun onReady() {
                    AppLogger.i(tag, "YiDunVerify onReady")
                }

                override fun onError(code: Int, msg: String) {
                    AppLogger.i(tag, "YiDunVerify code = $code msg = $msg")
                }
            }
        }

        // The listener is built before this check, so it already exists even when captcha is
        // skipped.
        if (withdrawBean == null || TextUtils.isEmpty(withdrawBean?.getCaptcha_id())) return

        val captchaId = withdrawBean?.getCaptcha_id()
        val isModeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == withdrawBean?.getVerify_mode()
        AppLogger.i(tag, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha")

        val config = CaptchaConfiguration.Builder()
            .captchaId(captchaId)
            .size("small")
            .mode(
                if (isModeCaptcha) {
                    CaptchaConfiguration.ModeType.MODE_CAPTCHA
                } else {
                    CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
                }
            )
            .listener(captchaListener)
            .timeout(10 * 1000L)
            .debug(AppConfig.isDebug)
            .build(activity)

        Captcha.getInstance().init(config).validate()
    }

    // ==================== 权限申请 launcher ====================

    /**
     * 注册权限申请 launcher
     * 同时根据传入的宿主类型注册对应的 launcher
     */
    @SuppressLint("CheckResult")
    fun registerPermissionLaunchers(activity: FragmentActivity, fragment: Fragment?) {
        // Only one launcher is registered, on the Fragment when one is given and otherwise on the
        // Activity. requestPhonePermission picks a launcher by the current fragment and calls it
        // through ?., so a launcher registered on the other host kind leaves that launch doing
        // nothing.
        if (null == fragment) {
            activityPermissionLauncher =
                activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                    // 无论授权结果如何都继续易盾认证
                    YiDunAuthUtil.getInstance()
                        .startVerifyPhone { token, accessCode ->
                            if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                                // Both token and access code must be non-empty. Otherwise the flow
                                // falls back to the message-auth screen through onAuthFailure.
                                onAuthSuccess(token, accessCode)
                            } else {
                                onAuthFailure(token, accessCode)
                            }
                        }
                }
        } else {
            fragmentPermissionLauncher =
                fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                    // 无论授权结果如何都继续易盾认证
                    YiDunAuthUtil.getInstance()
                        .startVerifyPhone { token, accessCode ->
                            if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                                onAuthSuccess(token, accessCode)
                            } else {
                                onAuthFailure(token, accessCode)
                            }
                        }
                }
        }
    }

    // ==================== 公开入口 ====================

    /**
     * 点击随机提现入口
     * @param activity 宿主 Activity
     * @param fragment 宿主 Fragment（可空）
     * @param bean 提现信息
     * @param callback 提现结果回调（1=未完成提现，2=提现成功）
     */
    fun showRandomTxDialog(
        activity: FragmentActivity?,
        fragment: Fragment?,
        bean: MainHeaderTaskBean?,
        callback: ((Int) -> Unit)?
    ) {
        // A null host or bean returns without invoking the callback.
        if (activity == null) return
        if (bean == null) return
        // 重新注册观察者期间屏蔽 LiveData 回放的旧数据
        isReleased = true
        // Only a new Activity builds a new ZfbHelper and re-inits YiDun auth. The same
        // Activity with another Fragment only re-observes. Calling again with both hosts unchanged
        // keeps the observers and callback from the earlier call.
        if (this.activity != activity) {
            this.activity = activity
            this.fragment = fragment
            this.resultCallback = callback
            // A new Activity gets the full init: a new ZfbHelper, YiDun init, observers and
            // EventBus registration.
            initRandomTxFlow()
        } else if (this.fragment != fragment) {
            this.fragment = fragment
            this.resultCallback = callback
            // Same Activity with a different Fragment keeps ZfbHelper and YiDun, and only moves
            // the observers to the new owner.
            initRandomTxFlow(false)
        }
        isReleased = false
        // The bean and hasResult are reset on every call, even when the observers are kept, so
        // each entry starts from the bind gate with no result seen.
        withdrawBean = bean
        hasResult = false
        // Dialog result 1 opens the account dialog, and any other value reports 1.
        randomTxDialog = HomeRandomTxDialog.show(activity, bean.getMoney()) { result ->

            if (result == 1) {
                EnterAccountDialog.show(this.activity!!, withdrawBean?.getMoney().toString()) {
                    // onContinueEvent resumes the flow only for an event with type 5000, the value
                    // passed to AdRequest, and code 1082, so this value and that check must change
                    // together.
                    requestRewardAd(1082)
                }
            } else {
                resultCallback?.invoke(1)
            }
        }
    }

    // ==================== 初始化流程 ====================

    private fun initRandomTxFlow(isNewActivity: Boolean? = true) {
        if (isNewActivity == true) {
            verifyHelper = ZfbHelper(activity!!, this)
            initYiDunAuth()
        }
        observeWithdrawData()
        // EventBus throws when a subscriber registers twice, so this check is needed when the flow
        // is re-initialised for a new Fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Clears lifecycleOwner without removing observers, so the next observeWithdrawData skips
     * removal. LiveData itself drops observers whose owner has reached DESTROYED.
     */
    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The host is gone: what holds it is let go, and the next show starts as for a new host.
        activity = null
        lifecycleOwner = null
        verifyHelper = null
        resultCallback = null
        randomTxDialog = null
        bindPayDialog = null
        fragmentPermissionLauncher = null
        activityPermissionLauncher = null
    }

    // ==================== LiveData 观察 ====================

    private fun observeWithdrawData() {
        val owner = lifecycleOwner
        if (owner != null) {
            with(viewModel) {
                randomTxResult.removeObservers(owner)
                phoneVerified.removeObservers(owner)
                yiDunResult.removeObservers(owner)
                yiDunError.removeObservers(owner)
            }
        }
        lifecycleOwner = if (null == fragment) {
            activity
        } else {
            fragment?.viewLifecycleOwner
        }
        // Reached only when both hosts are null; no observers are attached then.
        lifecycleOwner ?: return
        with(viewModel) {
            randomTxResult.observe(lifecycleOwner!!) {
                if (isReleased) return@observe
                val host = activity
                if (host != null && host.isDestroyed) return@observe
                // First value after an entry: non-null sets hasResult and re-enters with isInit
                // true, which is the only path that can start captcha; null ends with 1. Any later
                // non-null value dismisses the offer dialog, reports 2 and shows the success
                // dialog.
                if (!hasResult) {
                    hasResult = it != null
                    if (null != it) {
                        verifyAndWithdraw(true)
                    } else {
                        resultCallback?.invoke(1)
                    }
                } else {
                    if (null != it) {
                        randomTxDialog?.dismiss()
                        resultCallback?.invoke(2)
                        showWithdrawSuccess(it)
                    } else {
                        resultCallback?.invoke(1)
                        if (!TextUtils.isEmpty(null)) {
                            ToastUtils.show("")
                        }
                    }
                }
            }

            phoneVerified.observe(lifecycleOwner!!) {
                if (isReleased) return@observe
                val host = activity
                if (host != null && host.isDestroyed) return@observe
                // true clears the phone flag so the re-entry passes the phone gate.
                if (it) {
                    withdrawBean?.setIs_verify_phone(false)
                    ToastUtils.show("手机号认证成功")
                    verifyAndWithdraw()
                } else {
                    // On false, YiDun auth is initialised again and the caller is not notified, so
                    // the flow waits for another attempt.
                    YiDunAuthUtil.getInstance().init(activity!!) {}
                }
            }

            yiDunResult.observe(lifecycleOwner!!) {
                if (isReleased) return@observe
                val host = activity
                if (host != null && host.isDestroyed) return@observe
                // Clears the captcha flag and re-enters with isInit false, so submitWithdraw
                // submits directly instead of opening captcha again.
                if (it != null) {
                    withdrawBean?.setIs_verify_captcha(false)
                    verifyAndWithdraw()
                }
            }

            yiDunError.observe(lifecycleOwner!!) {
                if (isReleased) return@observe
                val host = activity
                if (host != null && host.isDestroyed) return@observe
                if (it != null) {
                    // When the server reports the captcha as timed out, the captcha instance is
                    // destroyed. A failure there is only printed, and the toast below still shows.
                    if (it.getCaptcha_verify_out() == true) {
                        try {
                            Captcha.getInstance().destroy()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (!TextUtils.isEmpty(it.getCaptcha_verify_out_text())) {
                        ToastUtils.show(it.getCaptcha_verify_out_text().toString())
                    }
                }
            }
        }
    }

    // ==================== 支付宝绑定流程 ====================

    private fun verifyAndWithdraw(isInit: Boolean = false) {
        // Gates run in a fixed order: binding, then phone verification, then submission. Each
        // asynchronous step re-enters here when it completes, and isInit passes only to
        // submitWithdraw.
        withdrawBean ?: return
        if (!withdrawBean!!.isBind_zfb()) {
            if (activity == null) return
            // A true answer starts binding; its outcome arrives through onZfbBindSuccess or
            // onZfbBindFail, not through this callback.
            bindPayDialog = BindPayTypeDialog.show(activity!!) { bind ->
                bindPayDialog?.dismiss()
                if (bind) {
                    verifyHelper?.startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW)
                } else {
                    resultCallback?.invoke(1)
                }
            }
            return
        }
        if (withdrawBean?.is_verify_phone() == true) {
            // The outcome arrives later through onAuthSuccess or onAuthFailure, or through
            // onUserVerityEvent after the message-auth screen.
            requestPermissionsIfAlive()
            return
        }
        submitWithdraw(isInit)
    }

    override fun onZfbBindSuccess() {
        val host = activity
        if (host != null && host.isDestroyed) return
        ToastUtils.show("绑定支付宝成功")
        // Marks the bean as bound so that the re-entry passes the bind gate.
        withdrawBean?.setBind_zfb(true)
        verifyAndWithdraw()
    }

    override fun onZfbBindFail(errorMsg: String?) {
        val host = activity
        if (host != null && host.isDestroyed) return
        // Shows the same bind dialog again so the user can retry; the caller is not notified of
        // the failure.
        bindPayDialog?.show()
        ToastUtils.show("绑定支付宝失败")
    }

    fun onAuthSuccess(token: String?, accessToken: String?) {
        val host = activity
        if (host != null && host.isDestroyed) return
        // A null token or access token is sent as an empty string.
        viewModel.verifyYiDun(token ?: "", accessToken ?: "")
    }

    fun onAuthFailure(token: String?, accessToken: String?) {
        val host = activity
        if (host != null && host.isDestroyed) return
        openMessageAuth()
    }

    // ==================== 提现提交 ====================

    private fun submitWithdraw(isInit: Boolean) {
        // Captcha runs only on the isInit path, which follows the first result. Otherwise the
        // request is sent with a fixed "2" and a last argument of "1" before any result and "2"
        // after, with money defaulting to "0.0".
        if (isInit && withdrawBean?.is_verify_captcha() == true) {
            startCaptchaVerify()
        } else {
            val money = withdrawBean?.getMoney() ?: "0.0"
            viewModel.submitWithdraw(
                withdrawBean?.getType() ?: "", money,
                withdrawBean?.getWithdraw_id().toString(),
                "2",
                if (!hasResult) "1" else "2"
            )
        }
    }

    // ==================== 提现成功处理 ====================

    private fun showWithdrawSuccess(result: RandomTxResultBean) {
        // The JSON round trip copies the fields whose names match from RandomTxResultBean into
        // WithdrawResult. If it throws, an empty WithdrawResult is shown instead of skipping the
        // dialog.
        val withdrawResult = try {
            val gson = Gson()
            gson.toJson(result).run { gson.fromJson(this, WithdrawResult::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
            WithdrawResult()
        }
        withdrawResult.setWithdrawType(1)
        withdrawResult.setBtnType(4)

        NewTwoWithdrawSuccessDialog.show(activity!!, withdrawResult) {
            // Declining reports 1; accepting sets withdrawAccepted and updates the calendar
            // reminder with the current hosts.
            if (!it) {
                resultCallback?.invoke(1)
            } else {
                withdrawAccepted = true
                CalendarRemindHelper().updateRemind(
                    39321,
                    activity!!,
                    fragment,
                    true
                )
            }
        }
    }

    // ==================== 事件监听 ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: BindResultEvent?) {
        // Delivered on the main thread. Unlike the other handlers, this one also returns when the
        // host is null or finishing.
        val host = activity
        if (host == null || host.isFinishing || host.isDestroyed) return

        event ?: return
        // For example, type 5000 with code 1082 (the values used in requestRewardAd) resumes at
        // the bind gate with isInit false; any other pair is ignored.
        if (event.getType() == 5000 && event.getCode() == 1082) {
            verifyAndWithdraw()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent?) {
        val host = activity
        if (host != null && host.isDestroyed) return
        // Matches only the position string that openMessageAuth passes, and then clears the phone
        // flag so the re-entry skips the phone gate.
        if (event != null && event.getPosition() == "HomeRandomTxHelper") {
            withdrawBean?.setIs_verify_phone(false)
            verifyAndWithdraw()
        }
    }

    // ==================== 易盾 SDK 初始化 ====================

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initYiDunAuth() {
        YiDunAuthUtil.getInstance().init(activity!!) {}
    }

    // ==================== 权限请求 ====================

    private fun requestPermissionsIfAlive() {
        val host = activity
        if (host != null && host.isDestroyed) return
        requestPhonePermission()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun requestPhonePermission() {
        val phonePermission = mutableListOf<String>()
        if (null == activity) return
        // API 30 (R) and above checks READ_PHONE_NUMBERS; older versions check READ_PHONE_STATE.
        val phoneNumberPermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Manifest.permission.READ_PHONE_NUMBERS else Manifest.permission.READ_PHONE_STATE
        // An exception from the check is printed and leaves the list empty, so the flow goes
        // straight to phone verification.
        try {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    phoneNumberPermission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                phonePermission.add(phoneNumberPermission)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Nothing left to grant, so phone verification starts without a system prompt.
        if (phonePermission.isEmpty()) {
            YiDunAuthUtil.getInstance()
                .startVerifyPhone { token, accessCode ->
                    if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                        onAuthSuccess(token, accessCode)
                    } else {
                        onAuthFailure(token, accessCode)
                    }
                }
        } else {
            if (null == fragment) {
                activityPermissionLauncher?.launch(phonePermission.toTypedArray())
            } else {
                fragmentPermissionLauncher?.launch(phonePermission.toTypedArray())
            }
        }
    }

    // ==================== 广告相关 ====================

    private fun requestRewardAd(modelType: Int) {
        // The presenter is fetched on the first ad request and kept for later requests.
        if (adPresenter == null) {
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity!!)
        }
        AppConfig.isCaptchaEnabled = false
        // 5000 is the type that onContinueEvent requires before it continues the flow.
        val request = AdRequest(activity!!, 5000)
        request.setAdPosition(modelType, "", "")
        request.setListener(null)
        adPresenter?.showAd(activity!!, request.build(), AdCallback(request))
    }

    // ==================== 导航 ====================

    private fun openMessageAuth() {
        val args = Bundle()
        args.putString("position", "HomeRandomTxHelper")
        RouterHelper.navigate("/b_walk_feed/MessageAuthActivity", args)
    }

    /**
     * The constructor is private, so instances come only through this holder. The view model is
     * built directly rather than through a ViewModelProvider, so no host owns it and it is shared
     * across all entries.
     */
    companion object : SingletonHolder<HomeRandomTxHelper>(::HomeRandomTxHelper) {
        private val viewModel by lazy { HomeRandomTxViewModel() }
    }
}
