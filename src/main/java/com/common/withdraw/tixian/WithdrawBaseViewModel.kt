/*
 * Drives one withdrawal through a chain of gates. First it checks that the chosen payout account
 * is bound (pay type 1 through WechatLoginPresenter, 2 through ZfbHelper). Then come an optional
 * pre-withdraw request, a YiDun captcha or phone check, and finally the real withdraw request.
 * verifyAndWithdraw and verifyAndWithdrawBySelectType are the entry points, and every gate that
 * finishes asynchronously re-enters the one recorded in withdrawType. The flags on the stored
 * withdrawInfo therefore carry the progress between calls. Steps the UI must perform are posted
 * through the LiveData fields, while the callback lambda receives numeric action codes; init must
 * run first so the helpers and the EventBus subscription exist.
 */
package com.common.withdraw.tixian

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.common.withdraw.util.YiDunAuthUtil
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.BindZfbEvent
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.utils.RouterHelper
import com.garrilix.common.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import unnamed.ActivityUtils
import unnamed.AppLogger
import unnamed.JsonUtils
import unnamed.RequestCallback
import unnamed.UserInfoHelper
import unnamed.WechatLoginPresenter
import unnamed.WxBindCallback
import unnamed.ZfbBindCallback
import unnamed.ZfbHelper

/**
 * Implements both bind callback interfaces so the helpers created in init report their results
 * straight back to this model.
 */
open class WithdrawBaseViewModel: BaseViewModel(), WxBindCallback, ZfbBindCallback {

    /**
     * Created in init with this model as its callback; its mPosition decides in onWxLoginSuccess
     * whether a finished bind resumes the withdrawal.
     */
    private var authHelper: WechatLoginPresenter? = null
    private var zfbHelper: ZfbHelper? = null
    /**
     * Both activity references are set in init: the weak one builds the helpers and the captcha,
     * and the strong one shows the pay-type dialog and gates the SMS page; clear nulls only the
     * strong one.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Built on the first startYiDunCaptcha call and reused for every later captcha.
     */
    private var captchaListener: CaptchaListener? = null
    /**
     * The bean being withdrawn; each gate changes its flags (bind, prepay, verify) so the next
     * re-entry skips the steps already passed.
     */
    private var withdrawInfo: WithdrawInfoBean? = null
    /**
     * 0 after verifyAndWithdraw, 1 after verifyAndWithdrawBySelectType; resumes after binds,
     * captcha and pre-withdraw pick the matching entry point by this value.
     */
    private var withdrawType: Int = 0
    private var withdrawSource: Int = 0
    /**
     * Set true by both entry points and reset on bind or phone failure, captcha close, request
     * failure and task completion.
     */
    private var withdrawing = false
    private val tag = "ralrolio"

    /**
     * These two flags choose the request withDraw sends; nineLotteryWithdraw is checked first, so
     * it wins when both are set.
     */
    private var taskWithdraw = false
    private var nineLotteryWithdraw = false
    /**
     * When true, verifyAndWithdrawBySelectType opens the pay-type dialog before any bind check,
     * and the dialog switches it off once a type is picked.
     */
    private var showPayTypeDialog = false
    /** 为 true 时，未绑定的支付方式通过 [pendingPayTypeLiveData] 交给界面处理，而不是直接发起绑定 */
    private var payTypeViaLiveData = false
    /**
     * The default does nothing. Codes sent in this class: 0 when an attempt fails or is cancelled,
     * 5 Zfb bound, 6 WeChat bound, 7 captcha passed, 8 phone passed, 9 final withdraw answered.
     */
    private var callback:(actionType:Int, any:Any?) -> Unit = { _, _ ->
    }
    private var activity: Activity? = null

    fun getActivity():Activity? = activity

    /**
     * Posted true when dispatchWithdraw needs a captcha or phone check; startYiDunCaptcha and
     * startPhoneVerify are the matching starters.
     */
    val captchaVerifyLiveData:MutableLiveData<Boolean> = MutableLiveData()
    val phoneVerifyLiveData:MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Receives the bean with the tips copied from the final withdraw response.
     */
    val withdrawInfoLiveData:MutableLiveData<WithdrawInfoBean> = MutableLiveData()
    val withdrawResultLiveData:MutableLiveData<WithdrawResult> = MutableLiveData()
    /**
     * Set to the bean's pay type after each successful bind.
     */
    private val payTypeLiveData:MutableLiveData<Int> = MutableLiveData()
    val bindSuccessLiveData:MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Posted after a pre-withdraw when the bean asks for a video; in that case the flow stops here
     * and does not re-enter.
     */
    val withdrawVideoLiveData:MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Posted true on bind failure, phone auth failure and captcha close, not only on bind
     * failures.
     */
    val bindFailLiveData:MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Carries a pay type whose account is not yet bound, leaving the bind step to the UI.
     */
    val pendingPayTypeLiveData: MutableLiveData<Int> = MutableLiveData()

    /** 发起短信认证的页面标识，认证成功回调时用于校验匹配 */
    private var authPosition: String = ""

    /**
     * EventBus registration is checked first, so a second init does not register twice, but the
     * helpers are created anew on every call.
     */
    fun init(activity: Activity){
        this.activity = activity
        activityRef = WeakReference(activity)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        activityRef?.get()?.let {
            // The completion callback of the YiDun init is ignored.
            YiDunAuthUtil.getInstance().init(it) {

            }
            authHelper = WechatLoginPresenter(it, this)
            zfbHelper = ZfbHelper(it,this)
        }
    }

    fun setShowPayTypeDialog(showPayTypeDialog: Boolean) {
        this.showPayTypeDialog = showPayTypeDialog
    }

    /**
     * Runs the same gates as verifyAndWithdraw, but records withdrawType 1 and may open the
     * pay-type dialog first.
     */
    fun verifyAndWithdrawBySelectType(
        txInfoBean: WithdrawInfoBean?,
        withdrawSource: Int = 0
    ){
        withdrawing = true
        withdrawType = 1
        this.withdrawSource = withdrawSource
        Log.e(tag, "txInfoBean:${JsonUtils.toJson(txInfoBean)}" )
        // A null bean stops here, before any dialog, bind or request.
        withdrawInfo = txInfoBean?:return
        // The dialog decides the pay type, so the bind check waits for its answer.
        if(showPayTypeDialog){
            showPayTypeSelectDialog(txInfoBean.getMoney().toDouble())
            return
        }
        // Only pay types 1 and 2 get a bind check; any other value, including null, goes straight
        // to dispatchWithdraw.
        when(withdrawInfo?.getPay_type()){
            1->{
                // Comparing with false lets a null bind flag pass as bound.
                if(txInfoBean.getBind_wx() == false){
                    if (payTypeViaLiveData) {
                        pendingPayTypeLiveData.value = txInfoBean.getPay_type()
                    } else {
                        bindWx()
                    }
                    return
                }
            }
            2->{
                if(txInfoBean.getBind_zfb() == false){
                    if (payTypeViaLiveData) {
                        pendingPayTypeLiveData.value = txInfoBean.getPay_type()
                    } else {
                        bindZfb()
                    }
                    return
                }
            }
        }
        dispatchWithdraw(txInfoBean)
    }

    /**
     * A dialog result of 0 is ignored. Any other result is stored as the pay type, and the flag is
     * cleared so the re-entry skips the dialog. An unbound choice always goes to
     * pendingPayTypeLiveData, whatever payTypeViaLiveData holds.
     */
    private fun showPayTypeSelectDialog(money: Double) {
        // No dialog is shown while activity is null, for example after clear.
        activity?.let {
            XPopup.Builder(it)
                .asCustom(
                    WithdrawSelectPayTypeDialog(it, money) {
                        if (it != 0) {
                            withdrawInfo?.setPay_type(it)
                            setShowPayTypeDialog(false)
                            if (it == 2 && withdrawInfo?.getBind_zfb() == false){
                                pendingPayTypeLiveData.value = it
                            }else if (it == 1 && withdrawInfo?.getBind_wx() == false){
                                pendingPayTypeLiveData.value = it
                            }else {
                                verifyAndWithdrawBySelectType(withdrawInfo)
                            }
                        }
                    }
                ).show()

        }
    }

    /**
     * Entry point that records withdrawType 0; resumed gates call it again with the same stored
     * bean.
     */
    fun verifyAndWithdraw(
        txInfoBean: WithdrawInfoBean?,
        withdrawSource: Int = 0
    ) {
        withdrawing = true
        withdrawType = 0
        this.withdrawSource = withdrawSource
        withdrawInfo = txInfoBean?:return
        when(withdrawInfo?.getPay_type()){
            1->{
                if(txInfoBean.getBind_wx() == false){
                    if (payTypeViaLiveData) {
                        pendingPayTypeLiveData.value = txInfoBean.getPay_type()
                    } else {
                        bindWx()
                    }
                    return
                }
            }
            2->{
                if(txInfoBean.getBind_zfb() == false){
                    if (payTypeViaLiveData) {
                        pendingPayTypeLiveData.value = txInfoBean.getPay_type()
                    } else {
                        bindZfb()
                    }
                    return
                }
            }
        }
        dispatchWithdraw(txInfoBean)
    }

    /**
     * Exactly one branch runs per pass, in this order, so the pre-withdraw goes out before any
     * check. Example: prepay 1 with captcha and phone flags true. The pre-withdraw is sent, its
     * success sets prepay 2 and re-enters, and the captcha branch fires. Once the captcha passes
     * and its flag is cleared, the phone branch fires. Once that flag is cleared too, withDraw
     * sends the final request.
     */
    private fun dispatchWithdraw(txInfoBean: WithdrawInfoBean) {
        when {
            txInfoBean.getPrepay() == 1 -> withDraw(txInfoBean)
            // These two branches only post to the UI; the flow continues when yiDunVerify,
            // yiDunPhoneAuth or onUserVerityEvent re-enters.
            txInfoBean.is_verify_captcha() == true -> captchaVerifyLiveData.value = true
            txInfoBean.is_verify_phone() == true -> phoneVerifyLiveData.value = true
            // 不需要滑块/人机，直接继续提现流程
            else -> withDraw(txInfoBean)
        }
    }

    private fun startPhoneAuth(token: String, accessCode: String) {
        yiDunPhoneAuth(token, accessCode)
    }

    /**
     * An empty token or access code from the YiDun phone check falls back to the SMS page;
     * otherwise the server check runs through yiDunPhoneAuth.
     */
    fun startPhoneVerify() {
        YiDunAuthUtil.getInstance().startVerifyPhone { token: String, accessCode: String ->
            if (token.isEmpty() || accessCode.isEmpty()) {
                onVerifyPhoneFail("", "")
                return@startVerifyPhone
            }
            startPhoneAuth(token, accessCode)
        }
    }


    /**
     * authPosition is set only when the activity is alive, so onUserVerityEvent resumes only a
     * flow that really opened the SMS page.
     */
    private fun onVerifyPhoneFail(token: String, accessCode: String) {
        Log.e(tag, "onVerifyPhoneFail---")
        if(ActivityUtils.isActivityAlive(activity)){
            // The runtime class simpleName is the match key, so a subclass instance matches on its
            // own subclass name.
            authPosition = javaClass.simpleName
            val bundle = Bundle()
            bundle.putInt("position", 0)
            RouterHelper.navigate("/b_walk_feed/MessageAuthActivity", bundle)
        }
    }


    /**
     * Releases only the EventBus subscription and the strong activity reference; activityRef and
     * the helpers stay.
     */
    open fun clear(){
        Log.e(tag, "eventbus-unregister:${javaClass.simpleName}" )
        EventBus.getDefault().unregister(this)
        activity = null
    }


    /**
     * Sets the global AppConfig.isCaptchaEnabled before binding; the result comes back through
     * onZfbBindSuccess or onZfbBindFail.
     */
    fun bindZfb(){
        AppConfig.isCaptchaEnabled = true
        zfbHelper?.startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW)
    }


    /**
     * Marks the bean bound so the re-entry passes the bind check; with no stored bean only
     * callback 5 runs.
     */
    override fun onZfbBindSuccess() {
        callback.invoke(5, null)
        withdrawInfo?.let {
            it.setBind_zfb(true)
            payTypeLiveData.value = withdrawInfo?.getPay_type()
            //继续提现
            when(withdrawType){
                0-> verifyAndWithdraw(withdrawInfo)
                1-> verifyAndWithdrawBySelectType(withdrawInfo)
            }
        }
    }

    /**
     * Ends the attempt: withdrawing goes false, bindFailLiveData is posted and callback 0 is sent.
     */
    override fun onZfbBindFail(msg: String?) {
        withdrawing = false
        bindFailLiveData.value = true
        ToastUtils.show( "绑定失败，请稍后再试！",)
        callback.invoke(0, null)
    }


    /**
     * Passes this class's simpleName as the position that onBindWxEvent later compares.
     */
    fun bindWx() {
        AppConfig.isCaptchaEnabled=true
        authHelper?.startWxBind(javaClass.simpleName)
    }


    fun bindWxCode(code: String) {
        authHelper?.bindWxCode(code)
    }


    /**
     * Handles only an event with a non-empty code whose position equals this class's simpleName;
     * events for other positions are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(bindWxEvent: BindWXEvent?) {
        Log.e(tag, "绑定微信成功--simpleName:${javaClass.simpleName}" )
        bindWxEvent?.let {
            if(!TextUtils.isEmpty(it.code) && TextUtils.equals(javaClass.simpleName, it.position)){
                bindWxCode(it.code)
            }
        }
    }

    /** 手机号认证通过后继续发起提现 */
    fun continueAfterPhoneVerify(){
        // Clears the phone flag so the re-entry goes past the phone branch. Type 0 resumes
        // verifyAndWithdraw and any other type resumes the select-type entry; with no bean nothing
        // happens.
        withdrawInfo?.let {
            it.set_verify_phone(false)
            callback.invoke(8,null)
            if(withdrawType==0){
                verifyAndWithdraw(withdrawInfo)
            }else{
                verifyAndWithdrawBySelectType(withdrawInfo)
            }
        }
    }

    /** 接收认证成功事件，仅当认证由本页面发起时继续提现 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent?) {
        Log.e(tag, "认证成功--authPosition:${authPosition}" )
        // 仅当事件来自发起认证的同一页面时才继续提现
        if (event != null && authPosition == javaClass.simpleName) {
            // Taken once: a later event continues nothing unless this model opens the page again.
            authPosition = ""
            continueAfterPhoneVerify()
        }
    }

    /**
     * Marks the bean bound in every case, but resumes the withdrawal only when
     * authHelper.mPosition is 0.
     */
    override fun onWxLoginSuccess(bean: WechatBean?) {
        callback.invoke(6, null)
        withdrawInfo?.let {
            it.setBind_wx(true)
            payTypeLiveData.value = withdrawInfo?.getPay_type()
            if(authHelper?.mPosition == 0){
                //继续提现
                when(withdrawType){
                    0-> verifyAndWithdraw(withdrawInfo)
                    1-> verifyAndWithdrawBySelectType(withdrawInfo)
                }
            }
        }

    }

    /**
     * Ends the attempt in the same way as onZfbBindFail.
     */
    override fun onWxBindFail(msg: String?) {
        withdrawing = false
        bindFailLiveData.value = true
        ToastUtils.show( "绑定失败，请稍后再试！",)
        callback.invoke(0, null)
    }


    /**
     * The server confirms the captcha validate string. A true result clears the captcha flag,
     * sends code 7 and re-enters. A false result or a request failure shows a toast and sends code
     * 0.
     */
    fun yiDunVerify(validate: String, captcha_id: String){
        NetworkHelper.from(this).verifyYiDun(
            UserInfoHelper.getInstance().userId,
            validate,
            captcha_id,
            callback = RequestCallback(onSuccess = { result ->
                if (result?.result == true) {
                    withdrawInfo?.let {bean->
                        bean.set_verify_captcha(false)
                        callback.invoke(7, null)
                        if (withdrawType == 0) verifyAndWithdraw(withdrawInfo) else verifyAndWithdrawBySelectType(withdrawInfo)
                    }
                }else{
                    ToastUtils.show("验证失败，请重新验证!")
                    callback.invoke(0, null)
                }
            }, onFail = {
                ToastUtils.show("验证失败，请重新验证!")
                callback.invoke(0, null)
            })
        )
    }

    /**
     * Success resumes through continueAfterPhoneVerify; failure ends the attempt the same way a
     * failed bind does.
     */
    fun yiDunPhoneAuth(token: String, accessCode: String,){
        NetworkHelper.from(this).verifyPhone(
            UserInfoHelper.getInstance().userId,
            token,
            accessCode,
            callback = RequestCallback(onSuccess = {
                continueAfterPhoneVerify()
            }, onFail = {
                setWithdrawing(false)
                bindFailLiveData.value = true
                ToastUtils.show("验证失败，请重新验证!")
                callback.invoke(0, null)
            })
        )
    }

    /**
     * Sends either the pre-withdraw (prepay 1) or the final request, with the bean's fields turned
     * into strings. Success with prepay 1 sets the stored prepay to 2 and then posts the video
     * request or re-enters, so the next dispatch runs the checks. Success with any other prepay
     * value is treated as final.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun withDraw(bean: WithdrawInfoBean?){
        if (nineLotteryWithdraw) {
            withDrawForNineLottery(bean)
            return
        }
        if(taskWithdraw){
            withDrawForTask(bean)
        }else{
            Log.e(tag, "请求提现---" )
            NetworkHelper.from(this).withdraw(
                bean?.getWithdraw_id(),
                bean?.getMoney().toString(),
                bean?.getPrepay().toString(),
                bean?.getType().orEmpty(),
                bean?.getPay_type().toString(),
                callback = RequestCallback(onSuccess = {
                    if(bean?.getPrepay() == 1){
                        // Prepay 2 keeps the next dispatch from sending the pre-withdraw again.
                        withdrawInfo?.setPrepay(2)
                        if (bean?.isNeedWithdrawVideo() == true) {
                            withdrawVideoLiveData.value = true
                        }else{
                            when(withdrawType){
                                0-> verifyAndWithdraw(withdrawInfo)
                                1-> verifyAndWithdrawBySelectType(withdrawInfo)
                            }
                        }
                    }else{
                        callback.invoke(9, null)
                        // The response gets the bean's pay type, or 1 when that is null.
                        it?.setTxType(bean?.getPay_type()?:1)
                        // withdraw_tips2 becomes the tips and withdraw_tips becomes the answer
                        // tips.
                        bean?.setTips(it?.getWithdraw_tips2().orEmpty())
                        bean?.setAnswerTips(it?.getWithdraw_tips().orEmpty())
                        withdrawInfoLiveData.value = bean!!
                    }
                },
                    onFail = {
                        withdrawing = false
                        ToastUtils.show(it.errMsg)
                        callback.invoke(0, null)
                })
            )
        }
    }

    @SuppressLint("NullSafeMutableLiveData")
    fun withDrawForNineLottery(bean: WithdrawInfoBean?){
            Log.e(tag, "请求提现---" )
        NetworkHelper.from(this).withdrawNineLottery(
                bean?.getWithdraw_id(),
                bean?.getMoney().toString(),
                bean?.getPrepay().toString(),
                bean?.getType().orEmpty(),
                bean?.getPay_type().toString(),
                callback = RequestCallback(onSuccess = {
                    if(bean?.getPrepay() == 1){
                        withdrawInfo?.setPrepay(2)
                        if (bean?.isNeedWithdrawVideo() == true) {
                            withdrawVideoLiveData.value = true
                        }else{
                            when(withdrawType){
                                0-> verifyAndWithdraw(withdrawInfo)
                                1-> verifyAndWithdrawBySelectType(withdrawInfo)
                            }
                        }
                    }else{
                        callback.invoke(9, null)
                        it?.setTxType(bean?.getPay_type()?:1)
                        bean?.setTips(it?.getWithdraw_tips2().orEmpty())
                        bean?.setAnswerTips(it?.getWithdraw_tips().orEmpty())
                        withdrawInfoLiveData.value = bean!!
                    }
                },
                    onFail = {
                        withdrawing = false
                        ToastUtils.show(it.errMsg)
                        callback.invoke(0, null)
                    })
            )
    }

    /**
     * 按任务 id 发起提现
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun withDrawForTask(bean: WithdrawInfoBean?){
        // Sends the task id in place of the withdraw id, and its final branch sets no tx type on
        // the response.
        Log.e(tag, "请求提现---" )
        NetworkHelper.from(this).withdrawTask(bean?.getTask_id(),bean?.getMoney().toString(),bean?.getPrepay().toString(), bean?.getType().orEmpty(),bean?.getPay_type().toString(),
            callback = RequestCallback(onSuccess = {
                if(bean != null && bean?.getPrepay() == 1){
                    withdrawInfo?.setPrepay(2)
                    if(bean?.isNeedWithdrawVideo() == true){
                        withdrawVideoLiveData.value = true
                    }else{
                        Log.e(tag, "预提现成功--开始正式提现" )
                        when(withdrawType){
                            0-> verifyAndWithdraw(withdrawInfo)
                            1-> verifyAndWithdrawBySelectType(withdrawInfo)
                        }
                    }
                }else{
                    // Unlike the other two paths, this one also publishes the raw result and
                    // resets withdrawing on success as well as on failure.
                    callback.invoke(9, null)
                    bean?.setTips(it?.getWithdraw_tips2().orEmpty())
                    bean?.setAnswerTips(it?.getWithdraw_tips().orEmpty())
                    withdrawInfoLiveData.value = bean!!
                    withdrawResultLiveData.value = it
                    withdrawing = false
                }
            },
                onFail = {
                    withdrawing = false
                    ToastUtils.show(it.errMsg)
                    callback.invoke(0, null)
                })
        )
    }

    fun getCallback(): (actionType:Int, any:Any?) -> Unit{
        return callback
    }

    fun getWithdrawInfo(): WithdrawInfoBean? = withdrawInfo

    fun getWithdrawType():Int = withdrawType

    fun setTaskWithdraw(taskWithdraw: Boolean) {
        this.taskWithdraw = taskWithdraw
    }

    fun setNineLotteryWithdraw(nineLotteryWithdraw: Boolean) {
        this.nineLotteryWithdraw = nineLotteryWithdraw
    }

    fun setCallback(callback: (actionType: Int, any: Any?) -> Unit) {
        this.callback = callback
    }

    fun isWithdrawing() = withdrawing

    fun setWithdrawing(withdrawing: Boolean) {
        this.withdrawing = withdrawing
    }

    fun getWithdrawSource() = withdrawSource

    /**
     * Reports a failed captcha. When the server answers with captcha_verify_out true, the attempt
     * ends with callback 0 and the captcha instance is destroyed; any returned text is shown in
     * either case.
     */
    fun reportYiDunVerifyError() {
        NetworkHelper.from(this).reportYiDunVerifyError(
            callback = RequestCallback(onSuccess = { result ->
                if(result != null){
                    if(result.getCaptcha_verify_out() == true){
                        callback.invoke(0, null)
                        // The destroy call is wrapped so that an exception from the captcha
                        // library is only printed.
                        try {
                            Captcha.getInstance().destroy()
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    val text = result.captcha_verify_out_text
                    if(!text.isNullOrEmpty()){
                        ToastUtils.show(text)
                    }
                }
            }, onFail = {
                ToastUtils.show(it.errMsg)
            })
        )
    }

    /**
     * 启动网易易盾验证
     */
    fun startYiDunCaptcha() {
        AppConfig.isCaptchaEnabled = true
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onReady() {
                    AppLogger.d(tag, "YiDunVerify onReady")
                }

                // An empty validate string counts as failure and is reported to the server.
                override fun onValidate(result: String, validate: String, msg: String) {
                    AppLogger.d(tag, "YiDunVerify " + "result = " + result + " validate = " + validate + " msg = " + msg)
                    if (!TextUtils.isEmpty(validate)) {
                        AppLogger.d(tag, "YiDunVerify " + "验证成功 ")
                        yiDunVerify(validate, withdrawInfo?.getCaptcha_id().orEmpty())
                    } else {
                        AppLogger.d(tag, "YiDunVerify " + "验证失败 ")
                        reportYiDunVerifyError()
                    }
                }

                // User close and tip close both end the attempt and post bindFailLiveData, but
                // only user close sends callback 0.
                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> AppLogger.d(tag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        Captcha.CloseType.USER_CLOSE -> {
                            AppLogger.d(tag, "YiDunVerify onClose 用户关闭验证码 ")
                            withdrawing = false
                            bindFailLiveData.value = true
                            callback.invoke(0, null)
                        }
                        Captcha.CloseType.TIP_CLOSE -> {
                            withdrawing = false
                            bindFailLiveData.value = true
                            AppLogger.d(tag, "YiDunVerify onClose loading关闭")
                        }
                        else -> {}
                    }
                }

                override fun onError(code: Int, msg: String) {
                    AppLogger.d(tag, "YiDunVerify code = $code msg = $msg")
                }
            }
        }
        // With an empty captcha id no captcha starts.
        val captchaId = withdrawInfo?.getCaptcha_id().orEmpty()
        if (!captchaId.isNullOrEmpty()) {
            AppLogger.d(tag,"YiDunVerify captchaId = $captchaId isModeCaptcha = ${CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == withdrawInfo?.getVerify_mode()}")
            // Popup mode is used only when verify_mode equals the MODE_CAPTCHA name; any other
            // value, including null, uses the no-sense mode.
            val configuration = CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .mode(if (CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == withdrawInfo?.getVerify_mode()) CaptchaConfiguration.ModeType.MODE_CAPTCHA //设置为弹窗验证模式
                else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE) //设置为无感知验证模式
                .listener(captchaListener)
                .timeout(10000)
                .debug(AppConfig.isDebug)
                .build(activityRef?.get())
            // validate starts the check, and its results come back through captchaListener.
            Captcha.getInstance().init(configuration).validate()
        }
    }
}
