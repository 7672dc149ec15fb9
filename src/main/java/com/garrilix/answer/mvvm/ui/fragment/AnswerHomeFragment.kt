/*
 * Drives the home screen of the answer game: it asks the view model for home data, draws that data
 * according to bmCgStatus, and decides which popup to open and when. The main loop runs
 * refreshHome → mViewModel.loadHome → homeLiveData observer → handleHomeResult, which stores
 * homeResult and starts up to three CountDownTimers (live, cg, adopt). The onFinish of the live
 * and cg timers calls refreshHome again. homeResult is shared state: click handlers, popups and
 * the animation end callbacks read it to choose what to do. Boolean flags such as firstResume,
 * dataRequested, homeLoaded, challengeRetryPending, cgCheckPending and needRefresh order the work
 * between lifecycle callbacks, the first load, popup close callbacks and return from other
 * screens. Popups are XPopup views kept in fields, and the view model's LiveData emissions close
 * them or chain to the next one.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.answer.R
import com.garrilix.answer.anim.AnimManager
import com.garrilix.answer.databinding.FramentAnswerHomeBinding
import com.garrilix.answer.databinding.ItemRollingInfoBinding
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.dialog.AnswerHomeSignInDialog
import com.garrilix.answer.mvvm.ui.dialog.AnswerResultDialog
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.answer.mvvm.ui.dialog.RankDialog
import com.garrilix.answer.mvvm.ui.dialog.SecurityVerificationDialog
import com.garrilix.answer.mvvm.ui.dialog.SelectWithdrawWayDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.appViewModel
import com.garrilix.common.bean.qcjb.AnswerHomeBean
import com.garrilix.common.bean.qcjb.AnswerRollingBean
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.RetryListener
import com.garrilix.common.network.Status
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.event.BindZfbEvent
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.AdStatistics
import unnamed.AnalyticsTracker
import unnamed.DelayedTask
import unnamed.DensityUtil
import unnamed.ImmersiveHelper
import unnamed.MainThreadHelper
import unnamed.SpHelper
import unnamed.StatusBarHelper
import unnamed.onClick
import unnamed.TimeFormatUtils
import unnamed.ZfbBindCallback
import unnamed.ZfbHelper

/**
 * Implements RetryListener so that retry() can reload the home data.
 */
class AnswerHomeFragment : BaseVmDbFragment<AnswerHomeViewModel, FramentAnswerHomeBinding>(),
    RetryListener {

    /**
     * The rank, withdraw, security, sign-in and game-task popups are built on first use and
     * reused. The energy-over, limited-activity and result popups are rebuilt on every show, and
     * the old one is replaced.
     */
    private var rankPopup: BasePopupView? = null
    private var withdrawPopup: BasePopupView? =null
    private var energyOverPopup: BasePopupView? =null
    private var securityPopup: BasePopupView? =null
    private var signInPopup: BasePopupView? = null
    private var limitedPopup: BasePopupView? = null
    private var resultPopup: BasePopupView? = null
    private  var gameTaskPopup: BasePopupView? = null
    /**
     * Each AnimManager is built on the first play and kept in its field, so later plays call start
     * on the same instance.
     */
    private var redAnimManager: AnimManager? = null
    private var imgAnimManager: AnimManager? = null
    private var flashAnimManager: AnimManager? = null
    private var rotateAnimator: Animator? = null

    /**
     * Holds the data of the latest homeLiveData emission. An emission without data sets it back to
     * null, and null is treated as "home not loaded" by onResume, onPause, onHomeVisible and
     * handleHomeResult.
     */
    private var homeResult: AnswerHomeBean.Result? = null
    /**
     * Stays true until the end of the first onResume of the current view. While it is true,
     * setUserVisibleHint takes its hidden branch even for a visible call, and onResume calls
     * onHomeVisible itself.
     */
    private var firstResume = true
    /**
     * Makes sure AdStatistics.resume runs once for the first non-null home result of each view.
     * onCreateView resets it.
     */
    private var firstHomeLoad = true
    /**
     * Unlike firstHomeLoad, onCreateView does not reset this flag, so the first-load popup and
     * sign-in check runs once per fragment instance.
     */
    private var homeLoaded = false
    private var challengeRetryPending = false
    // 闯关倒计时结束后，待首页数据返回时检查闯关状态
    private var cgCheckPending = false
    /**
     * Copied from the response only while bmCgStatus is 2. While the live timer was started with
     * isSpeedingUp true, each one-second tick lowers it by one until it reaches 0.
     */
    private var sjjsbTime = 0  // 数据来源于接口 cgingInfo 中的 sjjsb_time 字段
    // 从首页跳转出去后，返回时需要刷新首页
    private var needRefresh = false



    // HomeActivity shows its tabs by hide and show.
    override fun onHiddenChanged(hidden: Boolean) = setUserVisibleHint(!hidden)

    /**
     * In the visible branch the status bar placeholder is not resized again, because initView
     * already set its height. The music state is applied only once home data exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the first resume, a visible call still falls through to the hidden branch, and
        // onResume then shows the page.
        if (!firstResume && isVisibleToUser) {
            setImmersiveStatusBar(false)
            homeResult?.let {
                setMusicState(SpHelper.getBoolean("KEY_OPEN_ANSWER_MUSIC", true))
            }
            onHomeVisible()
        } else {
            // Runs for a hidden tab and for any call before the first resume. The limited-activity
            // and sign-in popups are closed so they do not stay over another tab.
            AdStatistics.pause()
            limitedPopup?.dismiss()
            signInPopup?.dismiss()
            AnalyticsTracker.getInstance().onPageEnd(null, "cghomepage_view")
        }
    }

    // 开始闯关：先按闯关状态处理弹窗，无需弹窗时播放动画后进入答题
    fun tryStartChallenge() {
        // When handleCgStatusPopup has opened a popup or requested a cg result, the start
        // animation is skipped. Otherwise the end callback of playImageAnim decides whether to
        // enter an answer screen.
        if (handleCgStatusPopup()) return
        playImageAnim(mDatabind.includeHomeTopBar.ivEnergy)
    }

    /**
     * Registers every LiveData observer with this fragment as the lifecycle owner, so each one is
     * called only while the fragment is active.
     */
    override fun createObserver() {

        mViewModel.homeLiveData.observe(this) {
            // The pull-to-refresh spinner stops on every emission, failures included.
            mDatabind.swipeRefresh.isRefreshing = false
            // The layout binding gets the whole ApiResult, while the code below keeps only its
            // data.
            mDatabind.setHomeResult(it)
            homeResult = it?.data
            handleHomeResult(it)
        }

        // 报名返回 "1" → 关闭限时活动弹窗，更新状态并刷新首页，播放动画后进入答题
        mViewModel.enrollLiveData.observe(this) {
            if (isViewDestroyed()) return@observe
            if (it == "1") {
                limitedPopup?.dismiss()
                // bmCgStatus is set to 2 locally before the refresh returns, so the playImageAnim
                // end callback below already sees 2 and opens AnswerQYActivity instead of the
                // normal answer screen.
                homeResult?.bmCgStatus = 2
                refreshHome()

                playImageAnim(mDatabind.includeHomeTopBar.ivEnergy)
            }
        }

        // 签到信息：未完成签到且今日未签到时弹出签到弹窗
        mViewModel.signInLiveData.observe(this) { result ->
            if (isViewDestroyed() || result == null) return@observe
            // When the signing cycle is finished, no popup opens.
            if (result.signed_finish == true) return@observe
            // Only the first daily_gold entry marked is_today is checked. If there is no today
            // entry, the list is empty, so the popup still opens.
            val todayGolds = result.daily_gold?.filter { it.is_today == true }
            // Example: the today entry has is_signed 1, so the observer returns. With is_signed 0
            // the sign-in popup opens with the full daily_gold list.
            if (!todayGolds.isNullOrEmpty() && todayGolds[0].is_signed == 1) return@observe
            showSignInDialog(result.daily_gold)
        }

        // 签到领取成功
        mViewModel.signInResultLiveData.observe(this) { result ->
            if (isViewDestroyed() || result == null) {
                // The failure toast also shows when the view is already destroyed, not only when
                // the result is null.
                ToastUtils.show("签到失败！")
                return@observe
            }
            // The order matters here: close the popup, reload home for the new balance, scroll to
            // the top so the fly target is on screen, then play the red packet animation toward
            // it.
            signInPopup?.dismiss()
            refreshHome()
            // 滚动到页面顶部
            mDatabind.scrollView.smoothScrollTo(0, 0)
            playRedAnim(mDatabind.ivFlyTarget)
        }

        // 滚动播报
        mViewModel.rollingLiveData.observe(this) { result ->
            if (isViewDestroyed() || result == null) return@observe
            fillRollingInfo(result)
        }

        // bm_cg_status 为 2 或 5 时弹出闯关结果弹窗
        mViewModel.qyResult.observe(this) { result ->
            if (isViewDestroyed() || result == null) return@observe
            // Only statuses 2 and 5 open a popup, and every other value is ignored. The number
            // passed becomes the dialog's reason argument.
            when (result.bm_cg_status) {
                2 -> showChallengeResultDialog(0)
                5 -> showChallengeResultDialog(1)
            }
        }

        // 支付宝授权信息 → 拉起授权
        mViewModel.alipayLiveData.observe(this) { needBind ->
            if (isViewDestroyed() || needBind == null) return@observe
            // The activity is needed both for the null check and for the non-null reference passed
            // to ZfbHelper.
            if (activity == null) return@observe
            // startBind runs with the COMMON_WITHDRAW scene. On success,
            // showSelectWithdrawWayDialog reuses the cached withdraw popup when one exists.
            ZfbHelper(activity!!, object : ZfbBindCallback {
                override fun onZfbBindSuccess() {
                    // The withdraw popup opens again once Alipay is bound.
                    showSelectWithdrawWayDialog()
                }

                override fun onZfbBindFail(msg: String?) {
                    // 授权失败回调
                    ToastUtils.show(msg)
                }
            }).startBind(BindZfbEvent.BindZfbScene.COMMON_WITHDRAW)

        }

        // 免费领能量成功：关闭能量耗尽弹窗，刷新体力值与首页，并播放飞行动画
        mViewModel.takeLivesLiveData.observe(this) { result ->
            energyOverPopup?.dismiss()
            result?.let {
                mDatabind.includeHomeTopBar.tvLives.text = it.lives.toString()
                refreshHome()
                playFlashAnim(mDatabind.ivFlyTarget)
                ToastUtils.show("免费领能量成功")
            }
        }

        // 提现申请结果 → 关闭提现弹窗，成功时提示并隐藏未提现模块
        mViewModel.withdrawLiveData.observe(this) { success ->
            if (isViewDestroyed()) return@observe
            // The withdraw popup closes on failure too. Only success hides the gpNoWithdraw group.
            withdrawPopup?.dismiss()
            if (success == true) {
                ToastUtils.show(getString(R.string.apply_withdraw_success))
                mDatabind.gpNoWithdraw.gone()
            }
        }
        // Sent after phone binding from SecurityVerificationDialog.
        mViewModel.bindPhoneLiveData.observe(this) { success ->
            if (success == true) {
                // bind_phone is set locally so that the next withdraw tap in the result popup goes
                // straight to the withdraw-way popup without waiting for a reload.
                homeResult?.bind_phone=true
                securityPopup?.dismiss()
                showSelectWithdrawWayDialog()
            }
        }

        // This is the app-wide refresh event from appViewModel. loadCgResult may emit qyResult and
        // so open the result popup for status 2 or 5, while refreshHome redraws the page.
        appViewModel.answerRefreshEvent.observeInFragment(this) { refresh ->
            if (refresh == true) {
                mViewModel.loadCgResult()
                refreshHome()
            }
        }

    }

    override fun initData() {
        // The layout calls RankClickProxy.onClick for the rank entry. setFragment gives the layout
        // access to this fragment.
        mDatabind.setClick(RankClickProxy())
        mDatabind.setFragment(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.includeBg.root.setBackgroundColor(Color.WHITE)
        // The default argument true also sets the height of the status bar placeholder, which only
        // needs doing once per view.
        setImmersiveStatusBar()
        // The music preference defaults to true when it has never been saved, the same default
        // that the toggle in initEvents uses.
        mDatabind.includeHomeTopBar.ivMusic.setImageResource(
            if (SpHelper.getBoolean(
                    "KEY_OPEN_ANSWER_MUSIC",
                    true
                )
            ) R.mipmap.icon_open_vioce else R.mipmap.icon_close_vioce
        )
        initEvents()
        // The rotate animator must exist before the first home result arrives, because
        // setThousandsTipVisible only starts an animator that is not null.
        initRotateAnimator()
    }

    override fun layoutId() = R.layout.frament_answer_home

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new view must request data again and treat its next resume as the first one.
        // homeLoaded and needRefresh keep their values across views.
        dataRequested = false
        firstResume = true
        firstHomeLoad = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * The order is: resume the flipper and AdStatistics when coming back to a loaded, visible
     * page; on the first resume call onHomeVisible; then clear firstResume; and finally reload if
     * another screen asked for it.
     */
    override fun onResume() {
        super.onResume()

        if (!firstResume && userVisibleHint && homeResult != null) {
            AdStatistics.resume()
            // 恢复滚动播报
            if (!mDatabind.vfRollingInfo.isFlipping) {
                mDatabind.vfRollingInfo.startFlipping()
            }
        }
        // A tab that is hidden at its first resume gets onHomeVisible later from
        // setUserVisibleHint(true), which passes its check once firstResume is false.
        if (userVisibleHint && firstResume) {
            onHomeVisible()
        }
        if (firstResume) {
            firstResume = false
        }
        // 从其他页面返回时刷新首页
        if(needRefresh){
            refreshHome()
            needRefresh=false
        }
    }

    override fun onPause() {
        super.onPause()
        // The page-end event and AdStatistics.pause run only after home data has loaded.
        homeResult ?.let {
            // 离开首页页面结束埋点
            AnalyticsTracker.getInstance().onPageEnd(null, "cghomepage_view")
            AdStatistics.pause()
        }
    }


    override fun onDestroyView() {
        // The timers are cancelled before the binding goes away, because their ticks write to
        // binding views.
        cancelCgTimer()
        cancelLiveTimer()
        cancelAdoptTimer()
        super.onDestroyView()
    }

    override fun retry() {
        // ClickUtils.canClick throttles repeated retry taps.
        if (!ClickUtils.canClick()) return
        refreshHome()
    }

    // 设置沉浸式状态栏；adjustStatusBar 为 true 时同时把占位 View 设为状态栏高度
    private fun setImmersiveStatusBar(adjustStatusBar: Boolean = true) {
        if (adjustStatusBar) {
            // The placeholder view is given the status bar height because the status bar is
            // transparent and the layout does not fit system windows.
            StatusBarHelper.setViewHeight(mDatabind.flStatusBar, ImmersiveHelper.getStatusBarHeight(activity))
        }
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.fitsSystemWindows(false)
        immersionBar.keyboardEnable(false)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor("#ffffff")
        immersionBar.navigationBarColor("#ffffff")
        immersionBar.init()
    }

    /**
     * Called each time the page becomes visible. Only the first call of each view requests data,
     * and the later steps wait for homeResult.
     */
    private fun onHomeVisible() {
        // 进入首页展示埋点
        AnalyticsTracker.getInstance().onPageStart(null, "cghomepage_view")
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cgpg_ready")
        // 首次可见时请求首页数据
        if (!dataRequested) {
            refreshHome()
            dataRequested = true
        }
        // On the first visit the data has not arrived yet. handleHomeResult then runs the popup
        // check when it arrives.
        if (homeResult == null) {
            return
        }
        // 滚动播报
        if (!mDatabind.vfRollingInfo.isFlipping) {
            mDatabind.vfRollingInfo.startFlipping()
        }
        // 检查是否有待弹出的闯关弹窗
        handleCgStatusPopup()
        AdStatistics.resume()

    }

    // 记录是否已发起过首页数据请求
    private var dataRequested = false

    // 刷新首页
    private fun refreshHome() {
        // The result comes back through the homeLiveData observer in createObserver.
        mViewModel.loadHome()
    }


    // 按闯关状态弹出对应弹窗，返回 true 表示已处理：
    //   1 → bm_count 大于 0 时查询闯关结果，否则弹限时活动弹窗
    //   3 → 只查询一次闯关结果
    private fun handleCgStatusPopup(): Boolean {
        // With no home data the status is 0, and the method returns false.
        val status = homeResult?.bmCgStatus ?: 0
        if (homeResult != null && status == 1) {
            val count = homeResult?.bm_count ?: 0
            if (count > 0) {
                mViewModel.loadCgResult()
            } else {
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cgpg_qycgpopup_show")
                showLimitedActivityDialog()
            }
            return true
        }
        // The preference flag limits status 3 to one popup. handleHomeResult sets the flag to
        // false when the status is not 3, and the start button and the game task challenge set it
        // to true first. Example: status 3 with the flag false loads the cg result, saves true and
        // returns true, and the next call returns false.
        if (status==3 && !SpHelper.getBoolean("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", false) ){
            mViewModel.loadCgResult()
            SpHelper.put("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", true)
            return true
        }
        return false
    }


    private fun handleHomeResult(result: ApiResult<AnswerHomeBean.Result>?) {
        if (isViewDestroyed()) return
        // A result without data changes nothing on screen apart from the spinner, which the
        // observer already stopped.
        if (homeResult != null) {
            if (firstHomeLoad) {
                // This step runs for any emission that carries data, before the SUCCESS check
                // below.
                AdStatistics.resume()
                firstHomeLoad = false
            }
            if (result?.status == Status.SUCCESS) {
                // 非状态 3 时重置"第三次结果弹窗已显示"标记
                if ((homeResult?.bmCgStatus ?: 0) != 3) {
                    // Leaving status 3 re-arms the one-time status 3 popup for the next time
                    // status 3 comes back.
                    SpHelper.put("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", false)
                }
                // Runs on the first successful load of this fragment instance. If a popup was
                // handled, loadSignInInfo is deferred to the popup's close callback through
                // challengeRetryPending. Otherwise it runs now.
                if (!homeLoaded) {
                    if(handleCgStatusPopup()){
                        challengeRetryPending = true
                    }else{
                        mViewModel.loadSignInInfo()
                    }
                    homeLoaded = true
                }
                // 任务入口的引导与领奖动画
                updateTaskLookup()
                // 状态 3、4 隐藏滚动播报，其余状态加载并显示
                val vfRollingInfo = mDatabind.vfRollingInfo
                if (homeResult?.bmCgStatus == 3) {
                    vfRollingInfo.gone()

                } else if (homeResult?.bmCgStatus == 4) {
                    vfRollingInfo.gone()

                } else {
                    // Each successful load requests the broadcast again, and fillRollingInfo
                    // rebuilds the flipper from scratch.
                    mViewModel.loadRollingInfo()
                    vfRollingInfo.visible()
                }

                // 闯关倒计时结束后，按最新的闯关状态弹对应弹窗
                if ((homeResult?.cgingInfo?.remainingTime ?: 0) <= 0 && cgCheckPending) {
                    cgCheckPending = false
                    if (homeResult?.bmCgStatus == 3) {
                        // Status 3 here skips the one-time preference check and always requests
                        // the result, while saving the flag so the same popup is not opened again.
                        SpHelper.put("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", true)
                        mViewModel.loadCgResult()
                    } else {
                        handleCgStatusPopup()
                    }
                }

                val lives = homeResult?.live?.lives
                val nextLiveTime = homeResult?.live?.next_live_time
                val sjjsbTimeValue = homeResult?.cgingInfo?.sjjsb_time
                mDatabind.includeHomeTopBar.apply {
                    tvLives.text = "$lives"

                    // The balance label shows withdrawalLimit with a currency prefix.
                    tvBalance.text = ""+"¥" + homeResult?.withdrawalLimit
                    // next_live_time 为 -1 时显示已满
                    tvNextLiveTime.text = if (nextLiveTime == -1) "已满" else
                        TimeFormatUtils.formatTime(nextLiveTime ?: 0)
                    // 闯关中时，sjjsb_time 大于 0 才显示
                    if (homeResult?.bmCgStatus == 2) {
                        // llSjjsb and sjjsbTime change only while the status is 2. Other statuses
                        // leave their previous values.
                        llSjjsb.visibility = if ((sjjsbTimeValue ?: 0) > 0) View.VISIBLE else View.GONE
                        sjjsbTime = sjjsbTimeValue ?: 0
                    }
                    // 体力已满（-1）或无恢复时间时停止倒计时，否则启动体力恢复倒计时
                    if (nextLiveTime == -1 || (nextLiveTime ?: 0) <= 0) {
                        cancelLiveTimer()
                    } else {
                        // next_live_time is in seconds. Example: 90 starts a 90000 ms timer, and
                        // isSpeedingUp becomes true when sjjsb_time is above 0.
                        startLiveTimer((nextLiveTime ?: 0) * 1000L, sjjsbTimeValue ?: 0 > 0)
                    }
                }
                // cgadopt 为秒数，大于 0 时显示 gpNoWithdraw 并启动倒计时
                val cgadopt = homeResult?.cgadopt ?: 0
                // Example: cgadopt 30 shows the group and starts a 30000 ms AdoptTimer, whose
                // onFinish hides the group and loads sign-in info.
                mDatabind.gpNoWithdraw.visibility = if (cgadopt > 0) View.VISIBLE else View.GONE
                if (cgadopt > 0) startAdoptTimer(cgadopt * 1000L)

                // Statuses 1, 3 and 4 share one layout: iv_start_up gets a 36 dp top margin, the
                // start image is shown, the progress bar is hidden and the notice text is shown.
                // The layout params are reassigned after editing so the new margin takes effect.
                when (homeResult?.bmCgStatus) {
                    3,4,1 -> {
                        val startUpParams =
                            (requireView().findViewById<AppCompatImageView>(R.id.iv_start_up)
                                .layoutParams as ConstraintLayout.LayoutParams)
                        startUpParams.topMargin = DensityUtil.dp2px(36)
                        requireView().findViewById<AppCompatImageView>(
                            R.id.iv_start_up
                        ).layoutParams = startUpParams
                        mDatabind.btnStart.setImageResource(R.mipmap.btn_start_up)
                        mDatabind.includePassProgressBar.root.gone()
                       mDatabind.tvNoticeInfo.visible()

                    }

                }
                // This second when sets the per-status texts. Statuses outside 1 to 4, such as 5,
                // change neither the layout nor the notice.
                when (homeResult?.bmCgStatus) {
                    1 -> {
                        setThousandsTipVisible(true)
                        mDatabind.tvNoticeInfo.text = Html.fromHtml("报名闯关，最高可得<font color='#F0393A'>1000元</font>", Html.FROM_HTML_MODE_LEGACY)
                    }

                    2 -> {
                        // 闯关中：显示进度条、剩余时间和已闯关数
                        val startUpParams =
                            (requireView().findViewById<AppCompatImageView>(R.id.iv_start_up)
                                .layoutParams as ConstraintLayout.LayoutParams)
                        // Only the bottom margin is set here. A top margin set by the 1/3/4 branch
                        // earlier in the same view stays as it is.
                        startUpParams.bottomMargin = DensityUtil.dp2px(25)
                        requireView().findViewById<AppCompatImageView>(
                            R.id.iv_start_up
                        ).layoutParams = startUpParams
                        setThousandsTipVisible(true)

                        mDatabind.btnStart.setImageResource(R.mipmap.btn_continue_pass)
                        mDatabind.includePassProgressBar.root.visible()
                        mDatabind.tvNoticeInfo.gone()

                        val cgingInfo = homeResult?.cgingInfo
                        mDatabind.includePassProgressBar.apply {
                            // cgNum drives both the bar progress and the "n/1000" label.
                            progressBar.progress = cgingInfo?.cgNum ?: 0
                            tvCgProgress.text = Html.fromHtml("剩余时间:<font color='#F0393A'>${TimeFormatUtils.formatCgTime(cgingInfo?.remainingTime?.toLong())}</font>", Html.FROM_HTML_MODE_LEGACY)
                            tvCgNum.text = "${cgingInfo?.cgNum}/1000"
                            // remainingTime is in seconds. Example: 120 starts a 120000 ms
                            // CgTimer, and startCgTimer cancels any running one first, so each
                            // load restarts the countdown from the server value.
                            if ((cgingInfo?.remainingTime ?: 0) > 0) startCgTimer(cgingInfo?.remainingTime?.times(1000L)?: 0L)
                            tvCgHint.text = Html.fromHtml("已闯:<font color='#F0393A'>${cgingInfo?.cgNum}关</font>", Html.FROM_HTML_MODE_LEGACY)
                        }

                    }

                    3 -> {
                        setThousandsTipVisible(false)
                        val drawRule = homeResult?.drawRule
                        mDatabind.tvNoticeInfo.text =
                            // money 大于 0 时提示再闯关数与可提现金额，否则提示再赚金额
                            if ((drawRule?.money?:"0").toFloat()>0F) Html.fromHtml(
                                "再闯<font color='#F0393A'>${drawRule?.num}关，</font>即可提现<font color='#F0393A'>${drawRule?.money}元</font>", Html.FROM_HTML_MODE_LEGACY
                            ) else Html.fromHtml(
                                "再赚<font color='#F0393A'>${drawRule?.routine_money}</font>元，即可提现", Html.FROM_HTML_MODE_LEGACY
                            )
                    }

                    4 -> {
                        setThousandsTipVisible(false)
                        val drawRule = homeResult?.drawRule

                        mDatabind.tvNoticeInfo.text = Html.fromHtml(
                            "再赚<font color='#F0393A'>${drawRule?.routine_money}</font>元，即可提现", Html.FROM_HTML_MODE_LEGACY
                        )
                    }


                }

            }
        }
    }

    // 任务入口：未看过引导时显示引导动画；有可领奖任务时显示领奖动画并隐藏引导
    private fun updateTaskLookup() {
        // Checks the view first because updateTaskLookup touches binding views after an
        // asynchronous load.
        if (isViewDestroyed()) return
        if (!SpHelper.getBoolean("KEY_ANSWER_TASK_GUIDE", false)) {
            mDatabind.lavTaskLookup.visible()
        }
        // The task tip overrides the guide: when a reward can be taken, the guide animation is
        // hidden even if the guide was never seen.
        if (homeResult?.is_task_tip == true) {
            mDatabind.lavTaskTakeAward.visible()
            mDatabind.lavTaskLookup.gone()
        } else {
            mDatabind.lavTaskTakeAward.gone()
        }
    }

    // 显示/隐藏"1000元"动画提示；显示时启动晃动动画，隐藏时停止
    private fun setThousandsTipVisible(visible: Boolean) {
        if (visible) {
            mDatabind.tvThousandsYuanTip.visible()
            // Started only when not already running, so repeated loads do not restart it; one
            // paused by a hidden tip resumes. A null animator is skipped.
            if (rotateAnimator?.isPaused == true) rotateAnimator?.resume()
            else if (rotateAnimator == null || rotateAnimator!!.isRunning == false) rotateAnimator?.start()
        } else {
            mDatabind.tvThousandsYuanTip.gone()
            if (rotateAnimator != null && rotateAnimator!!.isRunning) rotateAnimator?.pause()
        }
    }

    // 初始化"1000元"提示的循环动画
    private fun initRotateAnimator() {
        // Loaded once per view in initView and aimed at tvThousandsYuanTip. setThousandsTipVisible
        // then pauses and resumes this single instance.
        rotateAnimator = AnimatorInflater.loadAnimator(
            context,
            R.animator.repeat_infinite_rotate_y_10_dp
        )
        rotateAnimator?.setTarget(mDatabind.tvThousandsYuanTip)
    }

    // 填充滚动播报：每页两条
    private fun fillRollingInfo(result: AnswerRollingBean.Result) {
        // Old pages are removed and flipping stops first, so a shorter new list leaves no stale
        // pages behind.
        mDatabind.vfRollingInfo.removeAllViews()
        if (mDatabind.vfRollingInfo.isFlipping) {
            mDatabind.vfRollingInfo.stopFlipping()
        }
        // An empty list returns here and leaves the flipper empty and stopped. A null list gets
        // past this check with size 0, builds no pages, and startFlipping is still called.
        if (result.broadcastList?.isEmpty() == true) {
            return
        }
        val size = result.broadcastList?.size ?: 0
        // Two items fit on a page, rounded up. Example: 5 items give 5 / 2 + 1 = 3 pages, holding
        // indexes [0,1], [2,3] and [4].
        val pageCount = if (size % 2 == 1) size / 2 + 1 else size / 2
        for (page in 0 until pageCount) {
            val pageLayout = LinearLayout(context)
            pageLayout.orientation = LinearLayout.VERTICAL
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // One params object with an 8 dp top margin is shared by both rows of a page.
            params.topMargin = DensityUtil.dp2px(8)
            val firstIndex = page * 2
            if (firstIndex < size) {
                val binding = ItemRollingInfoBinding.inflate(layoutInflater)
                binding.setItem(result.broadcastList?.get(firstIndex))
                pageLayout.addView(binding.root, params)
            }
            val secondIndex = firstIndex + 1
            if (secondIndex < size) {
                val binding = ItemRollingInfoBinding.inflate(layoutInflater)
                binding.setItem(result.broadcastList?.get(secondIndex))
                pageLayout.addView(binding.root, params)
            }
            mDatabind.vfRollingInfo.addView(pageLayout)
        }
        mDatabind.vfRollingInfo.startFlipping()
    }

    private fun initEvents() {
        // 右上角音效

        mDatabind.includeHomeTopBar.ivSwitchBg.onClick {
            // Flips the saved music preference, defaulting to true, and applies it at once to the
            // icon and to AdStatistics.
            val newOpen = !SpHelper.getBoolean("KEY_OPEN_ANSWER_MUSIC", true)
            SpHelper.put("KEY_OPEN_ANSWER_MUSIC", newOpen)
            setMusicState(newOpen)
        }


        //答题规则
        mDatabind.includeHomeTopBar.stvRule.onClick {
            val activityRulesLink= homeResult?.ctivity_rules_link
            // TextUtils.isEmpty is true for both null and an empty link, and either shows the
            // no-link toast.
            if (!TextUtils.isEmpty(activityRulesLink)) {
                val intent = Intent(context, WebViewActivity::class.java)
                val bundle = bundleOf(
                    "Url" to activityRulesLink,
                    "web_titlebar_bg_is_alpha" to true
                )
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                ToastUtils.show("暂无链接")
            }
        }
        //开始闯关按钮
        mDatabind.btnStart.setOnClickListener {
            // Taps that fail ClickUtils.canClick are ignored by the empty branch.
            if (!ClickUtils.canClick()) {
            } else {
                // Saving true first means a status 3 page goes straight to the start animation
                // instead of opening the one-time result popup.
                SpHelper.put("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", true)
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "46_cdyb_mdsj")
                tryStartChallenge()
            }
        }

        // 下拉刷新：4 秒后收起刷新状态
        mDatabind.swipeRefresh.setOnRefreshListener {
            // Four seconds later the spinner is cleared even if no home emission arrives.
            // stopRefreshingDelayed checks the view first because the view may be gone by then.
            mDatabind.root.postDelayed({ stopRefreshingDelayed() }, 4000)
            refreshHome()
        }
        // 提现入口：进入钱包页，返回时刷新首页
        mDatabind.includeHomeTopBar.toTxIv.onClick{
            // onResume reads needRefresh and reloads home when the user returns from the wallet.
            needRefresh = true
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "43_cdyb_mdsj")
            BaseReplaceFragmentActivity.start(UserWalletFragment(),activity)
        }

        mDatabind.lavUnWithdraw.onClick{
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "qytxpopup_show")
            // Opens the result popup with reason 0 and whatever qyResult value the view model
            // holds at that moment.
            showChallengeResultDialog(0)
        }
        // 任务列表入口，首次点击后隐藏引导动画
        mDatabind.lavTask.onClick{
            // The guide preference is saved on the first tap, so the guide animation does not
            // return on later loads.
            if (!SpHelper.getBoolean("KEY_ANSWER_TASK_GUIDE", false)) {
                SpHelper.put("KEY_ANSWER_TASK_GUIDE", true)
                mDatabind.lavTaskLookup.gone()
            }
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "44_cdyb_mdsj")
            showGameTaskDialog()
        }
    }

    // 显示排行榜弹窗
    private fun showRankDialog() {
        // The popup is built once and then reused. It keeps the same view model, so new data
        // reaches it through that view model.
        if (activity==null) return
        if (rankPopup == null) {
            val dialog = RankDialog(activity!!, mViewModel)
            createPopupBuilder()
                .maxWidth(DensityUtils.getScreenWidth(context) - DensityUtil.dp2px(40))
                .asCustom(dialog)
            rankPopup = dialog
        }
        rankPopup?.show()
    }

    // 布局中排行榜入口的点击处理
    inner class RankClickProxy {
        /**
         * ClickUtils.canClick throttles the rank entry before the analytics event and the popup.
         */
        fun onClick() {
            if (!ClickUtils.canClick()) return
            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "45_cdyb_mdsj")
            showRankDialog()
        }
    }

    // 显示能量耗尽弹窗
    private fun showEnergyOverDialog() {
        if (activity==null) return
        //先结束之前的弹窗
        energyOverPopup?.let {
             // Closes a previous energy-over popup that is still showing, because a new one is
             // built on every call.
             if (it.isShow()) {
                it.dismiss()
            }
        }
        val live  =homeResult?.live
        // 有免费能量次数且 free_power_num_admin 为 "1" 时，向弹窗传 false
        val freePowerAvailable = (live?.free_power_num.let { it?:0}>0) && TextUtils.equals(live!!.free_power_num_admin, "1")

        val view = createPopupBuilder()

            .maxWidth(DensityUtils.getScreenWidth(context) - DensityUtil.dp2px(40))

            .asCustom(  EnergyOverDialog(

                    activity!!,!freePowerAvailable,live?.video_num,

                    {

                        // The free-lives request answers through takeLivesLiveData, whose observer
                        // closes this popup and updates the lives label.
                        mViewModel.requestFreeLives()
                    },

                )

            )
        energyOverPopup = view
        view.show()
    }

    // 显示签到弹窗，days 为接口返回的 daily_gold 列表
    private fun showSignInDialog(days: List<AnswerSignInBean.Result.Daily_gold>?) {
        if (activity == null) return
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cgpg_signmoneypopup_show")
        // The popup is built once with the days of the first call. Later calls show the same popup
        // and do not pass a newer days list.
        if (signInPopup == null) {
            val popup=createPopupBuilder()

                    .maxWidth(DensityUtils.getScreenWidth(context) - DensityUtil.dp2px(40))
            val content=AnswerHomeSignInDialog(activity!!,mViewModel,days)
                 popup   .asCustom(
                        content
                    )
            signInPopup = content
        }
        signInPopup?.show()
    }

    /**
     * Builds a new popup on every call. Its action button enrolls, and the enrollLiveData observer
     * closes it on "1" and starts the challenge.
     */
    private fun showLimitedActivityDialog() {
        if (activity==null) return
        val view = createPopupBuilder()
            .maxWidth(DensityUtils.getScreenWidth(context))
            .asCustom(
                LimitedActivityDialog(activity!!,object : LimitedActivityDialog.Listener {
                    override fun onActionClick() {
                        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cgpg_qycgpopup_click")
                        mViewModel.enroll()
                    }

                    override fun onRulesClick() {
                        // Uses the same link and extras as the rule button in initEvents, but
                        // starts the activity through the hosting activity.
                        val activityRulesLink= homeResult?.ctivity_rules_link
                        if (!TextUtils.isEmpty(activityRulesLink)) {
                            val intent = Intent(context, WebViewActivity::class.java)
                            val bundle = bundleOf(
                                "Url" to activityRulesLink,
                                "web_titlebar_bg_is_alpha" to true
                            )
                            intent.putExtras(bundle)
                            activity?.startActivity(intent)
                        } else {
                            ToastUtils.show("暂无链接")
                        }
                    }

                    override fun onCloseClick() {
                        // A loadSignInInfo deferred by the first load runs here and is then
                        // cleared.
                        if (challengeRetryPending) {
                            mViewModel.loadSignInInfo()
                            challengeRetryPending = false
                        }
                    }

                })
            )

        limitedPopup = view
        view.show()
    }

    // reason: bm_cg_status 为 2 时传 0，为 5 时传 1；未提现入口传 0
    private fun showChallengeResultDialog(reason: Int) {
       if(activity==null) return
        // A showing result popup is dismissed before a new one is built with the current qyResult
        // value.
        resultPopup?.let {
            if (it.isShow()) it.dismiss()
        }
        resultPopup = createPopupBuilder()
            .asCustom(

                AnswerResultDialog(
                    activity!!,
                    reason,
                    mViewModel.qyResult.value,
                    { index ->
                        when {
                            // Index 0 enrolls again through the same enroll request as the limited
                            // popup. Index 1 starts a withdrawal.
                            index == 0 -> mViewModel.enroll()

                            index == 1 -> {
                                //提现
                                AnalyticsTracker.getInstance()
                                    .onEvent(AppConfig.instance, "qytxpopup_click")
                                // Only an explicit false asks for phone verification first. A null
                                // bind_phone goes straight to the withdraw-way popup.
                                if(homeResult?.bind_phone==false){
                                    showSecurityVerificationDialog()
                                }else{
                                    showSelectWithdrawWayDialog()
                                }
                            }
                        }
                    },
                    {
                        // The same deferred loadSignInInfo as the limited-activity popup's
                        // close.
                        if (challengeRetryPending) {
                            mViewModel.loadSignInInfo()
                            challengeRetryPending = false
                        }
                    }
                )
            )
        resultPopup?.show()
    }

    // 显示安全验证弹窗
    private fun showSecurityVerificationDialog(){
        if(activity==null) return
        // Built once and reused. The bindPhoneLiveData observer closes it on success and opens the
        // withdraw-way popup.
        if(securityPopup==null){
            securityPopup=createPopupBuilder()

            .asCustom(

                SecurityVerificationDialog(activity!!,mViewModel)
            )

        }
        securityPopup?.show()
    }

    // 显示选择提现方式弹窗
    private fun showSelectWithdrawWayDialog() {
        if(activity==null) return
        // Built once and reused. It is reached from the result popup, from phone binding and from
        // Alipay bind success, and withdrawLiveData closes it after each request.
        if (withdrawPopup == null) {
            val view=createPopupBuilder()
                .maxWidth(DensityUtils.getScreenWidth(context) - DensityUtil.dp2px(40))

                .asCustom(
                    SelectWithdrawWayDialog(activity!!,mViewModel)
                )
            withdrawPopup = view

        }
        withdrawPopup?.show()
    }

    /**
     * Set to the full duration when the live timer starts, then to the time left on each tick.
     */
    private var remainingMillis: Long = 0L

    private var liveTimer: CountDownTimer? = null

    // 启动体力恢复倒计时；isSpeedingUp 表示 sjjsb_time 是否大于 0
    private fun startLiveTimer(millisInFuture: Long, isSpeedingUp: Boolean) {
        cancelLiveTimer()
        remainingMillis = millisInFuture
        liveTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                // Integer division drops partial seconds. Example: 64500 ms shows as 64 seconds.
                mDatabind.includeHomeTopBar.tvNextLiveTime.text = TimeFormatUtils.formatTime((millisUntilFinished / 1000).toInt())
                // While isSpeedingUp is true, sjjsbTime drops by one per one-second tick and stops at 0.
                if (isSpeedingUp && sjjsbTime > 0) {
                    sjjsbTime--
                }
            }
            override fun onFinish() {
                // When the timer finishes it cancels itself and reloads home.
                cancelLiveTimer()
                refreshHome()
            }
        }.start()
    }

    // 取消体力倒计时
    private fun cancelLiveTimer() {
        liveTimer?.cancel()
    }

    // 启动闯关倒计时：millis = remainingTime 秒数 * 1000
    // 结束时置 cgCheckPending，待首页数据返回后检查闯关状态
    private fun startCgTimer(millis: Long) {
        cancelCgTimer()
        // The previous timer is cancelled first, so the countdown restarts from the new value on
        // every load with status 2.
        cgTimer = CgTimer(millis).also { it.start() }
    }

    // 取消闯关倒计时
    private fun cancelCgTimer() {
        cgTimer?.cancel()
    }

    private var cgTimer: CountDownTimer? = null

    /**
     * Inner class, so its callbacks write to this fragment's binding and flags.
     */
    private inner class CgTimer(
        millis: Long,
    ) : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mDatabind.includePassProgressBar.tvCgProgress.text =
                Html.fromHtml("剩余时间:<font color='#F0393A'>${TimeFormatUtils.formatCgTime(millisUntilFinished / 1000)}</font>", Html.FROM_HTML_MODE_LEGACY)
        }
        override fun onFinish() {
            cancelCgTimer()
            // The flag is set before refreshHome so that the response finds it in
            // handleHomeResult.
            cgCheckPending = true
            refreshHome()
        }
    }

    // cgadopt 倒计时
    private var adoptTimer: CountDownTimer? = null

    // 启动 cgadopt 倒计时；millis = 毫秒
    private fun startAdoptTimer(millis: Long) {
        cancelAdoptTimer()
        adoptTimer = AdoptTimer(millis).also { it.start() }
    }

    // 取消 cgadopt 倒计时
    private fun cancelAdoptTimer() {
        adoptTimer?.cancel()
    }

    private inner class AdoptTimer(millis: Long) : CountDownTimer(millis, 1000) {
        /**
         * The tick does nothing, because only the end of the adopt countdown matters.
         */
        override fun onTick(millisUntilFinished: Long) {
        }
        override fun onFinish() {
            // Hides the gpNoWithdraw group shown by handleHomeResult and loads sign-in info, which
            // may open the sign-in popup.
            mDatabind.gpNoWithdraw.gone()
            mViewModel.loadSignInInfo()
        }
    }

    private fun startRedAnim() {
        // Checked on each call because four of the five starts run from delayed tasks.
        if(isViewDestroyed()) return
        redAnimManager?.start()
    }

    private fun playRedAnim(imageView: View?) {
        if(isViewDestroyed()) return
        if (imageView == null) return
        if (activity == null) return
        // The manager is built once with the first target. Later calls pass the null check, but
        // the target given at build time is the one used.
        if (redAnimManager == null) {
            redAnimManager = AnimManager.Builder()
                .setActivity(activity!!)
                .setModule(AnimManager.AnimModule.SMALL)
                .setTarget(imageView)
                .setBgView(mDatabind.includeHomeTopBar.ivRedPacket)
                .setListener(object : AnimManager.Listener {
                    override fun onAnimStart(animManager: AnimManager) {}

                    override fun onAnimEnd(animManager: AnimManager) {
                        MainThreadHelper.postDelayed(RedEndTask(this@AnswerHomeFragment), 2000)
                    }
                })
                .setTag("red")
                .setDuration(1000)
                .build()
        }
        // The same manager is started five times, 100 ms apart (0 to 400 ms), through
        // startRedAnim, which skips the start once the view is destroyed.
        startRedAnim()
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                startRedAnim()
            }
        }, 100)
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                startRedAnim()
            }
        }, 200)
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                startRedAnim()
            }
        }, 300)
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {

                startRedAnim()
            }
        }, 400)
    }

    /**
     * Holds the fragment and, when run, releases all three managers, not only the red one.
     */
    private class RedEndTask(private val fragment: AnswerHomeFragment) : DelayedTask {
        override fun run() {
            fragment.releaseAnimators()
        }
    }

    private fun stopRefreshingDelayed() {
        if (isViewDestroyed()) return
        mDatabind.swipeRefresh.isRefreshing = false
    }



    private fun playImageAnim(imageView: View?) {
        // ClickUtils.canPlayAnim throttles the start animation, so rapid taps start it once.
        if (!ClickUtils.canPlayAnim()) {
            return
        }
        if (imageView == null) return
        if (activity == null) return
        if (imgAnimManager == null) {
            imgAnimManager = AnimManager.Builder()
                .setActivity(activity!!)
                .setDuration(600)
                .setModule(AnimManager.AnimModule.SMALL)
                .setTarget(imageView)
                .setBgView(mDatabind.ivEnergy)
                .setListener(object : AnimManager.Listener {
                    override fun onAnimStart(animManager: AnimManager) {}

                    // Example: status 1 with lives 0 and video_day_num 3 opens the energy-over
                    // popup, and with video_day_num 0 it shows the toast instead. Status 2 skips
                    // the lives check and opens AnswerQYActivity.
                    override fun onAnimEnd(animManager: AnimManager) {
                        imgAnimManager?.release()

                        val isQY = homeResult?.bmCgStatus == 2
                        if (!isQY) {
                            val lives = homeResult?.live?.lives
                            if(lives?:0<=0){
                                val video_day_num =homeResult?.live?.video_day_num ?:0
                                if (video_day_num <= 0) {
                                    ToastUtils.show("可领取的体力值已领取完毕！")
                                    return
                                } else {
                                    showEnergyOverDialog()
                                    return
                                }
                            }
                        }
                        // 进入答题页，返回时刷新首页
                        needRefresh = true
                        //bmCgStatus=2 进入闯关答题页，其余进入普通答题页
                        if(homeResult?.bmCgStatus==2) AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cgpg_qycganswer_ready")
                        if (homeResult?.bmCgStatus == 2) {
                            startActivity(Intent(activity, AnswerQYActivity::class.java))
                        } else {
                            BaseReplaceFragmentActivity.start(AnswerIdiomNewFragment(),activity)
                        }
                    }
                })
                .setTag("animImgUrl")

                .build()
        }
        // The manager is built with this flow on the first call and reused on later calls.
        imgAnimManager!!.start()
    }

    /**
     * Works like RedEndTask and releases all three managers after the flash animation ends.
     */
    private class FlashEndTask(private val fragment: AnswerHomeFragment) : DelayedTask {
        override fun run() {
            fragment.releaseAnimators()
        }
    }

    // 播放体力飞行动画
    private fun playFlashAnim(flashTarget: View?) {
        if (isViewDestroyed()) return
        if (flashTarget == null) return
        if (activity == null) return
        // The manager is built once with the first target. The five starts below run 100 ms apart,
        // like those in playRedAnim.
        if (flashAnimManager == null) {
            flashAnimManager = AnimManager.Builder()
                .setActivity(activity!!)
                .setModule(AnimManager.AnimModule.SMALL)
                .setTarget(flashTarget)
                .setBgView(mDatabind.includeHomeTopBar.ivEnergy)
                .setListener(object : AnimManager.Listener {
                    override fun onAnimStart(animManager: AnimManager) {}

                    override fun onAnimEnd(animManager: AnimManager) {
                        MainThreadHelper.postDelayed(FlashEndTask(this@AnswerHomeFragment), 2000)

                    }
                })
                .setTag("")
                .setDuration(1000)
                .build()
        }
        startFlashAnim()
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                startFlashAnim()
            }
        }, 100)
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                startFlashAnim()
            }
        }, 200)
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                startFlashAnim()
            }
        }, 300)
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                startFlashAnim()
            }
        }, 400)
    }

    private fun startFlashAnim() {
        // Checked on each call because most starts come from delayed tasks.
        if (isViewDestroyed()) return
        flashAnimManager?.start()
    }

    // 释放三个飞行动画
    private fun releaseAnimators() {
        redAnimManager?.release()
        imgAnimManager?.release()
        flashAnimManager?.release()
    }

    private fun setMusicState(open: Boolean) {
        // The music setting also drives AdStatistics: open resumes it and closed pauses it, and
        // the icon follows.
        if (open) {
            AdStatistics.resume()
            mDatabind.includeHomeTopBar.ivMusic.setImageResource(R.mipmap.icon_open_vioce)
        } else {
            AdStatistics.pause()
            mDatabind.includeHomeTopBar.ivMusic.setImageResource(R.mipmap.icon_close_vioce)
        }
    }


    private fun showGameTaskDialog() {
        if(activity==null) return
        // Built once. The popup slides in from the bottom and does not close on back press.
        if (gameTaskPopup == null) {
            gameTaskPopup = XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .dismissOnBackPressed(false)
                .isDestroyOnDismiss(true)
                .maxWidth(DensityUtils.getScreenWidth(context))
                .asCustom(
                    GameTaskDialog(

                        activity!!,

                        mViewModel,
                        {
                            // Like the start button, this saves the one-time status 3 flag before
                            // trying to start the challenge.
                            AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cgtasklist_cgbutton_click")
                            SpHelper.put("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", true)
                            tryStartChallenge()
                        },
                        {
                            // Returning from the wallet opened here reloads home in onResume.
                            needRefresh = true
                            BaseReplaceFragmentActivity.start(UserWalletFragment(), activity)
                        },
                        { needAnim -> obtainTask(needAnim) },
                        {  mViewModel.loadSignInInfo() }
                    )
                )
        }
        gameTaskPopup?.show()


    }


    // 领取任务回调：刷新首页，needAnim 为 true 时播放红包飞行动画
    private fun obtainTask(needAnim: Boolean) {
        // Home is reloaded first so the balance updates, and then the red packet animation plays
        // toward ivFlyTarget.
        refreshHome()
        if (needAnim) {
            playRedAnim(mDatabind.ivFlyTarget)
        }
    }

}
