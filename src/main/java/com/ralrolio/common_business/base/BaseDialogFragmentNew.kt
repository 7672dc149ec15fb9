/*
 * A DialogFragment base class that inflates a data-binding layout, gets a fragment-scoped
 * ViewModel, runs the subclass hooks initView, initData and createObserver in that order each time
 * the view is created, and, after a delay following resume, subscribes once to network-state
 * changes. The lazyLoadPending flag ties these steps together. onViewCreated sets it, onVisible
 * reads it before scheduling, observeNetworkState clears it after subscribing, and
 * dispatchNetState forwards states only once it is cleared. The dismiss paths cancel the pending
 * job, and onDestroy drops any delayed callbacks still queued.
 */
package com.ralrolio.common_business.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.getVmClazz
import me.hgj.jetpackmvvm.network.manager.NetState
import me.hgj.jetpackmvvm.network.manager.NetworkStateManager
import org.greenrobot.eventbus.EventBus
import unnamed.CancelableTask

/**
 * 描述　:带ViewModel 的DialogFragment基类
 */
abstract class BaseDialogFragmentNew<VM : BaseViewModel, DB: ViewDataBinding> : DialogFragment() {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel:VM
    /**
     * Assigned in onCreateView, so it exists only from view creation on.
     */
    lateinit var mDatabind:DB
    private var dismissBlocked = false
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. Its
     * queued callbacks are removed in onDestroy.
     */
    private val handler = Handler()
    /**
     * Stays true until the network observer is registered. onViewCreated sets it back to true so
     * that a recreated view subscribes again.
     */
    private var lazyLoadPending = true
    private var job: CancelableTask? = null
    private var result:Any? = null
    private var gravity = Gravity.CENTER

    /**
     * 创建viewModel
     */
    private fun createViewModel(): VM {
        // The provider is scoped to this fragment, so repeated calls for the same fragment return
        // the same ViewModel instance.
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    abstract fun layoutId(): Int

    /**
     * Delay in milliseconds between resume and network subscription. With the default of 300, the
     * observer is registered about 300 ms after onResume.
     */
    open fun lazyLoadTime(): Long = 300

    /**
     * show 的时候调用
     */
    private fun onVisible() {
        // While onResume runs, the fragment lifecycle still reports STARTED, so this check passes
        // when called from there.
        if (lifecycle.currentState == Lifecycle.State.STARTED && lazyLoadPending) {
            handler.postDelayed({ observeNetworkState(this@BaseDialogFragmentNew) }, lazyLoadTime())
        }
    }

    private fun cancelJob(){
        job?.cancel()
    }

    override fun dismiss() {
        //弹窗销毁时取消任务
        cancelJob()
        super.dismiss()
    }
    open fun isDismissBlocked(): Boolean = dismissBlocked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme and only removes the title area.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window is configured before inflation. If no dialog, window or activity is available
        // yet, setupWindow returns without changing anything.
        setupWindow()
        // attachToParent is false because DialogFragment attaches the returned root itself.
        mDatabind  = DataBindingUtil.inflate(inflater,layoutId() ,container,false )
        // The fragment, not its view lifecycle, drives LiveData updates in the binding.
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Prevents a delayed observeNetworkState from running after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // When blocked, the base handling is skipped, so closing the dialog does not remove the
        // fragment.
        if (!isDismissBlocked()) super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lazyLoadPending = true
        // Created before the hooks so that initView, initData and createObserver can use
        // mViewModel.
        mViewModel = createViewModel()
        initView(savedInstanceState)
        initData()
        createObserver()
    }

    /**
     * show 的时候调用
     */
    override fun show(manager: FragmentManager, tag: String?) {
       try {
           // Removes any earlier add of this instance before showing. Any exception is printed and
           // the dialog is then not shown.
           manager.beginTransaction().remove(this).commit()
           super.show(manager, tag)
       }catch (e:Exception){
           e.printStackTrace()
       }

    }

    open fun isInvalidState(): Boolean {
        val targetActivity = activity
        if (targetActivity == null || targetActivity.isFinishing) return true

        if (targetActivity.isDestroyed) {
            return true
        }

        return !isAdded || isDetached
    }

    private fun setupWindow() {
        val targetDialog = dialog
        val targetWindow = targetDialog?.window ?: return
        //如果显示后当前容器不是Activity 则直接中断
        if (activity == null) {
            return
        }
        // Neither a touch outside nor the back key closes the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        val params = targetWindow.attributes
        params.gravity = gravity
        targetWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        targetWindow.decorView.setBackgroundColor(Color.TRANSPARENT)
        targetWindow.setDimAmount(0.82f)
        // Only the width is forced to full screen; the height keeps its existing value.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        targetWindow.attributes = params
    }

    open fun createObserver() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun onNetworkStateChanged(netState: NetState) {}

    open fun dismissWithResult(result: Any? = null) {
        this.result = result
        cancelJob()
        try {
            // Unlike dismiss, this call also works after the host has saved its state.
            dismissAllowingStateLoss()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    companion object{
        private fun observeNetworkState(fragment: BaseDialogFragmentNew<*,*>) {
            // A pause and resume within the delay posts this twice: the view observes only once.
            if (fragment.isInvalidState() || !fragment.lazyLoadPending) return

            // If a value arrives during this call, it is dropped, because lazyLoadPending is still
            // true at that point.
            NetworkStateManager.instance.mNetworkStateCallback.observeInFragment(fragment) {
                dispatchNetState(fragment, it)
            }

            // Clearing the flag both blocks further subscriptions and lets dispatchNetState start
            // forwarding states.
            fragment.lazyLoadPending = false
        }

        private fun dispatchNetState(fragment: BaseDialogFragmentNew<*, *>, netState: NetState) {
            if (!fragment.lazyLoadPending) {
                fragment.onNetworkStateChanged(netState)
            }
        }
    }
}
