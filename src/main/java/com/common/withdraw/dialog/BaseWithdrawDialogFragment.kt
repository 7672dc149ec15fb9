/*
 * Base dialog fragment for the withdraw flow. It inflates a data-binding layout into a
 * full-screen, transparent, non-cancelable window, creates the view model, and sends the view
 * model's LiveData events to UI steps. onViewCreated calls createViewModel, initView,
 * createObserver and initData in that order, so initView registers EventBus and the permission
 * launcher before any observer can fire. A pending pay type opens PayBindDialog, a captcha event
 * may show a verify dialog first, a phone event asks for READ_PHONE_STATE, and a video event shows
 * a reward ad. Network-state observing starts only after a delay that begins in onResume.
 */
package com.common.withdraw.dialog

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.common.withdraw.R
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.dialog.VerifyDialog
import com.garrilix.common.event.BindResultEvent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import me.hgj.jetpackmvvm.ext.getVmClazz
import me.hgj.jetpackmvvm.network.manager.NetState
import me.hgj.jetpackmvvm.network.manager.NetworkStateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.DialogDismissListener

/**
 * @Description: 提现弹窗基类
 */
abstract class BaseWithdrawDialogFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> :
    DialogFragment() {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    /**
     * Assigned in onCreateView, before onViewCreated uses the view model.
     */
    lateinit var mDatabind: DB

    /**
     * Stays null until initView runs; requestPhonePermission uses a safe call, so a request made
     * before then does nothing.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Uses the looper of the thread that builds the fragment. lazyRunnable is posted here, and
     * onDestroy removes every pending callback.
     */
    private val handler = Handler()

    //广告 Presenter
    private var adPresenter: BestInterFullRewardAdPresenter? = null

    /**
     * Called by both dismiss() and onDismiss(result); it is never cleared.
     */
    private var dismissListener: DialogDismissListener? = null

    private var dismissResult: Any? = null

    /**
     * Backs isDismissBlocked. When it is true, onDismiss(DialogInterface) skips DialogFragment's
     * own handling.
     */
    private var dismissBlocked = false

    /**
     * True from each onViewCreated until observeNetworkState subscribes. While it is true,
     * onVisible posts the delayed start and handleNetworkState drops states.
     */
    private var lazyLoadPending = true

    /**
     * Applied to the window attributes in setupWindow.
     */
    private var gravity = Gravity.CENTER

    // 延迟开始监听网络状态
    private val lazyRunnable = Runnable {
        // The runnable runs lazyLoadTime() ms after it is posted, so the fragment may have left
        // its activity by then.
        if (isDetachedOrFinishing()) return@Runnable
        observeNetworkState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before DialogFragment creates its dialog, which happens after
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog window already exists here, and its features are set before the returned view
        // is attached to it.
        setupWindow()
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset so that a recreated view starts the delayed network observing again.
        lazyLoadPending = true
        mViewModel = createViewModel()
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // During onResume the fragment lifecycle still reports STARTED, because RESUMED is reached
        // only after onResume returns. So onVisible's check passes on each resume until
        // lazyLoadPending is cleared.
        onVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a lazyRunnable that has not run yet.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delay in milliseconds between onResume and the start of network observing. For example, the
     * default 300 starts it 300 ms after the first resume.
     */
    open fun lazyLoadTime(): Long {
        return 300L
    }

    open fun initView(savedInstanceState: Bundle?) {
        // Guarded because initView runs again for each new view.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        mViewModel.init(requireActivity())
        // registerForActivityResult must be called before the fragment reaches STARTED, which
        // holds on the onViewCreated path.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                onPermissionResult(result)
            }
    }

    open fun initData() {}

    open fun createObserver() {
        Log.e("WithdrawDialog", "base-createObserver")
        // Each LiveData maps to one handler. For the phone, bind-success and video streams the
        // emitted value is ignored, and any emission triggers the action.
        mViewModel.pendingPayTypeLiveData.observe(this) { payType ->
            onPendingPayType(payType)
        }
        mViewModel.captchaVerifyLiveData.observe(this) { pass ->
            onCaptchaVerify(pass)
        }
        mViewModel.phoneVerifyLiveData.observe(this) { granted ->
            onPhonePermissionTrigger(granted)
        }
        mViewModel.bindSuccessLiveData.observe(this) { event ->
            onBindSuccessEvent(event)
        }
        mViewModel.withdrawVideoLiveData.observe(this) { trigger ->
            onRewardAdTrigger(trigger)
        }
        mViewModel.withdrawInfoLiveData.observe(this) { info ->
            onWithdrawSuccess(info)
        }
    }

    private fun onPhonePermissionTrigger(granted: Boolean) {
        requestPhonePermission()
    }

    abstract fun layoutId(): Int

    private fun onBindSuccessEvent(ignored: Boolean) {}

    /**
     * Removes this same instance first so it is not added twice. An exception from either
     * transaction, such as one after the host saved its state, is printed, and the dialog is then
     * not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A blocked dismissal skips super, so DialogFragment does not run its dismiss handling.
        if (!isDismissBlocked()) {
            super.onDismiss(dialog)
        }
    }

    override fun dismiss() {
        // The listener fires before the fragment is dismissed. onDismiss(result) notifies on its
        // own and calls dismissAllowingStateLoss instead, so each path notifies once.
        notifyDismissListener()
        super.dismiss()
    }

    private fun onPendingPayType(payType: Int) {
        Log.e("WithdrawDialog", "base-收到事件")
        showPayBindDialog(payType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: BindResultEvent?) {
        // A null event or any code other than 999 is ignored. Withdraw type 0 runs
        // verifyAndWithdraw, 1 runs the select-type variant, and any other type does nothing.
        if (event?.code == 999) {
            when (mViewModel.getWithdrawType()) {
                0 -> mViewModel.verifyAndWithdraw(mViewModel.getWithdrawInfo())
                1 -> mViewModel.verifyAndWithdrawBySelectType(mViewModel.getWithdrawInfo())
            }
        }
    }

    /**
     * @description: 显示微信或者支付宝绑定dialog
     */
    private fun showPayBindDialog(payType: Int) {
        // With no activity attached, no popup is shown and no bind starts.
        activity?.let {
            val builder = XPopup.Builder(it)
            val popupView: BasePopupView = PayBindDialog(
                it,
                payType,
                callback = {
                    if (it == 2) {
                        mViewModel.bindZfb()
                    } else {
                        mViewModel.bindWx()
                    }
                }
            )
            builder.asCustom(popupView)
            popupView.show()
        }
    }

    private fun onCaptchaVerify(verify: Boolean) {
        // Example: isBig true shows the verify dialog, and the captcha starts only after its
        // confirm button. The !! throws if bigVerifyContent is null in that case.
        if (mViewModel.getWithdrawInfo()?.isBig == true) {
            showVerifyDialog(mViewModel.getWithdrawInfo()?.bigVerifyContent!!)
        } else {
            // A null withdrawInfo, or isBig false or null, goes on to the captcha without the verify dialog.
            mViewModel.startYiDunCaptcha()
        }
    }

    /**
     * @description: 显示提现审核弹窗
     */
    open fun showVerifyDialog(verifyContent: String) {
        val dialog = VerifyDialog(activity, true)
        dialog.setCanceledOnTouchOutside(true)
        val view = View.inflate(activity, R.layout.dialog_withdraw_verify, null)
        val msgTv: TextView = view.findViewById(R.id.tv_msg)
        val verifyBtn: TextView = view.findViewById(R.id.verify_btn)
        val closeIv: ImageView = view.findViewById(R.id.closeIv)
        // The content is rendered as HTML markup rather than plain text.
        msgTv.text = Html.fromHtml(verifyContent)
        verifyBtn.setOnClickListener {
            onVerifyConfirm(dialog, it)
        }
        closeIv.setOnClickListener {
            onVerifyCancel(dialog, it)
        }
        dialog.setView(view)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    private fun onVerifyConfirm(dialog: VerifyDialog, v: View) {
        // Confirm dismisses and then starts the captcha. The close icon only dismisses, so the
        // flow stops there.
        dialog.dismiss()
        mViewModel.startYiDunCaptcha()
    }

    private fun onVerifyCancel(dialog: VerifyDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * 激励视频回调
     */
    private fun onRewardAdTrigger(trigger: Boolean) {
        // Any emission shows an ad with position code 999. requireActivity throws if the fragment
        // is detached.
        showRewardAd(requireActivity(),999)
    }

    private fun onWithdrawSuccess(info: WithdrawInfoBean) {
        Log.e("WithdrawDialog", "successDialogType:${mViewModel.getWithdrawSource()}")
        when (mViewModel.getWithdrawSource()) {

        }
    }

    private fun onVisible() {
        // Only a pending start is scheduled; after the first delayed run clears lazyLoadPending,
        // later resumes post nothing.
        if (lifecycle.currentState == Lifecycle.State.STARTED && lazyLoadPending) {
            handler.postDelayed(lazyRunnable, lazyLoadTime())
        }
    }

    private fun notifyDismissListener() {
        dismissListener?.onDismiss()
    }

    private fun observeNetworkState() {
        // Checked again because this may run well after onViewCreated.
        if (isDetachedOrFinishing()) return
        NetworkStateManager.instance.mNetworkStateCallback.observeInFragment(
            this,
            this::handleNetworkState
        )
        // Cleared only after subscribing, so handleNetworkState drops any state delivered while it
        // is still true.
        lazyLoadPending = false
    }

    private fun handleNetworkState(netState: NetState) {
        if (!lazyLoadPending) {
            onNetworkStateChanged(netState)
        }
    }

    open fun onNetworkStateChanged(netState: NetState) {}

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        // Scoped to this fragment, so the view model is not shared with the host activity.
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    private fun setupWindow() {
        val mWindow = dialog?.window
        activity?.let {
            if (mWindow != null) {
                // Neither a touch outside nor the back key dismisses the dialog.
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.setCancelable(false)
                val wlp = mWindow.attributes
                wlp.gravity = gravity
                mWindow.requestFeature(Window.FEATURE_NO_TITLE)
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                mWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                mWindow.decorView.setBackgroundColor(Color.TRANSPARENT)
                mWindow.setDimAmount(0.82f)
                // Full-screen with a transparent background, so the inflated layout draws its own
                // backdrop.
                mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT
                mWindow.attributes = wlp
            }
        }
    }

    fun showRewardAd(activity: Activity, keyCode: Int) {
        if (adPresenter == null) {
            // The presenter is fetched with the first activity passed and reused on later calls.
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        val request = AdRequest(activity, 5000)
        request.setAdPosition(keyCode, "", "")
        request.setListener(null)

        adPresenter?.showAd(
            activity,
            request.build(),
            AdCallback(request)
        )
    }

    open fun isDetachedOrFinishing(): Boolean {
        val activity = activity
        // True when there is no activity, when the activity is finishing or destroyed, or when the
        // fragment is not added or is detached.
        return activity == null || activity.isFinishing || activity.isDestroyed || !isAdded || isDetached
    }

    open fun onDismiss(result: Any? = null) {
        // Stores the result, notifies the listener, then dismisses without going through
        // dismiss(). dismissAllowingStateLoss does not throw after state is saved, and any other
        // exception is printed.
        dismissResult = result
        notifyDismissListener()
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDismissListener(dismissListener: DialogDismissListener) {
        this.dismissListener = dismissListener
    }

    /**
     * Open so that a subclass can decide when dismissal is blocked.
     */
    open fun isDismissBlocked(): Boolean = dismissBlocked

    private fun requestPhonePermission() {
        activity?.let {
            val list = mutableListOf<String>()
            // Only READ_PHONE_STATE is checked. If it is granted, phone verification starts at
            // once; otherwise the launcher asks for it.
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.READ_PHONE_STATE)
            }
            if (list.size == 0) {
                mViewModel.startPhoneVerify()
            } else {
                permissionLauncher?.launch(list.toTypedArray())
            }
        }
    }

    private fun onPermissionResult(it: Map<String, Boolean>) {
        // The grant map is ignored, so phone verification starts whether the permission was
        // granted or denied.
        mViewModel.startPhoneVerify()
    }
}
