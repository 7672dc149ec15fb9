/*
 * Shows the user's wallet and runs the withdraw flow from that screen. Balance and withdraw rules
 * come from UserWalletViewModel through LiveData observers and fill a RecyclerView. Tapping a rule
 * can lead to binding an Alipay or WeChat account, phone verification, a captcha, a rewarded video
 * and a two-stage submit. The step results come back through the observers in createObserver,
 * through the ZfbBindCallback methods and through EventBus subscribers. These paths share the
 * fields selectedRule, selectedPosition, withdrawType and hasSubmittedWithdraw, which have to stay
 * in step while a withdraw is in progress.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.FragmentUserWalletBinding
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.answer.mvvm.ui.adapter.WithdrawTaskAdapter
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawAccountDialog
import com.garrilix.answer.mvvm.viewmodel.UserWalletViewModel
import com.garrilix.common.app.AppConfig
import com.common.withdraw.util.YiDunAuthUtil
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.event.UserWalletWithdrawEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.RetryListener
import com.garrilix.common.network.Status
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.RouterHelper
import com.garrilix.common.utils.DensityUtils
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdRequest
import com.garrilix.common.event.BindZfbEvent
import unnamed.ZfbHelper
import unnamed.ZfbBindCallback
import unnamed.DensityUtil
import unnamed.AppLogger
import unnamed.AdCallback
import com.gyf.immersionbar.ImmersionBar
import unnamed.ImmersiveHelper
import unnamed.setOnSafeClickListener

/**
 * Implements RetryListener so the binding's retry action reloads the wallet data, and
 * ZfbBindCallback so ZfbHelper can report the outcome of an Alipay bind started from
 * checkBalanceAndWithdraw.
 */
class UserWalletFragment :
    BaseVmDbFragment<UserWalletViewModel, FragmentUserWalletBinding>(),
    RetryListener,
    ZfbBindCallback {
    /**
     * Last wallet payload loaded. Its bind_zfb, bind_wx and bmCgStatus flags are changed here
     * after a bind or a signup succeeds, so later checks see the new state before the next reload
     * replaces the object.
     */
    private var walletResult: AnswerWithdrawBean.Result? = null

    companion object {
        val TAG: String = UserWalletFragment::class.java.simpleName
    }

    private var captchaListener: CaptchaListener? = null
    private var energyOverDialog: BasePopupView? = null
    /**
     * Chooses the submit stage. While false, submitWithdraw sends code "1". handleWithdrawResult
     * sets it to true once the first result is non-null, and every new withdraw tap clears it
     * again.
     */
    private var hasSubmittedWithdraw = false
    private var rewardAdPresenter: BestInterFullRewardAdPresenter? = null
    private var selectedRule: AnswerWithdrawBean.Result.Rule_list? = null // 选中的提现规则

    override fun retry() {
        requestWalletData()
    }

    /**
     * Continues the paused withdraw at the same step that follows binding in
     * checkBalanceAndWithdraw. When no rule is selected, it only shows the toast.
     */
    override fun onZfbBindSuccess() {
        if (isViewDestroyed()) return
        ToastUtils.show("绑定支付宝成功")
        if (selectedRule == null) return
        walletResult?.bind_zfb = true
        val isVerifyPhone = selectedRule?.is_verify_phone
        if (isVerifyPhone == 1) {
            checkPhonePermission()
        } else {
            submitWithdraw(false)
        }
    }

    override fun onZfbBindFail(msg: String?) {
        if (isViewDestroyed()) return
        ToastUtils.show("绑定支付宝失败，请稍后再试！")
    }

    private var helper: ZfbHelper? = null
    private var limitedActivityDialog: BasePopupView? = null
    /**
     * Set before opening another screen whose outcome changes the wallet. onResume reloads the
     * data once and clears the flag.
     */
    private var pendingRefresh = false

    private val withdrawTaskAdapter by lazy {
        WithdrawTaskAdapter()
    }

    private var selectedPosition = -1  // 点击的子Item的位置
    /**
     * Stays -1 until checkBalanceAndWithdraw picks a type. submitWithdraw sends it as a string.
     */
    private var withdrawType: Int = -1  // 1, 微信  2, 支付宝

    override fun layoutId(): Int {
        return R.layout.fragment_user_wallet
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        mDatabind.titleBar.root.setBackgroundColor(Color.WHITE)
        helper = ZfbHelper(requireActivity(), this)
        initStatusBar()
        initYiDunAuth()
        initRecyclerView()
        initEvents()
    }


    /**
     * 初始化状态栏
     */
    private fun initStatusBar() {
        ImmersiveHelper.setTransparentStatusBar(activity)
        ImmersiveHelper.setLightStatusBar(activity)
        ImmersionBar.setStatusBarView(this, mDatabind.flStatusBar)
    }

    /**
     * 易盾认证
     */
    private fun initYiDunAuth() {
        // Runs the YiDun authenticate step as soon as the view is created. When its callback fires
        // and the view still exists, the fragment opens its own SMS auth screen.
        if (activity == null) return

        YiDunAuthUtil.getInstance().authenticate(activity!!) {
            if (!isViewDestroyed()) {
                startMessageAuth()
            }
        }
    }

    /**
     * Each LiveData goes to one handler, and the fragment is the lifecycle owner. Most handlers
     * return early when isViewDestroyed() is true.
     */
    override fun createObserver() {
        mViewModel.withdrawData.observe(this) {
            handleWalletData(it)
        }

        mViewModel.withdrawResult.observe(this) {
            handleWithdrawResult(it)
        }

        mViewModel.signupResult.observe(this) { status ->
            handleSignupResult(status)
        }

        mViewModel.takeLivesResult.observe(this) { result ->
            handleTakeLivesResult(result)
        }

        mViewModel.wechatAuthResult.observe(this) { bound ->
            handleWxBindResult(bound)
        }

        mViewModel.phoneAuthResult.observe(this) { isSuccess ->
            handlePhoneVerifyResult(isSuccess)
        }

        mViewModel.yiDunVerifyResult.observe(this) { verifyResult ->
            handleCaptchaVerify(verifyResult)
        }

        mViewModel.yiDunVerifyErrorResult.observe(this) { errorResult ->
            handleYiDunVerifyError(errorResult)
        }
    }

    /**
     * The binding result is set and the refresh spinner stopped before the null check, so the
     * status layout updates even for a null result. The money text is set for every status.
     */
    private fun handleWalletData(walletData: ApiResult<AnswerWithdrawBean.Result>?) {
        mDatabind.result = walletData
        mDatabind.refreshLayout.setRefreshing(false)
        if (isViewDestroyed() || walletData == null) return
        walletResult = walletData.data
        mDatabind.tvMoney.text = walletResult?.money

        when (walletData.status) {
            Status.SUCCESS -> {
                val levelWithdraw = walletResult?.level_withdraw
                mDatabind.run {
                    tvLevelTitle.text = levelWithdraw?.title
                    tvLevelDesc.text = levelWithdraw?.desc
                    // When rule_list is null, isEmpty() gives null rather than false, so the
                    // section stays hidden. For example, a null list hides flLevel and shows
                    // tvNoData.
                    flLevel.visibility = if (levelWithdraw?.rule_list?.isEmpty() == false) View.VISIBLE else View.GONE
                    withdrawTaskAdapter.setList(levelWithdraw?.rule_list)
                    // 规则列表为空时展示暂无数据
                    val isListEmpty = levelWithdraw?.rule_list.isNullOrEmpty()
                    tvNoData.visibility = if (isListEmpty) View.VISIBLE else View.GONE
                }
            }

            else -> mDatabind.tvNoData.gone()
        }
    }

    override fun initData() {
        mDatabind.setRetryListener(this)
        requestWalletData()
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            requestWalletData()
            pendingRefresh = false
        }
    }

    private fun initEvents() {
        mDatabind.run {
            ivBack.setOnSafeClickListener { activity?.finish() }

            tvWithdrawDetail.setOnSafeClickListener {
                RouterHelper.navigate("/b_walk_feed/NewWithDrawDataActivity", null)
            }

            tvBtnWithdraw.setOnSafeClickListener {
                RouterHelper.navigate("/b_walk_feed/AtmWithDrawActivity", null)
            }

            // Pull to refresh.
            refreshLayout.setOnRefreshListener { refreshDelayed() }
        }
    }

    /**
     * Reloads the data and stops the spinner after 4000 ms as a fallback in case no response
     * arrives. handleWalletData also stops the spinner when data comes back.
     */
    private fun refreshDelayed() {
        requestWalletData()
        mDatabind.root.postDelayed({
            if (!isViewDestroyed()) {
                mDatabind.refreshLayout.setRefreshing(false)
            }
        }, 4000)
    }

    private fun initRecyclerView() {
        mDatabind.rvWithdrawTask.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LinearSpacingItemDecoration(DensityUtil.dp2px(13)))
            adapter = withdrawTaskAdapter
            withdrawTaskAdapter.addChildClickViewIds(R.id.stv_status_btn)
            // Only the status button reacts. withdraw_status 1 opens the earn flow, 2 starts a
            // withdraw for that row, and any other value is ignored.
            withdrawTaskAdapter.setOnItemChildClickListener { _, view, position ->
                val item = withdrawTaskAdapter.getItem(position)
                if (view.id == R.id.stv_status_btn) {
                    when (item.withdraw_status) {
                        1 -> {
                            // 去领取，因为需要打开新的activity，最后返回时要刷新页面
                            pendingRefresh = true
                            navigateWithdraw()
                        }

                        2 -> { // 立即提现
                            // Each new tap starts again at stage one of the two-stage submit in
                            // submitWithdraw.
                            hasSubmittedWithdraw = false  // 重置状态
                            selectedRule = item  // 选中的规则
                            selectedPosition = position // 选中的位置
                            checkBalanceAndWithdraw()
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置提现账号弹窗
     */
    private fun showWithdrawAccountDialog(withdrawType: Int?) {
        // The dialog receives the latest withdraw result and the chosen account type. Its action
        // callback opens the earn flow and flags a reload for when the user returns.
        if (activity == null) return
        createPopupBuilder()
            .maxWidth(DensityUtils.getScreenWidth(context))
            .asCustom(WithdrawAccountDialog(
                activity!!,
                mViewModel.withdrawResult.value,
                withdrawType
            ) {
                pendingRefresh = true
                navigateWithdraw()
            })
            .show()
    }

    /**
     * 广告
     */
    private fun showRewardAd() {
        // The presenter is created on the first call and then reused.
        if (rewardAdPresenter == null) {
            // 配置presenter
            rewardAdPresenter =
                BestInterFullRewardAdPresenter.getInstance(requireActivity())
        }

        // The ad listener posts UserWalletWithdrawEvent, and onUserWalletWithdrawEvent picks the
        // withdraw up again from there.
        val requestParameters = AdRequest(
            requireActivity(), 1014
        ).apply {
            setAdPosition(AdPositionConst.WITHDRAW, "", "")
            // The reward goes on in onUserWalletWithdrawEvent, by position type.
            setListener { EventBus.getDefault().post(UserWalletWithdrawEvent(AdPositionConst.WITHDRAW)) }
        }

        rewardAdPresenter?.showAd(
            requireActivity(), requestParameters.build(), AdCallback(requestParameters)
        )
    }

    /**
     * 是否可以继续提现
     */
    private fun checkBalanceAndWithdraw() {
        // 比较需要提现的金额是否大于账户余额
        if ((selectedRule?.money?.toFloat() ?: 0.0f) > (walletResult?.money?.toFloat() ?: 0.0f)) {
            ToastUtils.show("账户余额不足\n无法提现")
            return
        }
        val hasBindWx = walletResult?.bind_wx
        val hasBindZfb = walletResult?.bind_zfb
        val needWithdraw = selectedRule?.money?.toFloat() ?: 0f
        if (activity == null) return

        // Amounts below 0.1 always use Alipay (type 2). If Alipay is unbound, the bind starts and
        // the flow continues in onZfbBindSuccess. A null bind flag is not equal to false, so it is
        // treated as bound.
        if (needWithdraw < 0.1) {
            withdrawType = 2 // 支付宝
            if (hasBindZfb == false) {
                AppConfig.setNeedRefresh(true)
                helper?.startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW)
                return
            }
        } else {
            // For 0.1 or more with neither account bound, WeChat binding starts and the flow
            // continues in handleWxBindResult.
            if (hasBindZfb == false && hasBindWx == false) {
                withdrawType = 1 // 微信
                AppConfig.setNeedRefresh(true)
                mViewModel.bindWechat(activity!!)
                return
            }
            // For example, when WeChat is bound the type is 1. When only Alipay is bound it is 2.
            withdrawType = if (hasBindWx == true) 1 else 2 // 已绑定自动选微信，否则选支付宝
        }
        // 需要手机号认证
        val isPhoneVerifyNeeded = selectedRule?.is_verify_phone == 1
        if (isPhoneVerifyNeeded) {
            checkPhonePermission()
        } else {
            submitWithdraw(false)
        }
    }

    /**
     * 领取体力弹窗
     */
    private fun showEnergyOverDialog() {
        // The dialog is built once and cached, so isExchange and the daily video value come from
        // walletResult as it was at the first show.
        if (activity == null) return
        if (energyOverDialog == null) {
            val builder = createPopupBuilder()
                .maxWidth(DensityUtils.getScreenWidth(context) - DensityUtil.dp2px(40))
            val ctx = activity!!
            val dayVideoLifeVal = walletResult?.day_video_get_life_value ?: 0
            // True unless free_power_num_admin is exactly "1", which includes when it is null.
            val isExchange = walletResult?.free_power_num_admin != "1"
            val dialog = EnergyOverDialog(ctx, isExchange, dayVideoLifeVal) {
                mViewModel.requestTakeLives()
            }
            builder.asCustom(dialog)
            energyOverDialog = dialog
        }
        energyOverDialog?.show()
    }

    /**
     * 处理易盾校验返回数据
     */
    private fun handleCaptchaVerify(verifyResult: YiDunVerifyBean.Result?) {
        // When the server confirms the captcha, is_verify_captcha is cleared on the adapter row
        // and on selectedRule, so the next submitWithdraw(true) goes straight to the request. A
        // null or failed result does nothing.
        if (isViewDestroyed()) return
        verifyResult?.let {
            if (it.result == true) {
                val adapterItem = withdrawTaskAdapter.getItem(selectedPosition)
                adapterItem.is_verify_captcha = false
                selectedRule?.is_verify_captcha = false
                if (selectedRule?.is_verify_phone == 1) checkPhonePermission() else submitWithdraw(false)
            }
        }
    }

    /**
     * 处理提现结果
     */
    private fun handleWithdrawResult(result: WithdrawResultBean.Result?) {
        // Handles both submit stages. In stage one, a non-null result moves to stage two: a rule
        // with jlsp_num 1 plays a rewarded video first, otherwise submitWithdraw(true) runs and
        // may show a captcha. A null result keeps stage one, so the next try sends "1" again. In
        // stage two, a non-null result opens the account dialog and reloads. Example trace with no
        // video and no captcha: tap, send "1", get a result, send "2", get a result, show the
        // dialog.
        if (isViewDestroyed()) return
        if (!hasSubmittedWithdraw) {
            hasSubmittedWithdraw = result != null
            if (result != null) { // 免费提现成功，如果有视频广告需要播放视频
                if (selectedRule?.jlsp_num == 1) showRewardAd() else submitWithdraw(true)
            }
        } else {
            if (result != null) {
                pendingRefresh = true
                showWithdrawAccountDialog(withdrawType)
                requestWalletData()
            } else {
                if (!TextUtils.isEmpty(null)) {
                    ToastUtils.show("")
                }
            }
        }
    }

    /**
     * 授权绑定微信
     */
    private fun handleWxBindResult(bound: Boolean) {
        // After a successful bind, WeChat is marked as bound locally and the flow resumes at phone
        // verification or submit. A failed bind only shows a toast.
        if (bound) {
            ToastUtils.show("绑定微信成功")
            walletResult?.bind_wx = true
            if (selectedRule?.is_verify_phone == 1) checkPhonePermission() else submitWithdraw(false)
        } else {
            ToastUtils.show("绑定微信失败")
        }
    }

    /**
     * The captcha is checked only when the caller passes true, which happens on the stage-two
     * calls from handleWithdrawResult and onUserWalletWithdrawEvent. Stage-one and verification
     * resumes pass false.
     */
    private fun submitWithdraw(showCaptcha: Boolean) {
        if (showCaptcha && selectedRule?.is_verify_captcha == true) {
            showCaptcha()
            return
        }

        // Code "1" is the first stage and "2" the second, chosen from hasSubmittedWithdraw.
        val code = if (!hasSubmittedWithdraw) "1" else "2"
        mViewModel.requestWithdrawResult(
            code,
            "${selectedRule?.withdraw_id}",
            "$withdrawType"
        )
    }

    /**
     * 处理免费能量领取结果
     */
    private fun handleTakeLivesResult(result: TakeLivesBean.Result?) {
        // 关闭领取体力弹窗
        energyOverDialog?.dismiss()
        // The energy dialog is closed whatever the result, and the success toast shows only for a
        // non-null result.
        if (result != null) ToastUtils.show("免费领能量成功")
    }

    /**
     * 请求提现页数据
     */
    private fun requestWalletData() {
        mViewModel.requestWithdrawData()
    }

    /**
     *调用易盾验证码sdk
     */
    private fun showCaptcha() {
        // The listener is created once and reused on later shows.
        AppConfig.setNeedRefresh(true)
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                // 验证码sdk初始化成功
                override fun onReady() {
                    AppLogger.d(TAG, "YiDunVerify onReady")
                }

                // 验证结果
                override fun onValidate(result: String, validate: String, msg: String) {
                    AppLogger.d(TAG, "YiDunVerify result = $result validate = $validate msg = $msg")
                    // A non-empty validate string is sent with the rule's captcha_id (empty if
                    // that is null) for a server check, whose answer reaches handleCaptchaVerify.
                    // An empty one is reported, and the answer reaches handleYiDunVerifyError.
                    if (!TextUtils.isEmpty(validate)) {
                        AppLogger.d(TAG, "YiDunVerify 验证成功 ")
                        selectedRule?.let {
                            val captchaId: String = it.captcha_id ?: ""
                            mViewModel.requestYiDunVerify(validate, captchaId)
                        }
                    } else {
                        AppLogger.d(TAG, "YiDunVerify 验证失败 ")
                        mViewModel.reportYiDunVerifyError()
                    }
                }

                // 验证码sdk内部关闭事件回调
                override fun onClose(closeType: Captcha.CloseType) {
                    if (closeType == Captcha.CloseType.USER_CLOSE) {
                        AppLogger.d(TAG, "YiDunVerify onClose 用户关闭验证码 ")
                    } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        AppLogger.d(TAG, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                    } else if (closeType == Captcha.CloseType.TIP_CLOSE) {
                        AppLogger.d(TAG, "YiDunVerify onClose loading关闭")
                    }
                }

                // 验证码sdk弹出失败错误回调
                override fun onError(code: Int, msg: String) {
                    AppLogger.d(TAG, "YiDunVerify code = $code msg = $msg")
                }
            }
        }
        selectedRule?.let {
            // Without a captcha_id, no captcha is shown and the withdraw stops here.
            if (!TextUtils.isEmpty(it.captcha_id)) {
                val captchaId = it.captcha_id
                // MODE_CAPTCHA is used only when verify_mode equals that enum's toString(). Any
                // other value, null included, selects the no-sense mode.
                val isModeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == it.verify_mode
                AppLogger.d(TAG, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha")
                val configuration = CaptchaConfiguration.Builder()
                    .captchaId(captchaId)
                    .size("small")
                    .mode(if (isModeCaptcha) CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                    .listener(captchaListener)
                    .timeout(10000)
                    .debug(AppConfig.isDebug)
                    .build(activity)
                Captcha.getInstance().init(configuration).validate()
            }
        }
    }


    /**
     * 处理手机号认证结果
     */
    private fun handlePhoneVerifyResult(isSuccess: Boolean) {
        // On success, is_verify_phone is set to 0 on the row and the rule so the check is skipped
        // for the rest of this flow, and submit then runs at stage one. On failure, authenticate
        // runs again and its callback opens SMS auth.
        if (isViewDestroyed()) return
        if (isSuccess) {
            // 认证通过后本地标记为无需再验证手机号
            withdrawTaskAdapter.getItem(selectedPosition).is_verify_phone = 0
            selectedRule?.is_verify_phone = 0
            ToastUtils.show("手机号认证成功")
            submitWithdraw(false)
        } else {
            YiDunAuthUtil.getInstance().authenticate(activity!!) {
                if (!isViewDestroyed()) startMessageAuth()
            }
        }
    }

    /**
     * 处理易盾验证错误结果
     */
    private fun handleYiDunVerifyError(errorResult: YiDunVerifyErrorBean.Result?) {
        // When captcha_verify_out is true, the captcha instance is destroyed and any exception
        // from that is only printed. The server text shows whenever it is non-empty.
        if (isViewDestroyed()) return
        if (errorResult != null) {
            if (errorResult.captcha_verify_out == true) {
                try {
                    Captcha.getInstance().destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!TextUtils.isEmpty(errorResult.captcha_verify_out_text)) {
                ToastUtils.show("${errorResult.captcha_verify_out_text}")
            }
        }
    }

    /**
     * 处理绑定微信结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: BindWXEvent?) {
        // Only events with a non-empty code whose position equals BIND_WX as a string are handled.
        // This is the same value startMessageAuth puts in its intent extra.
        if (isViewDestroyed()) return
        if (event != null && !TextUtils.isEmpty(event.code)) {
            if (!TextUtils.equals(event.position, "" + AdPositionConst.BIND_WX)) return
            mViewModel.requestWechatUserInfo(event.code)
        }
    }

    /**
     * 接收认证结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent?) {
        if (isViewDestroyed()) return
        // A successful verification reloads the wallet and resubmits with the captcha check off.
        if (event != null && event.isSuccess) {
            requestWalletData()
            submitWithdraw(false)
        }
    }

    /**
     * 处理钱包提现事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserWalletWithdrawEvent(event: UserWalletWithdrawEvent?) {
        // Triggered by the rewarded-ad listener. jlsp_num is cleared on the rule and the row so
        // the video is not replayed, then the stage-two submit runs and may show a captcha.
        if (event != null && event.type == AdPositionConst.WITHDRAW) {
            selectedRule?.jlsp_num = 0
            withdrawTaskAdapter.getItem(selectedPosition).jlsp_num = 0
            submitWithdraw(true)
        }
    }

    override fun onDestroyView() {
        // Unregisters before super so no event arrives while the view is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun checkPhonePermission() {
        if (isViewDestroyed()) return
        // Throttled on an interval of its own (ClickUtil's, apart from the taps' and the video's
        // guard) so quick repeated taps do not open several permission prompts.
        if (!ClickUtils.canClick("phoneCheck", 1000)) return
        requestPhonePermissions()
    }

    /**
     * On API 30 (R) and above, READ_PHONE_NUMBERS is checked, below that READ_PHONE_STATE. If it
     * is already granted, carrier verification starts at once. Otherwise the permission is
     * requested with code 1000, and if the request throws, SMS auth opens.
     */
    fun requestPhonePermissions() {
        val targetPermissions = ArrayList<String>()
        val ctx = context ?: return
        val targetPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            Manifest.permission.READ_PHONE_NUMBERS else Manifest.permission.READ_PHONE_STATE

        try {
            if (ContextCompat.checkSelfPermission(ctx, targetPermission) != PackageManager.PERMISSION_GRANTED) {
                targetPermissions.add(targetPermission)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (targetPermissions.isEmpty()) {
            // If the token or access code comes back empty, SMS auth is used instead of the server phone
            // check.
            YiDunAuthUtil.getInstance().startVerifyPhone { token: String, accessCode: String ->
                if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                    // A token with an access code goes to the server phone check, whose answer
                    // reaches handlePhoneVerifyResult.
                    if (!isViewDestroyed()) mViewModel.requestYiDunPhoneAuth(token, accessCode)
                } else {
                    if (!isViewDestroyed()) startMessageAuth()
                }
            }
        } else { // 未授权状态
            try {
                requestPermissions(targetPermissions.toTypedArray(), 1000)
            } catch (e: Exception) {
                e.printStackTrace()
                startMessageAuth()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Matches the 1000 used in requestPhonePermissions. Carrier verification starts without
        // reading grantResults, with the same token fallback as in requestPhonePermissions.
        if (requestCode == 1000) {
            YiDunAuthUtil.getInstance().startVerifyPhone { token: String, accessCode: String ->
                if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                    if (!isViewDestroyed()) mViewModel.requestYiDunPhoneAuth(token, accessCode)
                } else {
                    if (!isViewDestroyed()) startMessageAuth()
                }
            }
        }
    }

    /**
     * 自己的短信认证
     */
    private fun startMessageAuth() {
        try {
            // The screen is loaded by class name. If the class cannot be found, the exception is
            // printed and nothing opens.
            val intent = Intent(activity, Class.forName("com.garrilix.walk.auth.activity.MessageAuthActivity"))
            intent.putExtra("position", AdPositionConst.BIND_WX.toString())
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 体力提现
     */
    private fun navigateWithdraw() {
        // Checked in this order: bmCgStatus 1 shows the limited-activity dialog. bmCgStatus 2
        // opens AnswerQYActivity. Otherwise, lives above 0 open AnswerIdiomNewFragment. With no
        // lives, a video_day_num of 0 or less shows a toast, and a positive one shows the energy
        // dialog. For example, bmCgStatus 0, lives 0 and video_day_num 3 show the energy dialog.
        if (showLimitedActivityIfNeeded()) {
            return
        }
        val energy = walletResult?.lives ?: 0
        if (walletResult?.bmCgStatus == 2 || energy > 0) {
            if (walletResult?.bmCgStatus != 2) {
                BaseReplaceFragmentActivity.start(
                    AnswerIdiomNewFragment(), activity
                )
            } else {
                val intent = Intent(activity, AnswerQYActivity::class.java)
                startActivity(intent)
            }
            return
        }
        val remainingGetChances = walletResult?.video_day_num ?: 0
        if (remainingGetChances <= 0) {
            ToastUtils.show("可领取的体力值已领取完毕！")
            return
        }
        showEnergyOverDialog()
    }

    /**
     * Returns true when it has shown the dialog, and the caller must then stop.
     */
    private fun showLimitedActivityIfNeeded(): Boolean {
        if (walletResult?.bmCgStatus == 1) {
            showLimitedActivityDialog()
            return true
        }
        return false
    }

    private fun showLimitedActivityDialog() {
        // Built once and cached. The rules button opens the link in WebViewActivity, or shows a
        // toast if it is empty. The action button requests signup, whose result comes back through
        // handleSignupResult.
        if (limitedActivityDialog == null && activity != null) {
            createPopupBuilder().maxWidth(DensityUtils.getScreenWidth(context))
                .asCustom(
                    LimitedActivityDialog(
                        activity!!, object : LimitedActivityDialog.Listener {
                            override fun onRulesClick() {
                                val url = walletResult?.ctivity_rules_link
                                if (!TextUtils.isEmpty(url)) {
                                    val intent = Intent(context, WebViewActivity::class.java)
                                    intent.putExtras(
                                        bundleOf(
                                            "Url" to url,
                                            "web_titlebar_bg_is_alpha" to true
                                        )
                                    )
                                    activity?.startActivity(intent)
                                } else {
                                    ToastUtils.show("暂无链接")
                                }
                            }

                            override fun onActionClick() {
                                mViewModel.requestSignupActivity()
                            }

                            override fun onCloseClick() {}
                        })
                ).also { limitedActivityDialog = it }
        }
        limitedActivityDialog?.show()
    }

    private fun handleSignupResult(status: String?) {
        if (isViewDestroyed()) return
        // On status "1", bmCgStatus is set to 2 locally, so the repeated navigateWithdraw opens
        // AnswerQYActivity instead of showing the dialog again.
        if (TextUtils.equals(status, "1")) {
            limitedActivityDialog?.dismiss()
            walletResult?.bmCgStatus = 2
            navigateWithdraw()
        }
    }
}
