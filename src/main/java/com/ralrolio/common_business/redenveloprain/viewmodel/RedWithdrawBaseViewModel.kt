/*
 * Runs a withdraw flow for a page: binding or logging in through WeChat, one-tap phone-number
 * verification, an SMS check page opened by route, a NetEase YiDun captcha, and the withdraw
 * request itself. initHelpers must run first, because it creates the helpers, registers with
 * EventBus and starts YiDun init. Until then, sendPayCode, submitAuthToken and withdraw do
 * nothing, since their helpers are still null. The helpers answer through the callback methods
 * this class implements, and each answer is posted to a LiveData for the page to observe.
 * onCleared undoes the EventBus registration.
 */
package com.ralrolio.common_business.redenveloprain.viewmodel

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.ralrolio.common_business.redenveloprain.auth.AuthHelper
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.RequestFailModel
import com.common.withdraw.util.YiDunAuthUtil
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.utils.RouterHelper
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppLogger
import unnamed.CodeCallback
import unnamed.ResultCallback
import unnamed.WechatHelper
import unnamed.WechatLoginPresenter
import unnamed.WxBindCallback

/**
 * The three callback interfaces are why the helpers are built with this as their listener.
 */
open class RedWithdrawBaseViewModel : BaseViewModel(), WxBindCallback, CodeCallback, ResultCallback<Any> {

    /**
     * Typed Any because it carries either a WechatBean from onWxLoginSuccess or a code string from
     * onWechatCode, so observers must check the type.
     */
    val resultLiveData = MutableLiveData<Any>()
    var payHelper: WechatLoginPresenter? = null
        private set
    var authHelper: AuthHelper? = null
        private set
    private var wechatHelper: WechatHelper? = null
    /**
     * Built once on the first startCaptcha and reused for later ones.
     */
    private var captchaListener: CaptchaListener? = null
    /** The captcha id of the latest startCaptcha, which the reused listener verifies against. */
    private var captchaId: String? = null
    val codeLiveData = MutableLiveData<Any>()
    val withdrawLiveData = MutableLiveData<Any>()
    val phoneTokenLiveData = MutableLiveData<List<String>>()
    val stateLiveData = MutableLiveData<Any>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Set by the host. Its onCancel runs when the captcha is closed by the user or by a tip.
     */
    var callback: WithdrawCallback? = null

    /**
     * Open so a subclass can use its own code to match the answer in onRequestPermissionsResult.
     */
    open val requestCode = 1000

    private val tag = "WithdrawViewModel"


    override fun onWxLoginSuccess(bean: WechatBean?) {
        resultLiveData.value = bean!!;
    }

    override fun onWxBindFail(msg: String?) {
        // A null message becomes an empty string with code 0, so the failure still reaches
        // withdrawLiveData as a RequestFailModel.
        onRequestError(msg ?: "", 0)
    }

    /** The SMS check's answer (MessageAuthActivity), for this page's position. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent) {
        // A subclass reacts only to events whose position is its own runtime class name, the same
        // value openMessageAuth sends.
        if (event.position == javaClass.simpleName) onAuthSuccess()
    }

    //初始化认证，完成后打开认证页面
    fun initYiDunAuth(activity: Activity) {
        // The lambda runs once YiDun init has finished, so the SMS page opens only after that.
        YiDunAuthUtil.getInstance().init(activity) {
            openMessageAuth(activity)
        }
    }

    open fun openMessageAuth(activity: Activity) {
        Log.e("ralrolio", "开启了界面-red--")
        // The position value must equal what onUserVerityEvent compares against, or the answer is
        // ignored.
        RouterHelper.navigate("/b_walk_feed/MessageAuthActivity", bundleOf(Pair("position", javaClass.simpleName)))
    }

    override fun onRequestError(msg: String?, code: Int) {
        val result = RequestFailModel()
        result.errCode = code
        result.errMsg = msg!!
        withdrawLiveData.value = result
    }

    //获取读取手机号/手机状态权限
    fun requestPhonePermission(activity: Activity) {
        val list = java.util.ArrayList<String>()
        //判断Android 版本
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Manifest.permission.READ_PHONE_NUMBERS
        } else {
            Manifest.permission.READ_PHONE_STATE
        }
        try {
            // The permission is queued only when it is missing.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (list.size == 0) {
            YiDunAuthUtil.getInstance().startVerifyPhone { token, accessCode ->
                val list = ArrayList<String>()
                // Observers get either a two-element list [token, accessCode] or an empty list
                // when either value is empty, and they tell success by the size.
                if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                    list.add(token)
                    list.add(accessCode)
                    phoneTokenLiveData.value = list
                } else {
                    phoneTokenLiveData.value = list
                }
            }
        } else {
            Log.e("ralrolio", "请求授权:----" + activity)
            // The grant comes back to the activity with requestCode. This method doesn't start
            // verification itself after a grant.
            activity.requestPermissions(list.toTypedArray(), requestCode)
        }
    }


    override fun onWechatCode(code: String?) {
        resultLiveData.value = code!!
    }


    /**
     * 认证成功
     */
    override fun onAuthSuccess() {
        // The value 200 marks auth success. codeLiveData also carries code strings from
        // onCodeResult, so observers must tell the two apart by type.
        codeLiveData.value = 200
    }


    /**
     * 打开易盾认证
     * 图形验证码
     */
    fun startCaptcha(activity: Activity, captchaId: String?, mode: String?) {
        AppConfig.isCaptchaEnabled = true
        // Kept in a field so the reused listener verifies against the latest id, not the one from
        // the first call.
        this.captchaId = captchaId
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onReady() {
                    AppLogger.d(tag, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    AppLogger.d(tag, "YiDunVerify result = $result validate = $validate msg = $msg")
                    //验证通过
                    if (!TextUtils.isEmpty(validate)) {
                        AppLogger.d(tag, "YiDunVerify 验证成功 ")
                        authHelper?.verify(validate, this@RedWithdrawBaseViewModel.captchaId)
                    }
                    //验证失败
                    else {
                        AppLogger.d(tag, "YiDunVerify 验证失败 ")
                        authHelper?.cancelVerify()
                    }
                }

                // Errors are only logged. loadingLiveData and callback are left as they are.
                override fun onError(code: Int, msg: String) {
                    AppLogger.d(tag, "YiDunVerify code = $code msg = $msg")
                }

                override fun onClose(type: Captcha.CloseType) {
                    when (type) {
                        // User close and tip close both cancel and set loadingLiveData to true.
                        // Success close only logs, since onValidate has already submitted.
                        Captcha.CloseType.USER_CLOSE -> {
                            callback?.onCancel()
                            loadingLiveData.value = true
                            AppLogger.d(tag, "YiDunVerify onClose 用户关闭验证码 ")
                        }

                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> {
                            AppLogger.d(tag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        }

                        Captcha.CloseType.TIP_CLOSE -> {
                            AppLogger.d(tag, "YiDunVerify onClose loading关闭")
                            callback?.onCancel()
                            loadingLiveData.value = true
                        }
                    }
                }
            }
        }
        // With a null or empty id no captcha is shown, though the global flag above has already
        // been set.
        if (!TextUtils.isEmpty(captchaId)) {
            // Only a mode equal to MODE_CAPTCHA's string picks the visible captcha. Any other
            // value, null included, gives intelligent no-sense mode.
            val isModeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == mode
            AppLogger.d(tag, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha")
            val configuration = CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .size("small")
                .mode(if (isModeCaptcha) CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .listener(captchaListener)
                .timeout(10000)
                .debug(AppConfig.isDebug)
                .build(activity)
            // The shared Captcha instance is set up with this configuration and then shown.
            Captcha.getInstance().init(configuration).validate()
        }
    }

    /**
     * 易盾认证信息初始化
     */
    fun initHelpers(activity: Activity) {
        // The guard lets initHelpers run more than once, because EventBus throws when a subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each call replaces all three helpers with new ones bound to the given activity.
        payHelper = WechatLoginPresenter(activity, this)
        wechatHelper = WechatHelper(activity, this)
        authHelper = AuthHelper(activity, this)
        initYiDunAuth(activity)
    }


    /**
     * 发送验证码
     */
    fun sendPayCode(type: Int) {
        // The int type is passed on as its decimal string; for example, 2 becomes "2".
        payHelper?.startWxBind(type.toString())
    }

    /**
     * 接口联合登陆
     */
    fun submitAuthToken(token: String, accessToken: String) {
        authHelper?.submitToken(token, accessToken)
    }

    /**
     * 提现回调
     */
    override fun onWithdrawResult(result: Any?, state: Int) {
        (result as? WithdrawResult)?.let {
            it.status = state
        }
        withdrawLiveData.value = result!!
    }

    /**
     * 提现
     */
    fun withdraw(money: String, withdraw_id: String, type: String, prepay: String, pay_type: String) {
        authHelper?.submitWithdraw(money, withdraw_id, type, prepay, pay_type)
    }

    /**
     * 微信登陆取消
     */
    fun cancelLogin() {
        wechatHelper?.cancel()
    }

    override fun onCodeResult(code: String?) {
        // Posts the code string from CodeCallback, not the 200 that onAuthSuccess posts.
        codeLiveData.value = code!!
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration in initHelpers.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Lets the host hear about a captcha dismissed without passing.
     */
    interface WithdrawCallback {
        fun onCancel()
    }

}
