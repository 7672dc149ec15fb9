/*
 * Center popup that leads the user through a withdrawal, choosing each step from a config flag and
 * the `adRequired` argument. A click and any Zfb bind success both go to `withdrawFrom(false)`. If
 * the config's `isIs_show_zfb_sign_in` flag is set, that call starts a Zfb bind. Otherwise, when
 * `adRequired` is set, it shows a transition dialog and then a reward video, or with neither
 * condition it asks the view model to withdraw. A `BindResultEvent` with the WITHDRAW code
 * re-enters as `withdrawFrom(true)`, which skips the ad step. The withdraw result observed from
 * the view model is passed to `successListener`, and then the popup dismisses. EventBus
 * registration happens only when a video is requested and is undone in `onDestroy`.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.event.BindResultEvent
import com.garrilix.common.event.BindZfbEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.DialogUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogHomeRtaWithdrawBinding
import com.garrilix.walk.home.model.HomeRtaWithdrawViewModel
import com.lxj.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSwitchConfig
import unnamed.AnalyticsTracker
import unnamed.ZfbBindCallback
import unnamed.ZfbHelper

@SuppressLint("ViewConstructor")
class HomeRtaWithdrawDialog(
    private val mActivity: Activity,
    private var adRequired: Boolean,
    private val successListener: (String) -> Unit,
    private val closeListener: () -> Unit
) : BaseCenterPopup(mActivity), ZfbBindCallback {

    /**
     * Null until onCreate binds it to the inflated popup view.
     */
    private var binding: DialogHomeRtaWithdrawBinding? = null
    /**
     * Created on first use, which is the observer setup in onCreate.
     */
    private val vm: HomeRtaWithdrawViewModel by lazy { HomeRtaWithdrawViewModel() }
    private var zfbHelper: ZfbHelper? = null
    /**
     * Given to the binding in onCreate, so the layout's click bindings call these methods.
     */
    private val controller: ClickHandler by lazy { ClickHandler() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_home_rta_withdraw
    }

    override fun onDestroy() {
        super.onDestroy()
        // The popup registers only after a reward video was requested, so it may not be registered
        // here.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRewardAdPaid(event: BindResultEvent?) {
        event?.let {
            when (it.getCode()) {
                AdPositionConst.WITHDRAW -> {
                    withdrawFrom(true)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        zfbHelper = ZfbHelper(mActivity, this)
        binding?.apply {

            controller = this@HomeRtaWithdrawDialog.controller
            val anim = AnimationUtils.loadAnimation(mActivity, R.anim.btn_scale_anim)
            btnAction.animation = anim
            // takeIf returns null when the flag is false, and apply returns the non-null config.
            // The run branch therefore sets the second label both when the config is missing and
            // when the flag is false.
            AdSwitchConfig.config?.takeIf { it.isIs_show_zfb_sign_in }?.apply {
                tvAction.text = "立即提现至支付宝"
            } ?: run {
                tvAction.text = "开心收下"
            }
        }
        observeWithdrawResult()
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cashpopup-show")
    }

    private fun showRewardVideo() {
        // Registration happens before the request, so the result event can reach onRewardAdPaid.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val param = RewardVideoParam().apply {
            taskId = ""
            did = ""
            // Must match the position checked in onRewardAdPaid, or the reward result is
            // ignored.
            position = AdPositionConst.WITHDRAW
            type = 5000
        }
        requestRewardVideo(param)
    }


    private fun observeWithdrawResult() {
        vm.withdrawResult().observe(this) {
            onWithdrawResult(it)
        }
    }

    /**
     * The Zfb check comes first. Example with adRequired true and the flag false: a click calls
     * withdrawFrom(false), which shows the transition dialog and then the video. The WITHDRAW
     * event calls withdrawFrom(true), which reaches requestWithdraw.
     */
    private fun withdrawFrom(isAwarded: Boolean) {
        if (AdSwitchConfig.config?.isIs_show_zfb_sign_in() == true) {
            AppConfig.isCaptchaEnabled = true
            zfbHelper?.startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW)
        } else if (adRequired && !isAwarded) {
            ADTransitionDialog.show(mActivity) {
                showRewardVideo()
            }
        } else {
            vm.requestWithdraw()
        }
    }

    private fun onWithdrawResult(result: TargetWithdrawResultBean?) {
        // When the activity is gone, no listener is called and dismiss is skipped.
        if (mActivity.isDestroyed) return
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cashpopup-withdraw-success")
        // A null result or money value is passed on as an empty string.
        successListener.invoke(result?.money ?: "")
        dismiss()
    }

    override fun onZfbBindSuccess() {
        if (mActivity.isDestroyed) return
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cashpopup-alipay-success")
        ToastUtils.show("绑定支付宝成功")
        // Clearing the flag before retrying sends withdrawFrom to the ad or request branch instead
        // of starting another bind.
        AdSwitchConfig.config?.isIs_show_zfb_sign_in = false
        withdrawFrom(false)
    }

    override fun onZfbBindFail(message: String?) {
        if (mActivity.isDestroyed) return
        // The popup stays open on failure, so the user can press the button again.
        ToastUtils.show("支付宝绑定不成功，打款失败")
    }

    inner class ClickHandler {
        fun onWithdrawClick() {
            // The comparison is true only for a present config with the flag false. A missing
            // config logs the second event.
            if (AdSwitchConfig.config?.isIs_show_zfb_sign_in == false) {
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cashpopup-ljlq-click")
            } else {
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cashpopup-kxsx-click")
            }
            withdrawFrom(false)
        }

        fun onCloseClick() {
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cashpopup-close-click")
            // Only the close path calls closeListener, because a successful withdrawal calls
            // successListener instead.
            dismiss()
            closeListener.invoke()
        }
    }

    companion object {
        /**
         * Each listener is wrapped in a lambda that forwards to it, and the popup is capped at the
         * screen size before being shown.
         */
        fun show(
            mActivity: Activity,
            adRequired: Boolean,
            successListener: (String) -> Unit,
            closeListener: () -> Unit
        ): BasePopupView = DialogUtils.getBuilder(mActivity)
            .maxWidth(DensityUtils.getScreenWidth(mActivity))
            .maxHeight(DensityUtils.getScreenHeight(mActivity))
            .asCustom(
                HomeRtaWithdrawDialog(mActivity, adRequired, {
                    successListener.invoke(it)
                }, {
                    closeListener.invoke()
                })
            ).show()
    }
}
