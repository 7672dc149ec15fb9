/*
 * Connects the classic wallet fragment to its UserWalletView: the view is built with this
 * presenter and the fragment's callback, and each request here hands its answer to a view method.
 * Server calls go through NetworkHelper bound to this presenter; the WeChat bind is delegated to a
 * WechatLoginPresenter, which answers through this class's own WxBindCallback methods. The
 * lifecycle methods only forward to the view.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.garrilix.answer.view.UserWalletView
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.getUserWallet
import com.garrilix.common.network.reportCaptchaError
import com.garrilix.common.network.walletWithdraw

/**
 * The classic wallet's presenter: builds its view (UserWalletView), loads the wallet, sends the
 * withdrawals and runs the captcha, phone and WeChat checks that they ask for.
 */
class WalletPresenter(private val activity: Activity, callback: WalletFragmentCallback) : WxBindCallback {
    private val walletView = UserWalletView(activity, this, callback)
    private val wechat = WechatLoginPresenter(activity, this)
    /**
     * A getter, so NetworkHelper.from(this) is called afresh on each request instead of once.
     */
    private val requests get() = NetworkHelper.from(this)

    fun init(savedInstanceState: Bundle?) = walletView.onCreateView(savedInstanceState)

    fun getView(): View? = walletView.rootView

    fun onResumePresenter() = walletView.onPageShown()

    fun onDestroyPresenter() = walletView.onPause()

    fun loadWallet() {
        // A null wallet leaves the view untouched, and a failure falls to RequestCallback's empty
        // default.
        requests.getUserWallet(RequestCallback({ if (it != null) walletView.onWalletLoaded(it) }))
    }

    fun withdraw(withdrawId: String, prepay: String) {
        requests.walletWithdraw(withdrawId, prepay, RequestCallback({ if (it != null) walletView.onWithdrawResult(it) },
            { walletView.onWithdrawError(it.errCode, it.errMsg) }))
    }

    fun validateCaptcha(validate: String, captchaId: String?) {
        requests.verifyYiDun(UserInfoHelper.getInstance().userId, validate, captchaId.orEmpty(), RequestCallback({
            // Only a result of exactly true passes; null or false shows the fixed retry message
            // with code 0.
            if (it?.result == true) walletView.onVerifySuccess() else walletView.onCaptchaError("验证失败，请重试", 0)
        }, { walletView.onCaptchaError(it.errMsg, it.errCode) }))
    }

    fun reportCaptchaFailed() {
        requests.reportCaptchaError(RequestCallback({ walletView.onVerifyErrorReported(it) }))
    }

    /** The phone check's token and access code, for the server to check the number. */
    fun verifyPhone(token: String, accessToken: String) {
        // The result is not read on success; any failure calls openAuthPage with two empty
        // strings.
        requests.verifyPhone(UserInfoHelper.getInstance().userId, token, accessToken, RequestCallback({ walletView.onPhoneVerified() },
            { walletView.openAuthPage("", "") }))
    }

    fun bindWechat() = wechat.startWxBind("" + AdPositionConst.WX_BIND)

    fun onBindWx(code: String) = wechat.bindWxCode(code)

    override fun onWxLoginSuccess(bean: WechatBean?) = walletView.onWechatBound(bean)

    override fun onWxBindFail(msg: String?) = walletView.onBindFailed()

    /** The SMS check passed: the withdrawal goes on. */
    fun requestVerity(taskCode: String?, action: Int) = walletView.onAuthDone()

    /**
     * Closing the failure dialog loads the wallet again, so the view gets fresh data.
     */
    fun onTxFailDismissed() = loadWallet()
}
