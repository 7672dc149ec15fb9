/*
 * Shows a centred new-user sign-in popup through data binding, made of a four-column grid of daily
 * rewards, a title, a sign button and a calendar-reminder switch. onCreate binds the layout and
 * registers with EventBus. It installs ActionHandler as the click proxy and sets the switch from
 * CalendarRemindHelper before attaching its listener. Finally loadCheckInData picks today's entry
 * and fills the grid. A valid sign tap hands today's DailyGold to dailyGoldCallback and dismisses,
 * and SignCalendarRemindEvent keeps the switch and its label in step until onDestroy unregisters.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils

import androidx.databinding.DataBindingUtil

import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.qcjb.BottomADParam
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.common.event.SignCalendarRemindEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogNewerSignInBinding
import com.garrilix.walk.home.adapter.NewerSignInAdapter
import com.garrilix.walk.utils.CalendarRemindHelper

import unnamed.AnalyticsTracker
import unnamed.DensityUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The primary constructor is protected, so callers go through the four-argument constructor. That
 * constructor is the only one that supplies the callbacks ActionHandler invokes with !!.
 */
@SuppressLint("ViewConstructor")
class NewerSignInDialog protected constructor(activity: Activity) : BaseCenterPopup(activity) {

    private lateinit var activity: Activity
    private var signInData: SignInDataHomeBean? = null
    // 关闭弹窗回调
    private var completeCallback: (() -> Unit)? = null
    // 每日奖励领取回调
    private var dailyGoldCallback: ((SignInDataHomeBean.DailyGold) -> Unit)? = null
    /**
     * Today's DailyGold, set by loadCheckInData. It stays null when no entry is flagged as today.
     */
    private var todayGold: SignInDataHomeBean.DailyGold? = null

    // ========== UI 相关字段 ==========
    private val itemAdapter: NewerSignInAdapter by lazy { NewerSignInAdapter() }
    /**
     * Bound in onCreate from popupImplView and null before that, so helpers reach the views
     * through safe calls.
     */
    private var binding: DialogNewerSignInBinding? = null

    // ========== 状态字段 ==========
    private var ignoreInitialCheck = false
    private var reminderEnabled = false


    /**
     * activity is lateinit and only assigned here. The one-argument constructor leaves it unset, and any
     * later access throws.
     */
    constructor(
        activity: Activity,
        signInData: SignInDataHomeBean?,
        completeCallback: (() -> Unit)?,
        dailyGoldCallback: ((SignInDataHomeBean.DailyGold) -> Unit)?
    ) : this(activity) {
        this.activity = activity
        this.signInData = signInData
        this.completeCallback = completeCallback
        this.dailyGoldCallback = dailyGoldCallback
    }

    // 绑定日历提醒开关监听器
    private fun bindRemindSwitchListener() {
        binding?.run {
            remindSwitch.setOnCheckedChangeListener { _, isChecked ->
                // 首次回调不处理
                if (!ignoreInitialCheck) {
                    // The first callback after binding only flips the flag and returns without
                    // touching the calendar. Every later change is tracked and forwarded.
                    ignoreInitialCheck = true
                    return@setOnCheckedChangeListener
                }
                AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "homepg_signbegin_click")
                reminderEnabled = false
                // isChecked tells the helper whether to add (true) or remove (false) the reminder.
                CalendarRemindHelper().updateRemind(39321, activity, null, isChecked)
            }
        }
    }

    // 初始化签到日历 RecyclerView
    private fun initCalendarRecyclerView() {
        // Each call adds another decoration. onCreate calls this once.
        binding?.signInRecyclerView?.apply {
            // 添加网格间距装饰器
            this.addItemDecoration(
                GridSpacingItemDecoration(
                    4, // 每行4列
                    DensityUtil.dp2px(4), // 间距4dp
                    false // 不包含边缘间距
                )
            )

            // 设置适配器
            this.adapter = itemAdapter
        }
    }

    // 内部点击处理类
    inner class ActionHandler {
        /**
         * 关闭弹窗并回调
         */
        fun dismissAndComplete() {
            // Dismisses first, then calls completeCallback. The !! throws if the dialog was built
            // with a null callback.
            dismiss()
            completeCallback!!.invoke()
        }

        /**
         * 点击签到按钮
         */
        fun onSignClick() {
            // 防止快速重复点击
            if (!ClickUtils.canClick()) {
                return
            }
            // Taps are throttled before tracking, so rapid repeat taps are not counted.
            AnalyticsTracker.getInstance().onEvent(activity, "homepage_sign_click")

            // 非今日的奖励不响应
            val goldItem = todayGold
            // Only today's entry can be claimed. todayGold is picked by is_today() in
            // loadCheckInData, so this matches that filter; without one the tap does nothing.
            if (goldItem == null || !goldItem.is_today()) {
                return
            }

            // 如果已签到，则不响应
            if (todayGold != null && todayGold!!.is_signed() == 1) {
                return
            }

            // 回调今日奖励
            dailyGoldCallback!!.invoke(todayGold!!)
            // The callback receives today's entry before the dialog closes.
            dismiss()
        }
    }

    // 加载签到数据
    private fun loadCheckInData() {
        val theData = signInData
        val dailyRewards = theData?.daily_gold

        // Missing or empty data leaves todayGold null and the grid empty, so the sign button does
        // nothing.
        if (theData == null || dailyRewards == null || dailyRewards.isEmpty()) {
            return
        }

        // 查找今日签到信息
        val todayInfoList: MutableList<SignInDataHomeBean.DailyGold?> = ArrayList<SignInDataHomeBean.DailyGold?>()
        for (singleGold in dailyRewards) {
            // A null element in daily_gold throws here through !!.
            if (singleGold!!.is_today()) {
                todayInfoList.add(singleGold)
            }
        }

        // 更新签到数据源
        if (todayInfoList.isNotEmpty()) {
            // Only the first match is used. If entries 3 and 4 were both flagged as today, entry 3
            // would supply todayGold and the rewardNum value jlsp_num.
            this.todayGold = todayInfoList[0]
            binding?.setRewardNum(todayInfoList[0]!!.jlsp_num)
        }
        // The full list goes to the adapter whether or not a today entry was found.
        itemAdapter.setList(dailyRewards)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_newer_sign_in
    }

    /**
     * 处理签到日历提醒开关状态变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignCalendarRemindEvent(event: SignCalendarRemindEvent?) {
        // 空指针防御
        if (activity.isDestroyed || this.isDismiss() || event == null) {
            return
        }

        // Runs on the main thread per ThreadMode.MAIN. The switch, its "开"/"关" label and the toast
        // all follow event.isRemind().
        binding?.let {
            it.remindSwitch.isChecked = event.isRemind()
            it.remindStateTv.text = if (event.isRemind()) "开" else "关"
        }

        ToastUtils.show(if (event.isRemind()) "已成功添加至日历" else "已从日历中删除")
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate. Without it, EventBus would keep this popup
        // and deliver events to it after destruction.
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // 初始化视图绑定
        binding = DataBindingUtil.bind(this.popupImplView)
        // 注册EventBus监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        showBottomAd(binding?.adContainer, BottomADParam(true, "答题首页签到弹窗底部", ""))

        // 初始化UI交互
        val theBinding = binding
        if (theBinding != null) {
            // 绑定点击处理器
            theBinding.setClickProxy(ActionHandler())

            // 奖励文案富文本
            val rewardText = SpannableString("登录7日领32")
            // The 43dp span covers the last two characters, so only "32" of the title is enlarged.
            rewardText.setSpan(
                AbsoluteSizeSpan(43, true),
                rewardText.length - 2,
                rewardText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            theBinding.titleTv.text = rewardText

            // 配置日历提醒开关 绑定切换事件
            val remindSwitch = theBinding.remindSwitch
            remindSwitch.showText = false
            // 根据日历提醒状态初始化开关
            remindSwitch.isChecked = CalendarRemindHelper.isRemindAdded(activity)
            // The initial state is set before bindRemindSwitchListener runs, so this assignment
            // never reaches the listener.
            theBinding.remindStateTv.text = if (remindSwitch.isChecked) "开" else "关"
            // 绑定提醒开关监听
            bindRemindSwitchListener()
            // 配置签到按钮动画
            val scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.btn_scale_anim)
            theBinding.signInBtn.animation = scaleAnimation
        }

        // 初始化日历
        initCalendarRecyclerView()

        // 加载签到数据
        loadCheckInData()
    }
}
