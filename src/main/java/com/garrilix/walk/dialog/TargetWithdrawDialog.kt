/*
 * Shows a centered popup that offers a fixed cash withdrawal and carries it out, either directly
 * or after an account binding step. The companion show() builds and displays the dialog.
 * onCreate() then binds the layout, fills in the amount, creates the ZfbHelper with this dialog as
 * its callback, and starts observing the view model. A withdraw tap either starts binding, whose
 * outcome returns through onZfbBindSuccess or onZfbBindFail, or calls requestWithdraw(), whose
 * result reaches handleWithdrawResult through the observed withdrawResult. The caller hears back
 * only through withdrawResultListener on success and closeListener on close.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.event.BindZfbEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.DialogUtils
import com.garrilix.common.utils.ToastUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogTargetWithdrawBinding
import com.garrilix.walk.home.model.LoginViewModel
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AnalyticsTracker
import unnamed.AdSwitchConfig
import unnamed.ZfbBindCallback
import unnamed.ZfbHelper

@SuppressLint("ViewConstructor")
class TargetWithdrawDialog(
    private val mActivity: Activity,
    private val withdrawResultListener: (String) -> Unit,
    private val closeListener: () -> Unit
) : CenterPopupView(mActivity), ZfbBindCallback {

    /**
     * Null until onCreate binds popupImplView; the views set up in onCreate are reached only
     * through it.
     */
    private var binding: DialogTargetWithdrawBinding? = null
    /**
     * Created in onCreate with this dialog as its ZfbBindCallback, so a bind started from
     * onWithdrawClick reports back to onZfbBindSuccess or onZfbBindFail.
     */
    private var withdrawHelper: ZfbHelper? = null

    /**
     * Each dialog's own, created on first use, so that a result an earlier dialog received is not
     * handed to this one when observeWithdrawResult adds its observer.
     */
    private val viewModel: LoginViewModel by lazy {
        LoginViewModel()
    }

    companion object {
        fun show( mActivity: Activity,
                  withdrawResultListener: (String) -> Unit,
                  closeListener: () -> Unit
        ) {
            // Caps the popup at the screen's full width and height.
            val builder = DialogUtils.getBuilder(mActivity).apply {
                maxWidth(DensityUtils.getScreenWidth(mActivity))
                maxHeight(DensityUtils.getScreenHeight(mActivity))
            }
            val dialog: BasePopupView = TargetWithdrawDialog(
                mActivity,
                { withdrawResultListener(it) },
                { closeListener() }
            )

            builder.asCustom(dialog)
            dialog.show()

            // Runs after show() returns, so the hook receives a popup that has already been asked
            // to display.
            onPopupShown(dialog)
        }

        // Hook run right after the popup is shown; intentionally does nothing.
        @JvmStatic
        fun onPopupShown(view: BasePopupView) {
        }
    }

    /**
     * A null bean counts as failure: the dialog stays open with a retry toast so the user can tap
     * again. A non-null bean records the event, sets isRta_is_tx, passes the amount to the
     * listener ("0.00" when money is null), shows it in a toast and dismisses.
     */
    private fun handleWithdrawResult(bean: TargetWithdrawResultBean?) {
        // Drops a result that arrives after the host activity has been destroyed.
        if (mActivity.isDestroyed) return

        if (bean != null) {
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "1yuanpopup-withdraw-success")
            AdSwitchConfig.config.isRta_is_tx = true
            withdrawResultListener(bean.money ?: "0.00")
            ToastUtils.show("支付宝成功打款${bean.money ?: "0.00"}元")
            dismiss()
        } else {
            ToastUtils.show("支付宝打款失败，请重试")
        }
    }

    private fun observeWithdrawResult() {
        // Passes the popup itself as the lifecycle owner, so the observer is tied to the dialog
        // and not to the activity.
        viewModel.withdrawResult.observe(this) { bean ->
            handleWithdrawResult(bean)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_target_withdraw

    override fun onCreate() {
        super.onCreate()
        // Must run before the apply block below, which fills the views and sets the click handler
        // through binding.
        binding = DataBindingUtil.bind(popupImplView)
        withdrawHelper = ZfbHelper(mActivity, this)

        binding?.apply {
            click = WithdrawClickHandler()
            // Formats rta_money to two decimals and appends the unit. For example, 1.0 gives
            // "1.00元" (5 chars), so the span below covers index 4 to 5, only the trailing unit
            // character. A missing config or amount gives "0.00元".
            val moneyText = (AdSwitchConfig.config?.rta_money?.let { "%.2f".format(it) } ?: "0.00") + "元"
            val spannableString = SpannableString(moneyText)
            val moneyLength = spannableString.length
            // The true argument makes 27 a dip size, not raw pixels.
            spannableString.setSpan(
                AbsoluteSizeSpan(27, true),
                moneyLength - 1,
                moneyLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvMoney.text = spannableString
            val zoomAnim = AnimationUtils.loadAnimation(mActivity, R.anim.btn_scale_anim)
            btnWithdraw.animation = zoomAnim
        }

        observeWithdrawResult()
    }

    inner class WithdrawClickHandler {
        fun onClose() {
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "1yuanpopup-close")
            dismiss()
            closeListener()
        }

        fun onWithdrawClick() {
            // Taps that ClickUtils does not accept as valid return here, before any event is
            // logged or request made.
            if (!ClickUtils.isValidClick()) return

            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "1yuanpopup-withdraw")
            // A missing config counts as no binding needed, so the request goes straight to the
            // view model.
            val needBind = AdSwitchConfig.config?.isIs_show_zfb_sign_in ?: false
            if (needBind) {
                withdrawHelper?.startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW)
            } else {
                viewModel.requestWithdraw()
            }
        }
    }

    override fun onZfbBindSuccess() {
        if (mActivity.isDestroyed) return

        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "1yuanpopup-alipay-success")
        // Clears the flag so later taps skip binding and go straight to viewModel.requestWithdraw().
        AdSwitchConfig.config.setIs_show_zfb_sign_in(false)
        ToastUtils.show("绑定支付宝成功")
        // Withdraws right after a successful bind, so the user does not need a second tap.
        viewModel.requestWithdraw()
    }

    override fun onZfbBindFail(msg: String?) {
        if (mActivity.isDestroyed) return
        // The dialog stays open and the sign-in flag is unchanged, so the next withdraw tap starts
        // binding again.
        ToastUtils.show("未授权成功，提现失败")
    }

    override fun doAfterShow() {
        super.doAfterShow()
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance,"1yuanpopup-show")
    }

}
