/*
 * Turns view-model events into the withdrawal screens: observers on WithdrawBaseViewModel's
 * LiveData open the bind, verify or tip dialogs, ask for the phone-state permission, or start the
 * ad sequence, and each user choice calls back into the view model (bindZfb, bindWx,
 * startYiDunCaptcha, startPhoneVerify). initView initialises the view model with the host
 * activity, registers this fragment with EventBus and creates the permission launcher. onDestroy
 * unregisters it and clears the view model. The ad path opens an ad dialog fragment, then shows a
 * reward ad with position 999 when that dialog closes. A BindResultEvent with code 999 re-runs
 * withDraw with the stored withdrawal info.
 */
package com.common.withdraw.tixian

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.common.withdraw.R
import com.common.withdraw.dialog.AtmWithDrawADDialogFragment
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.dialog.VerifyDialog
import com.garrilix.common.event.BindResultEvent
import com.garrilix.common.utils.ClickUtils
import com.lxj.xpopup.XPopup

import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdCallback
import unnamed.AdRequest

open class WithdrawBaseFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    /**
     * Created on first use and reused on later withdrawVideo emissions, so repeated emissions
     * share one dialog instance.
     */
    private var atmDialog: AtmWithDrawADDialogFragment? = null
    /**
     * Stays null until initView runs. Before that, launch is skipped through the safe call, and a
     * missing permission then leads to no verification at all.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Cached from the first activity passed to showRewardAd and kept for every later call.
     */
    private var adPresenter: BestInterFullRewardAdPresenter? = null

    /**
     * 创建LiveData数据观察者
     */
    override fun createObserver() {
        Log.e("xiaoming", "base-createObserver")

        // 绑定提现
        mViewModel.pendingPayTypeLiveData.observe(this) {
            showPayBindDialog(it)
        }

        // 大额提现先弹出验证，否则直接提现
        mViewModel.captchaVerifyLiveData.observe(this) {
            // Large withdrawals go through the verify dialog first, and its button calls
            // startYiDunCaptcha; the withdrawal info must carry bigVerifyContent, or the !! throws.
            if (mViewModel.getWithdrawInfo()?.isBig == true) {
                showVerifyDialog(mViewModel.getWithdrawInfo()?.bigVerifyContent!!)
            } else {
                mViewModel.startYiDunCaptcha()
            }
        }

        //验证手机号
        mViewModel.phoneVerifyLiveData.observe(this) {
            Log.e("xiaoming", "校验手机号..")
            checkPhonePermission()
        }

        mViewModel.bindSuccessLiveData.observe(this) {
            showWithdrawTipDialog(0)
        }

        mViewModel.withdrawVideoLiveData.observe(this) {
            // pay_type must be non-null or the !! throws. A null withdrawal info would already
            // fail there, while a null money alone is passed on as the text "null".
            showWithdrawAd(mViewModel.getWithdrawInfo()?.money.toString(), mViewModel.getWithdrawInfo()?.pay_type!!)
        }

        mViewModel.withdrawInfoLiveData.observe(this) {
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val activity = requireActivity()
        mViewModel.init(activity)
        // EventBus refuses to register the same subscriber twice, so the check keeps a second
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The callback ignores the grant results, so phone verification starts whether or not the
        // user allowed the permission.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            mViewModel.startPhoneVerify()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: BindResultEvent?) {
        val code = event?.code
        // Null events and every code other than 999 are ignored.
        if (code != null && code == 999){
            mViewModel.withDraw(mViewModel.getWithdrawInfo())
        }
    }

    override fun initData() {}

    override fun lazyLoadData() {}

    override fun showLoading(message: String) {}

    override fun dismissLoading() {}

    fun showPayBindDialog(payType: Int) {
        val activity = activity ?: return
        val builder = XPopup.Builder(activity)
        val popup = PayBindDialog(activity, payType, {
            // The dialog reports the chosen type. A value of 2 binds zfb, and any other value
            // binds wx.
            if (it == 2){
                mViewModel.bindZfb()
            }else{
                mViewModel.bindWx()
            }
        })
        builder.asCustom(popup)
        popup.show()
    }

    fun showWithdrawTipDialog(pay_type: Int) {
        val activity = activity ?: return
        val builder = XPopup.Builder(activity)
        // With back and outside touches disabled and an empty callback, the tip can only be closed
        // from controls inside WithdrawTipDialog.
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        val popup = WithdrawTipDialog(activity,pay_type){}
        builder.asCustom(popup)
        popup.show()
    }

    open fun showVerifyDialog(verifyContent: String) {
        val verifyDialog = VerifyDialog(activity, true)
        verifyDialog.setCanceledOnTouchOutside(true)
        val verifyView = View.inflate(activity, R.layout.dialog_withdraw_verify, null)
        val vTip = verifyView.findViewById<TextView>(R.id.tv_msg)
        val verifyBtn = verifyView.findViewById<TextView>(R.id.verify_btn)
        val closeIv = verifyView.findViewById<ImageView>(R.id.closeIv)
        // verifyContent is parsed as HTML, so markup in it is rendered as formatting rather than
        // shown as text.
        vTip.text = Html.fromHtml(verifyContent)
        verifyBtn.setOnClickListener {
            verifyDialog.dismiss()
            mViewModel.startYiDunCaptcha()
        }
        closeIv.setOnClickListener {
            verifyDialog.dismiss()
        }
        verifyDialog.setView(verifyView)
        if (!verifyDialog.isShowing) {
            verifyDialog.show()
        }
    }

    private fun showWithdrawAd(money: String, payType: Int) {
        // Nothing is shown unless ClickUtils.isValidClick() returns true.
        if (!ClickUtils.isValidClick()) {
            return
        }
        if (atmDialog == null) {
            atmDialog = AtmWithDrawADDialogFragment.newInstance()
        }
        // The dialog is shown only when its ad is not already playing. A payType of 2 is passed as
        // true, and any other value as false.
        if (atmDialog?.isAdShowing() == false) {
            atmDialog?.show(childFragmentManager, this::class.java.simpleName, money, payType == 2)
        }
        // The close listener is replaced on every call, even when the dialog was not shown again,
        // so only the latest one runs.
        atmDialog?.setOnAdClosed {
            showRewardAd(requireActivity(), 999)
        }
    }

    fun showRewardAd(activity: Activity, adFrom: Int) {
        if (adPresenter == null) {
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        val request = AdRequest(activity, 5000)
        request.setAdPosition(adFrom, "", "")
        request.setListener(null)
        adPresenter?.showAd(activity, request.build(), AdCallback(request))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mViewModel.clear()
    }


    private fun checkPhonePermission() {
        val activity = activity ?: return
        val permissions = arrayListOf<String>()
        // Only missing permissions are collected. If READ_PHONE_STATE is already granted the list
        // stays empty, and verification starts at once without a prompt.
        if (ContextCompat.checkSelfPermission(
                activity,
                READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("xiaoming", "授权..")
            permissions.add(READ_PHONE_STATE)
        }
        if (permissions.isEmpty()) {
            Log.e("xiaoming", "校验..")
            mViewModel.startPhoneVerify()
        } else {
            permissionLauncher?.launch(permissions.toTypedArray())
        }
    }
}
