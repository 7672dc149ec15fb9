/*
 * Drives the home step page by inflating a pull-to-refresh RecyclerView layout, registering one
 * binder per row bean type on a MultiTypeAdapter, and asking the presenter to load page data. The
 * presenter answers through showUserInfo, showHeaderTasks, showLoadError and the reward callbacks.
 * showUserInfo replaces dataList, whose first item is the NewHomeMainUserInfo row, and starts
 * CountdownTimers that decrement fields inside the list beans in place and refresh the changed
 * rows. Clicks and results go out to the HomeStepListener, while EventBus events update gold,
 * scroll the guide view and retry the RTA check. onCreate must run first, because it registers
 * with EventBus and builds the views that every other method reads; onDestroy unregisters and
 * cancels the timers.
 */
package com.garrilix.walk.home.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.ATMTaskInfo
import com.garrilix.common.bean.walk.FlowRewardBean
import com.garrilix.common.bean.walk.GoldUpdateEvent
import com.garrilix.common.bean.walk.HomeGuideEvent
import com.garrilix.common.bean.walk.HomeImageTask
import com.garrilix.common.bean.walk.HomeLotteryTask
import com.garrilix.common.bean.walk.HomeMeDivider
import com.garrilix.common.bean.walk.HomeShowListTitleEvent
import com.garrilix.common.bean.walk.HomeSignTask
import com.garrilix.common.bean.walk.HomeSingleImageTask
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.HomeTaskCategoryTitle
import com.garrilix.common.bean.walk.HomeToolImageTask
import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.NewHomeDoubleTask
import com.garrilix.common.bean.walk.NewHomeMainUserInfo
import com.garrilix.common.bean.walk.NewHomeSingleTask
import com.garrilix.common.bean.walk.SignRewardBean
import com.garrilix.common.bean.walk.TabConfigEvent
import com.garrilix.common.bean.walk.VideoTaskInfo
import com.garrilix.common.event.RtaTargetEvent
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.AppInstallUtils
import com.garrilix.common.widget.PullRefreshLayout
import com.garrilix.common.widget.XLinearLayoutManager
import com.garrilix.walk.R
import com.garrilix.walk.dialog.NewWithdrawSuccessDialog
import com.garrilix.walk.dialog.TargetWithdrawDialog
import com.garrilix.walk.guide.GuideHomeHelper
import com.garrilix.walk.guide.GuideMainUtils
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.presenter.HomeStepPresenter
import com.garrilix.walk.home.view.binder.MainChargeItemViewBinder
import com.garrilix.walk.home.view.binder.DividerBinder
import com.garrilix.walk.home.view.binder.SingleImageTaskBinder
import com.garrilix.walk.home.view.binder.DoubleTaskBinder
import com.garrilix.walk.home.view.binder.VideoTaskBinder
import com.garrilix.walk.home.view.binder.ToolImageTaskBinder
import com.garrilix.walk.home.view.binder.ImageTaskBinder
import com.garrilix.walk.home.view.binder.SingleTaskBinder
import com.garrilix.walk.home.view.binder.LotteryTaskBinder
import com.garrilix.walk.home.view.binder.TaskListBinder
import com.garrilix.walk.home.view.binder.CategoryTitleBinder
import com.garrilix.walk.home.view.binder.AtmTaskBinder
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity
import com.garrilix.walk.utils.CountdownTimer
import com.garrilix.walk.widget.FloatingWidget
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSwitchConfig
import unnamed.FlowTopListener
import unnamed.HomeStepListener
import unnamed.SpHelper
import unnamed.AppLogger
import unnamed.onClick

/**
 * Serves as the refresh listener of the pull layout and the touch listener of the list, and passes
 * itself to MainChargeItemViewBinder so that binder can call back into it.
 */
class NewHomeStepView(
    private val activity: Activity,
    private val presenter: HomeStepPresenter,
    private val listener: HomeStepListener
) : PullRefreshLayout.OnRefreshListener, FlowTopListener, View.OnTouchListener {
    private val TAG = "HomeStepView"
    private var rootLayout: RelativeLayout? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: XLinearLayoutManager? = null
    private var adapter: MultiTypeAdapter? = null
    private var emptyView: TextView? = null
    private var loadingBar: ProgressBar? = null
    private var pullRefreshLayout: PullRefreshLayout? = null
    private var animationLayout: LinearLayout? = null
    private var floatingWidget: FloatingWidget? = null
    /**
     * Second floating icon, fed by cgpfrk_icon; it is set up 800 ms after a load that carries that
     * URL.
     */
    private var thousandsPassWidget: FloatingWidget? = null

    //列表数据集合
    private val dataList: MutableList<Any?> = ArrayList()
    /**
     * First row of the last accepted load, and the same object as dataList[0]; onTouch,
     * updateGuideState and showHeaderTasks edit it in place and then refresh row 0.
     */
    private var userInfo: NewHomeMainUserInfo? = null
    private val videoTimer = CountdownTimer()
    private val taskTimer = CountdownTimer()
    /**
     * Counts down the header task times and yundong_red_time of the user info row; see
     * startHbCountdown.
     */
    private val hbTimer = CountdownTimer()
    /**
     * Set by showLoadError and cleared by a successful showUserInfo or by onResume.
     */
    private var needRefresh = false

    private fun cancelHbTimer() {
        hbTimer.cancel()
    }

    /**
     * Recomputes the isShowGuideLmk flag after the guide flow starts. For example, with guide mode
     * off and no home guide needed, the flag becomes true; if either condition holds, it becomes
     * false.
     */
    private fun updateGuideState() {
        GuideHomeHelper.getInstance(activity).startGuideFlow()
        AppLogger.d(
            TAG,
            "GuideMainUtils.isGuideMode()==" + GuideMainUtils.isGuideMode() + ",GuideHomeHelper.isNeedShowHomeGuide()==" + GuideHomeHelper.needShowGuide()
        )
        val data = userInfo?.data
        data?.isShowGuideLmk =
            (!GuideMainUtils.isGuideMode() && !GuideHomeHelper.needShowGuide())
        // Row 0 holds the NewHomeMainUserInfo, so only that row is rebound.
        adapter?.notifyItemChanged(0)
    }

    private fun onToolImageAction() {
        listener.onToolImageClick()
    }

    /**
     * Resets MainChargeItemViewBinder.lmkPosition to -1 before loading, as autoRefresh also does;
     * onRefresh reloads without this reset.
     */
    private fun loadPageData() {
        MainChargeItemViewBinder.lmkPosition = -1
        presenter.loadPageData()
    }

    /**
     * On each tick, decrements the header task times and yundong_red_time only while they are
     * above 1, so they stop at 1 and never reach 0.
     */
    private fun startHbCountdown() {
        hbTimer.start(0, 1100) {
            if (adapter == null || dataList.isEmpty()) {
                return@start
            }
            var shouldNotify = false
            for (i in dataList.indices) {
                val item = dataList[i]
                if (item == null || item !is NewHomeMainUserInfo) {
                    continue
                }
                item.taskBeanList?.let { list ->
                    for (headerTask in list) {
                        headerTask ?: continue
                        // For example, times 3 becomes 2 on the next tick, then 1, and then stays
                        // at 1.
                        if (headerTask.times > 1) {
                            headerTask.times = headerTask.times - 1
                            shouldNotify = true
                        }
                    }
                }
                // A null data object counts as 0 here, so nothing changes for it.
                if ((item.data?.yundong_red_time ?: 0) > 1) {
                    val time = (item.data?.yundong_red_time ?: 0)
                    if (time > 1) {
                        item.data?.yundong_red_time = time - 1
                        shouldNotify = true
                    }
                }
                // Rebinds the row so its binder shows the new values.
                if (shouldNotify) {
                    adapter?.notifyItemChanged(i)
                }
            }
        }
    }

    private fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }

    private fun cancelTaskTimer() {
        taskTimer.cancel()
    }

    /**
     * Must run after rootLayout is inflated. If rootLayout is null, the run block is skipped and
     * every view field stays null, so the null-safe calls elsewhere do nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        adapter = MultiTypeAdapter()
        adapter?.register(
            NewHomeMainUserInfo::class.java,
            MainChargeItemViewBinder(activity, presenter, this)
        )
        adapter?.register(HomeSingleImageTask::class.java, SingleImageTaskBinder())
        adapter?.register(NewHomeSingleTask::class.java, SingleTaskBinder())
        // DoubleTaskBinder needs a FragmentActivity, so NewHomeDoubleTask only gets a binder when
        // the host is one.
        if (activity is FragmentActivity) {
            adapter?.register(NewHomeDoubleTask::class.java, DoubleTaskBinder(activity))
        }
        adapter?.register(HomeLotteryTask::class.java, LotteryTaskBinder())
        adapter?.register(HomeImageTask::class.java, ImageTaskBinder())
        // Clicks on tool image rows reach listener.onToolImageClick through onToolImageAction.
        adapter?.register(
            HomeToolImageTask::class.java,
            ToolImageTaskBinder {
                onToolImageAction()
            }
        )
        adapter?.register(HomeMeDivider::class.java, DividerBinder())
        adapter?.register(HomeTaskCategoryTitle::class.java, CategoryTitleBinder())
        adapter?.register(VideoTaskInfo::class.java, VideoTaskBinder())
        adapter?.register(ATMTaskInfo::class.java, AtmTaskBinder())
        // Task list rows are bound with AdPositionConst.HOME_TASK and 0.
        adapter?.register(
            HomeTask.DataBean.ListBean::class.java,
            TaskListBinder(AdPositionConst.HOME_TASK, 0)
        )
        rootLayout?.run {
            recyclerView = findViewById(R.id.recycler_view)
            emptyView = findViewById(R.id.empty_view)
            loadingBar = findViewById(R.id.loading_bar)
            pullRefreshLayout = findViewById(R.id.pull_refresh_layout)
            animationLayout = findViewById(R.id.animationLay)
            layoutManager = XLinearLayoutManager(activity).apply {
                orientation = RecyclerView.VERTICAL
            }
            recyclerView?.apply {
                layoutManager = this@NewHomeStepView.layoutManager
                // The timers call notifyItemChanged on every tick; with no item animator,
                // RecyclerView does not play its change animation on each of those updates.
                itemAnimator = null
                adapter = this@NewHomeStepView.adapter
                // Lets onTouch hide the row 0 guide on the first touch of the list.
                setOnTouchListener(this@NewHomeStepView)
            }
            emptyView?.setOnClickListener { view ->
                onEmptyViewClick()
            }
            pullRefreshLayout?.setOnRefreshListener(this@NewHomeStepView)
            floatingWidget = findViewById(R.id.floatingWidget)
            floatingWidget?.setOnClickListener {
                listener.onFloatingClick()
            }
            animationLayout?.setOnClickListener {
                openCashRedEnvelope()
            }
            // Looks the widget up through rootLayout, which is the same view the run block works
            // on.
            thousandsPassWidget = rootLayout?.findViewById(R.id.fw_thousands_yuan_pass)
            thousandsPassWidget?.let {
                it.onClick {
                    listener.onThousandsPassClick()
                }
            }
        }
    }

    private fun openCashRedEnvelope() {
        val intent = Intent(activity, CashRedEnvelopeActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * Reloads only when ClickUtils.isValidClick allows the click.
     */
    private fun onEmptyViewClick() {
        if (!ClickUtils.isValidClick()) {
            return
        }
        autoRefresh()
    }

    /**
     * Loads rewardUrl into the widget, falling back to a bundled drawable if the load fails, then
     * starts the widget with a GONE visibility state.
     */
    private fun showThousandsPassIcon(rewardUrl: String?) {
        thousandsPassWidget?.let {
            it.init()
            Glide.with(AppConfig.instance)
                .load(rewardUrl)
                .error(R.mipmap.home_float_thousands_pass)
                .into(it)
            it.setActivity(activity)
            it.setVisibilityState(View.GONE)
            it.start()
        }
    }

    /**
     * 首页今日任务计时器
     */
    private fun startTaskCountdown() {
        // Decrements each task row's countdown while it is above 0, so a countdown of 2 goes to 1
        // and then to 0, where it stops.
        taskTimer.start(0, 1100) {
            if (adapter == null) {
                return@start
            }
            if (dataList.isEmpty()) {
                return@start
            }
            dataList.indices.forEach { i ->
                val item = dataList[i]
                if (item == null) {
                    return@forEach
                }
                if (item is HomeTask.DataBean.ListBean) {
                    if (item.getCountdown() > 0) {
                        item.setCountdown(item.getCountdown() - 1)
                        adapter?.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    private fun cancelVideoTimer() {
        videoTimer.cancel()
    }

    /**
     * Checked before the floating widgets are set up in showUserInfo.
     */
    private fun isActivityGone(): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }

    private fun startVideoTimer() {
        // Decrements remain_time of each VideoTaskInfo row while it is above 0 and rebinds that
        // row.
        videoTimer.start(0, 1100) {
            if (adapter == null) {
                return@start
            }
            if (dataList.isEmpty()) {
                return@start
            }
            dataList.indices.forEach { i ->
                val item = dataList[i]
                if (item == null) {
                    return@forEach
                }
                if (item is VideoTaskInfo) {
                    if (item.data.remain_time > 0) {
                        item.data.remain_time = item.data.remain_time - 1
                        adapter?.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    private fun hideLoadingBar() {
        loadingBar?.visibility = View.GONE
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // Inflated with no parent because the view is handed out through getRootView.
        rootLayout = LayoutInflater.from(activity).inflate(R.layout.new_home_step_view, null) as RelativeLayout
        initViews()
        SpHelper.put("KEY_TO_MAIN_ACTIVITY", 1)
        ClickUtils.reset()
        AppLogger.i(TAG, "loadPageData--onCreate")
        loadPageData()
    }

    override fun onStart() {}
    /**
     * Only clears needRefresh; no reload is triggered here.
     */
    override fun onResume() {
        if (needRefresh) {
            needRefresh = false
        }
    }

    fun onPageSelected() {}
    fun onPageRefresh() {}
    fun onPageIdle() {}
    fun onLoadMore() {}
    /**
     * Unregisters from EventBus and cancels all three timers, so no tick keeps touching the
     * adapter afterwards.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        cancelVideoTimer()
        cancelHbTimer()
        cancelTaskTimer()
    }

    override fun getRootView(): View? = rootLayout
    override fun onGoldChanged(goldbean: GoldBean, title: String) {
        // Forwards the gold amount to the listener as text.
        listener.onGoldText("" + goldbean.gold)
    }

    /**
     * Hides the loading bar and the empty view before reloading; the empty view's click handler
     * calls this method.
     */
    fun autoRefresh() {
        hideLoadingBar()
        hideEmptyView()
        MainChargeItemViewBinder.lmkPosition = -1
        AppLogger.i(TAG, "loadPageData--onAutoRefresh")
        presenter.loadPageData()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showUserInfo(beans: List<Any?>?) {
        AppLogger.i(TAG, "showUserInfo----")
        hideLoadingBar()
        needRefresh = false
        pullRefreshLayout?.setRefreshing(false)
        if (adapter != null) {
            // A null or empty result keeps the current rows on screen; the empty view appears only
            // when the adapter has nothing to show. The return also skips the guide and RTA step
            // at the end.
            if (beans == null || beans.isEmpty()) {
                if (adapter!!.items.isEmpty()) {
                    showEmptyView()
                }
                return
            }
            if (beans[0] != null && beans[0] is NewHomeMainUserInfo) {
                // 用户信息
                val mainUserInfo = beans[0] as NewHomeMainUserInfo
                userInfo = mainUserInfo
                val data = mainUserInfo.data
                // userInfo is already replaced at this point, even though this load is rejected
                // and the list is not updated.
                if (data == null) {
                    showEmptyView()
                    return
                }
                // An empty pfhb_icon stops the floating widget; otherwise the icon is loaded and
                // the widget is restarted.
                floatingWidget?.let {
                    if (!isActivityGone()) {
                        val floatUrl = data.pfhb_icon
                        AppLogger.i(TAG, "floatUrl = $floatUrl")
                        if (TextUtils.isEmpty(floatUrl)) {
                            it.stop()
                            AppLogger.i(TAG, "floatingWidget stop ")
                        } else {
                            it.init()
                            Glide.with(AppConfig.instance)
                                .load(floatUrl)
                                .error(R.mipmap.home_icon_piao)
                                .into(it)
                            it.setActivity(activity)
                            it.setVisibilityState(View.GONE)
                            it.start()
                            AppLogger.i(TAG, "floatingWidget start ")
                        }
                    }
                }
                if (!isActivityGone() && thousandsPassWidget != null) {
                    val passIconUrl = data.cgpfrk_icon
                    if (TextUtils.isEmpty(passIconUrl)) {
                        thousandsPassWidget?.stop()
                    } else {
                        // The pass icon is set up 800 ms later on the root view's message queue.
                        rootLayout?.postDelayed({ showThousandsPassIcon(passIconUrl) }, 800)
                    }
                }

                // 视频任务倒计时处理
                for (i in 1 until beans.size) {
                    // Only the first VideoTaskInfo is considered. The timer starts only if its
                    // remain_time is above 1, so a remain_time of 1 starts nothing.
                    val obj = beans[i]
                    if (obj is VideoTaskInfo) {
                        if (obj.data != null && obj.data.remain_time > 1) {
                            startVideoTimer()
                        }
                        break
                    }
                }
                // True when any task list row exists, even one whose countdown is 1 or less. The
                // countdown starts at the first row whose countdown is above 1.
                var hasTaskItem = false
                for (i in 1 until beans.size) {
                    val obj = beans[i]
                    if (obj is HomeTask.DataBean.ListBean) {
                        if (obj.getCountdown() > 1) {
                            startTaskCountdown()
                            hasTaskItem = true
                            break
                        }
                        hasTaskItem = true
                    }
                }
                // Tells other components whether the task list title should appear.
                EventBus.getDefault().post(HomeShowListTitleEvent(hasTaskItem))

                // The animation layout is visible only when isBaiyuan_guide is set; tapping it
                // opens CashRedEnvelopeActivity.
                animationLayout?.let { layout ->
                    if (!data.isBaiyuan_guide) {
                        layout.visibility = View.GONE
                    } else {
                        layout.visibility = View.VISIBLE
                    }
                }
                hideEmptyView()

                // Adapter items point at dataList itself, so the timers' in-place edits and
                // index-based notifications line up with adapter positions.
                dataList.clear()
                dataList.addAll(beans)
                adapter?.items = dataList
                adapter?.notifyDataSetChanged()
                // The header task times are handled in showHeaderTasks; here only yundong_red_time
                // above 1 starts the hb countdown.
                if ((if (userInfo != null && userInfo!!.data != null) userInfo!!.data.yundong_red_time else 0) > 1) {
                    startHbCountdown()
                }
            } else {
                showEmptyView()
            }
        }
        // Reached after an accepted load, after a rejected first item, or when the adapter is
        // null. If the package is installed, the flag is set and the RTA path runs; otherwise the
        // guide state is updated directly.
        if (AppInstallUtils.isInstalled("com.eg.android.AlipayGphone")) {
            GuideHomeHelper.zfbRtaShown = true
            showRtaTargetIfNeeded()
        } else {
            updateGuideState()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (userInfo != null && userInfo!!.data != null) {
            val data = userInfo!!.data
            if (data.isShowGuideLmk) {
                data.isShowGuideLmk = false
                adapter?.notifyItemChanged(0)
            }
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoldUpdateEvent(event: GoldUpdateEvent?) {
        if (event !== null) {
            //首页刷新数据
            if (dataList.isNotEmpty()) {
                val data = dataList[0]
                if (data is NewHomeMainUserInfo) {
                    data.data?.gold =
                        SpHelper.getString("KEY_USER_GOLD").toIntOrNull() ?: 0
                    adapter?.notifyItemChanged(0)
                }
            }
        }
    }

    /**
     * Posts TabConfigEvent before reloading, so tab configuration refreshes along with the page.
     */
    override fun onRefresh() {
        EventBus.getDefault().post(TabConfigEvent())
        AppLogger.i(TAG, "loadPageData--onRefresh")
        presenter.loadPageData()
    }

    fun onWithdrawMoneyInfo(withdrawMoneyInfo: HomeWithdrawMoneyInfo) {
        listener.onWithdrawMoney(withdrawMoneyInfo)
    }

    /**
     * Acts only when the pending RTA step is 1. With the RTA target switch on, it shows
     * TargetWithdrawDialog: success leads to NewWithdrawSuccessDialog and then the guide update,
     * and the other callback goes straight to the guide update. With the switch off, it updates
     * the guide at once.
     */
    fun checkRtaTarget() {
        if (AdSwitchConfig.config.isIs_rta_target) {
            if (presenter.getPendingRtaStep() == 1) {
                TargetWithdrawDialog.show(
                    activity,
                    { money ->
                        NewWithdrawSuccessDialog.show(activity, money, 4, 0) {
                            updateGuideState()
                        }
                    }, { updateGuideState() }
                )
                // Resets to -1 right after showing the dialog, not when it closes, so a second
                // call does not show it again.
                presenter.setPendingRtaStep(-1)
            }
        } else {
            if (presenter.getPendingRtaStep() == 1) {
                updateGuideState()
                presenter.setPendingRtaStep(-1)
            }
        }
    }

    override fun onSignTask(task: HomeSignTask) {}

    override fun onTaskClick(listBean: MainHeaderTaskBean) {
        listener.onTaskClick(listBean)
    }

    /**
     * Errors are only logged; the list and empty view are not changed.
     */
    override fun onErrorMessage(errMsg: String) {
        AppLogger.i(TAG, "errMsg = $errMsg")
    }

    fun stopFloatingWidget() {
        floatingWidget?.stop()
    }

    /**
     * Marks the user info as not cached and stores the header tasks. If there is no userInfo or no
     * list, it returns before rebinding.
     */
    fun showHeaderTasks(list: List<MainHeaderTaskBean>?) {
        userInfo?.setCache(false)
        userInfo?.taskBeanList = list
        val taskBeanList = userInfo?.taskBeanList ?: return
        adapter!!.notifyItemChanged(0)
        for (bean in taskBeanList) {
            // Starts the hb countdown once any header task has times above 1.
            if (bean != null && bean.times > 1) {
                startHbCountdown()
                return
            }
        }
    }

    /**
     * Same pending-step handling as the switch-off branch of checkRtaTarget.
     */
    fun onRtaStateChanged() {
        if (presenter.getPendingRtaStep() == 1) {
            updateGuideState()
            presenter.setPendingRtaStep(-1)
        }
    }

    fun getUserInfo(): NewHomeMainUserInfo? = userInfo
    /**
     * Sets needRefresh, switches a HomeActivity host to tab 0 and stops the refresh spinner. The
     * empty view appears only when no rows are already shown.
     */
    fun showLoadError(msg: String?) {
        AppLogger.d(TAG, msg)
        needRefresh = true
        hideLoadingBar()
        (activity as? HomeActivity)?.selectTab(0)
        pullRefreshLayout?.setRefreshing(false)
        adapter?.run {
            if (items.isNotEmpty()) {
                hideEmptyView()
            } else {
                showEmptyView()
            }
        }
    }

    fun onFlowReward(data: FlowRewardBean) {
        // Flow rewards pass false and sign rewards pass true as the second argument.
        listener.onRewardGold(data.gold, false)
    }

    fun onSignReward(rewardBean: SignRewardBean) {
        AppLogger.d("NewUserToAds ", "---签到获得奖励，金币弹窗---")
        listener.onRewardGold(rewardBean.gold, true)
    }

    override fun onFinishRefresh() {
        listener.onFinishRefresh()
    }

    fun refreshListener() {
        listener.onRefreshRequested()
    }

    fun refreshFirstItem() {
        adapter?.notifyItemChanged(0)
    }

    private fun showRtaTargetIfNeeded() {
        // If GuideHomeHelper.waitsForAppConfig returns true, this call stops here; it passes a
        // reference to this method.
        if (GuideHomeHelper.waitsForAppConfig(::showRtaTargetIfNeeded)) return
        // isRtaChecked is set on the first call, so later calls, such as from RtaTargetEvent,
        // do nothing.
        if (!presenter.isRtaChecked()) {
            presenter.setRtaChecked(true)
            // Setting pendingRtaStep to 1 marks a pending RTA step. checkRtaTarget and
            // onRtaStateChanged handle it once and then reset it to -1.
            if (!AdSwitchConfig.config.isRta_is_tx && AdSwitchConfig.config.isZfb_rta_switch) {
                presenter.setPendingRtaStep(1)
                presenter.startRtaCheck()
                return
            }
            updateGuideState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideEvent(event: HomeGuideEvent?) {
        event ?: return
        // An event with position 10000 scrolls nested_view back to the top.
        if (event.position == 10000) {
            rootLayout?.findViewById<NestedScrollView>(R.id.nested_view)?.let {
                it.scrollTo(0, 0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowRtaTargetEvent(event: RtaTargetEvent?) {
        event ?: return
        // Retries the RTA step 400 ms after a target event, posted on the root view.
        if (event.target == true) {
            getRootView()?.postDelayed({
                showRtaTargetIfNeeded()
            }, 400)
        }
    }
}
