/*
 * Runs a nine-cell lottery screen by observing NineLotteryViewModel LiveData and turning each
 * change into counters, grid contents, dialogs, a gift animation and ad requests. Lottery data
 * arrives as a NineLotteryBean that fills the grid, draw counters and marquee. A draw starts from
 * the grid's centre cell, the start button or auto mode. When a draw finishes, refreshLiveData
 * picks a gold dialog, a withdraw dialog or the gift animation by result type. Auto mode is a flag
 * stored through SpHelper and read by checkAutoLottery, which runs again after each dialog closes,
 * so draws chain while the remaining count is above zero.
 */
package com.ralrolio.common_business.ninelottery.ui

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.common.withdraw.tixian.WithdrawInfoBean
import com.ralrolio.common_business.R
import com.ralrolio.common_business.ninelottery.dialog.HomeRandomTxDialog
import com.ralrolio.common_business.ninelottery.dialog.NewTwoWithdrawSuccessDialog
import com.ralrolio.common_business.databinding.FragmentNineLotteryBinding
import com.ralrolio.common_business.ninelottery.dialog.gold.NineLotteryGoldDialogFragment
import com.ralrolio.common_business.ninelottery.viewmodel.NineLotteryViewModel
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.FloatWindowHelper
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.common.bean.WithdrawInfoData
import com.garrilix.common.bean.walk.GoldCloseEvent
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.ToastUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.greenrobot.eventbus.EventBus
import unnamed.AdEvents
import unnamed.AdSwitchConfig
import unnamed.ImmersiveHelper
import unnamed.JsonUtils
import unnamed.LotteryAdapter
import unnamed.SpHelper
import unnamed.StatusBarHelper
import unnamed.ViewClickHelper

class NineLotteryFragment : WithdrawBaseFragment<NineLotteryViewModel, FragmentNineLotteryBinding>() {

    private val TAG = "NineLotteryFragment"
    /**
     * Running sum of gold from every showGoldDialog call while this fragment lives; sent in
     * GoldCloseEvent when the gold screen closes.
     */
    private var goldTotal: Int = 0
    private var lotteryAdapter: LotteryAdapter? = null
    /**
     * Set from the gift result type (4 gives 1, 3 gives 3) and read through getVideoType when the
     * gift animation ends.
     */
    private var videoType = 0
    /**
     * Last value reported by the gold dialog's dismiss callback; decides whether GoldCloseEvent is
     * posted.
     */
    private var isGetGold = false
    /**
     * Cached copy of the stored auto-lottery flag (default true), refreshed by
     * updateAutoLotteryIcon and checkAutoLottery.
     */
    private var autoLottery = false
    /**
     * Written into pay_type only for withdrawals made with position 1.
     */
    private var defaultPayType = 2
    private val handler = Handler(Looper.getMainLooper())

    private fun initGoldTip() {
        // The bottom banner is requested only when isNeedGoldTip returns false.
        if (AppConfig.isNeedGoldTip()) {
            return
        }

        AdPresenter(requireActivity()).apply {
            setAdPosition(1, "抽现金大奖底部")
            showBanner(mDatabind.adContainer, requireActivity())
        }
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.nineLotteryLiveData.observe(this) { bean ->
            onNineLotteryBean(bean)
        }
        // A true value means a draw has finished: the start button is shown again and the result
        // is dispatched by its type.
        mViewModel.refreshLiveData.observe(this) { refresh ->
            if (refresh) {
                mDatabind.startIv.visibility = View.VISIBLE

                val type = mViewModel.lotteryResultLiveData.value?.type
                when (type) {
                    1 -> {
                        // 金币
                        showGoldDialog(
                            mViewModel.lotteryResultLiveData.value?.gold.toString(),
                            ""
                        )
                    }
                    2 -> {
                        // 提现
                        val moneyList = mViewModel.lotteryResultLiveData.value?.tixian_gui_ze
                        showWithdrawMoneyDialog(moneyList?.money.toString())
                    }
                    3, 4 -> {
                        // 幸运礼包
                        Log.e(
                            "ralrolio",
                            "幸运礼包-后台返回-type:${type}"
                        )
                        // Type 4 maps to 1 and type 3 maps to 3; the gift animation's end handler
                        // passes this value as the ad type.
                        videoType = if (type == 4) 1 else 3
                        Log.e(
                            "ralrolio",
                            "幸运礼包--videoType:${videoType}"
                        )
                        playGiftAnimation()
                    }
                    else -> {
                    }
                }
                // Runs only after the chosen branch has read lotteryResultLiveData, because every
                // branch reads the result before it is cleared.
                mViewModel.clearResult()
            }
        }
        mViewModel.lotteryBeanLiveData.observe(this) { bean ->
            updateLotteryInfo(bean)
        }
        mViewModel.adapterRefreshLiveData.observe(this) {
            lotteryAdapter?.notifyDataSetChanged()
        }
        mViewModel.autoFlagLiveData.observe(this) { auto ->
            if (auto == true) {
                checkAutoLottery()
            }
        }

        mViewModel.withdrawInfoLiveData.observe(this) {
            // Both values come from the view model; pay_type must already be set, which doWithdraw
            // does through setWithdrawInfo before withdrawing.
            showWithdrawSuccess(mViewModel.withdrawData?.money.toString(), mViewModel.withdrawInfoBean?.pay_type!!)
        }

        // 监听每日任务
        mViewModel.taskResultLiveData.observe(this) { result ->
            if (!mActivity.isDestroyed) {
                if (result != null) {
                    val res = result.xjdrwtx
                    // The toast shows only when finish_num is above zero, equals need_num and
                    // is_tx is false; for example finish_num 3 and need_num 3 qualifies, while 2
                    // of 3 does not. It is posted 500 ms later on the root view.
                    if (res != null && res.finish_num > 0 && res.finish_num == res.need_num && !res.is_tx) {
                        mDatabind.root.postDelayed({ showTaskCompleteToast() }, 500)
                    }
                }
            }
        }

        (activity as BaseReplaceFragmentActivity).goldCloseLiveData.observe(this) { finished ->
            Log.e("666666", "抽现金大奖-finish-isGetGold:$isGetGold")
            if (isGetGold) {
                EventBus.getDefault()
                    .post(GoldCloseEvent("抽现金大奖金币弹窗", true, goldTotal))
            }
            mViewModel.clearState()

            // A missing config entry counts as mode 0. Mode 1 fires the ad event once, because
            // hasShownAd lives in the companion object. Mode 2 fires it on every close. Any other
            // mode fires nothing.
            val adMode = AdSwitchConfig.config.ad_cddn_list?.cddn_ad_ccxjdjymfhcdy ?: 0
            when (adMode) {
                1 -> {
                    if (!hasShownAd) {
                        hasShownAd = true
                        AdEvents.getAdLiveData().value = true
                    }
                }
                2 -> AdEvents.getAdLiveData().value = true
            }
        }
    }

    /**
     * 播放赠送礼包动画
     */
    private fun playGiftAnimation() {
        // Stops any running animation before the view is set up again, so the previous run does
        // not finish under the new setup.
        mDatabind.lotteryAnimationView.cancelAnimation()
        mDatabind.lotteryAnimationView.clearAnimation()
        // The view is the same for every gift: the last gift's listener goes before this one's comes.
        mDatabind.lotteryAnimationView.removeAllAnimatorListeners()
        mDatabind.lotteryAnimationLay.visibility = View.VISIBLE
        mDatabind.lotteryAnimationView.imageAssetsFolder = "giftlottery"
        mDatabind.lotteryAnimationView.setAnimation("gift_lottery.json")
        mDatabind.lotteryAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                Log.e("ralrolio", "礼包动画结束----")

                // If canClick returns false, the overlay stays visible and no ad is requested.
                if (ClickUtils.canClick()) {
                    mDatabind.lotteryAnimationLay.visibility = View.GONE
                    Log.e(
                        "ralrolio",
                        "展示视频----:${getVideoType()}"
                    )
                    mViewModel.showLotteryAd(
                        requireActivity(),
                        20080,
                        getVideoType()
                    ) {
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        mDatabind.lotteryAnimationView.playAnimation()
    }

    private fun showWithdrawSuccess(money: String, pay_type: Int) {
        // Whatever the dialog returns, checkAutoLottery runs next, so auto mode resumes after a
        // withdrawal.
        NewTwoWithdrawSuccessDialog.show(
            requireActivity(), money, 0,4, pay_type
        ) { _ ->
            checkAutoLottery()
        }
    }

    private fun updateAutoLotteryIcon() {
        autoLottery = SpHelper.getBoolean("KEY_AUTO_LOTTERY", true)
        mDatabind.rightIv.setImageResource(
            if (autoLottery) R.mipmap.luck_red_icon_select
            else R.mipmap.luck_red_icon_unselect
        )
    }

    private fun showWithdrawMoneyDialog(money: String) {
        HomeRandomTxDialog.showDialog(
            activity = mActivity,
            money = money,
        ) { code ->
            if (code == 1) {
                // Position 1 makes doWithdraw apply defaultPayType to the request.
                doWithdraw(mViewModel.lotteryResultLiveData.value?.tixian_gui_ze, 1)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        activity?.let {
            ImmersiveHelper.initStatusBar(it)
            StatusBarHelper.setTopPadding(
                mDatabind.statusBarLayout,
                ImmersiveHelper.getStatusBarHeight(activity)
            )
        }

        mViewModel.loadHome("0", "1")
        initGoldTip()
        updateAutoLotteryIcon()

        mDatabind.lotteryGrid.setOnItemClickListener { parent, view, position, id ->
            Log.e("ralrolio", "点击position:$position")
            if (ClickUtils.canClick() && !mViewModel.isLotteryRunning) {
                // Only index 4, the centre of the 3×3 grid, starts a draw. It passes isNeedDelay
                // true, so with zero draws left a tap does nothing instead of offering an ad.
                if (position == 4) {
                    startLottery(true)
                }
            }
        }
        ViewClickHelper.click(mDatabind.startIv) {
            // A manual start needs the lottery data to be loaded. It passes false so that, with
            // zero draws left, the user is offered an ad or shown the no-ad tip.
            if (ClickUtils.canClick() && !mViewModel.isLotteryRunning && mViewModel.nineLotteryLiveData.value != null) {
                // 手动点击立刻抽奖
                startLottery(false)
            }
        }
        mDatabind.selectOptionLayout.setOnClickListener {
            // Stores the inverse of the cached flag. updateAutoLotteryIcon then reloads
            // autoLottery, so the checks below see the new value.
            SpHelper.put("KEY_AUTO_LOTTERY", !isAutoLottery)
            updateAutoLotteryIcon()
            Log.e("666666", "isAutoLottery:${isAutoLottery}")
            Log.e("666666", "isLotteryRunning:${mViewModel.isLotteryRunning}")
            if (isAutoLottery && !mViewModel.isLotteryRunning) {
                checkAutoLottery()
            }
        }
        mDatabind.backIv.setOnClickListener {
            mViewModel.clearState()
            activity?.finish()
        }

        (activity as BaseReplaceFragmentActivity).goldCloseLiveData.observe(this) {
            FloatWindowHelper.getInstance().show(activity)
        }
    }

    override fun layoutId(): Int = R.layout.fragment_nine_lottery

    private fun updateLotteryInfo(bean: NineLotteryBean) {
        mDatabind.residueTimes.text = "${bean.cxjdj_num}"
        mDatabind.addTimesTv.text = "限时+${bean.lingqu_ad_num}"
        val cxjNum = bean.cxjdj_num!!
        // The extra-times label is visible only when no draws remain. With cxjdj_num 0,
        // lingqu_ad_type 1 or 2 shows the ad button image and any other type shows the plain
        // button.
        mDatabind.addTimesTv.visibility = if (cxjNum > 0) View.GONE else View.VISIBLE
        if (cxjNum <= 0) {
            mDatabind.startIv.setImageResource(
                if (bean.lingqu_ad_type in 1..2)
                    R.mipmap.circle_lottery_btn_ad
                else
                    R.mipmap.circle_lottery_btn
            )
        } else {
            mDatabind.startIv.setImageResource(R.mipmap.icon_nine_lottery_start)
        }
    }

    private fun setLotteryList(list: List<LotteryData>) {
        // A new adapter replaces the previous one each time a bean arrives.
        lotteryAdapter = LotteryAdapter(context, list)
        mDatabind.lotteryGrid.adapter = lotteryAdapter
    }

    private fun onNineLotteryBean(bean: NineLotteryBean) {
        // 初始化抽奖信息和奖品列表
        updateLotteryInfo(bean)
        setLotteryList(bean.list!!)

        val lunBoList = mutableListOf<String>()
        // Collects each carousel entry's text. The marquee section is hidden when there are none.
        bean.lunbo!!.forEach { lunBoList.add(it.text!!) }
        mDatabind.selectLayout.visibility =
            if (lunBoList.isNotEmpty()) View.VISIBLE else View.GONE
        if (lunBoList.isNotEmpty()) {
            mDatabind.marqueeView.setData(lunBoList)
        }

        // An automatic draw starts here only when shouldShowAd returns false. Otherwise auto mode
        // waits for a later trigger such as autoFlagLiveData.
        if (!mViewModel.shouldShowAd(requireActivity())) {
            checkAutoLottery()
        }
    }

    /**
     * 检查自动执行抽奖
     */
    private fun checkAutoLottery() {
        autoLottery = SpHelper.getBoolean("KEY_AUTO_LOTTERY", true)
        val cxjNum = mViewModel.nineLotteryLiveData.value?.cxjdj_num
        if (autoLottery) {
            // A draw starts only when auto mode is on and draws remain; before the lottery data
            // has loaded none are counted yet.
            if ((cxjNum ?: 0) > 0) {
                startLottery(true)
            }
        }
    }

    /**
     * 触发抽奖
     */
    private fun startLottery(isNeedDelay: Boolean) {
        val data = mViewModel.nineLotteryLiveData.value
        val adType = data?.lingqu_ad_type
        val cxjNum = data?.cxjdj_num
        // With draws left, a draw starts whatever isNeedDelay is. With none left, only a manual
        // call (false) goes further: for example adType 2 requests ad 20081 with type 2, while
        // adType 0 shows the no-ad tip.
        if (cxjNum!! > 0) {
            mViewModel.startCxjdj()
        } else {
            if (!isNeedDelay) {
                // 判断是否开启广告
                if (adType!! > 0) {
                    mViewModel.showLotteryAd(
                        requireActivity(),
                        20081,
                        adType
                    ) {

                    }
                } else {
                    mViewModel.showNoAdTip()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The state is also cleared on back navigation and when the gold screen closes.
        mViewModel.clearState()
    }

    fun getVideoType(): Int {
        return videoType
    }

    fun showGoldDialog(money: String?, did: String) {
        // Non-numeric or null money adds 0, so "50" adds 50. The sum grows even when canClick
        // blocks the dialog.
        goldTotal += money?.toIntOrNull() ?: 0
        if (ClickUtils.canClick()) {
            NineLotteryGoldDialogFragment.newInstance().apply {
                setParams(
                    money,
                    RefreshHomeEvent.POSITION_NINE_LOTTERY,
                    false,
                    "抽现金大奖金币弹窗",
                    did
                )
                setOnDismissListener(object : NineLotteryGoldDialogFragment.OnDismissListener {
                    override fun onGoldDismiss(source: Int, getGold: Boolean) {
                        // Records whether gold was taken, then continues the auto-draw chain.
                        isGetGold = getGold
                        Log.e("666666", "OnGoldDismiss:$isGetGold")
                        checkAutoLottery()
                    }
                })
            }.show(childFragmentManager, TAG)
        }
    }

    private fun doWithdraw(bean: WithdrawInfoData?, position: Int) {
        mViewModel.setWithdrawInfo(bean)
        // The pay-type dialog is enabled for amounts of at least 0.3. A missing money value counts
        // as 0, which disables it.
        mViewModel.setShowPayTypeDialog((mViewModel.withdrawData?.money?.toFloat() ?: 0f) >= 0.3)
        // Converts WithdrawInfoData into WithdrawInfoBean by serialising it to JSON and parsing
        // that JSON as the target class. user_money is then copied from money.
        val tempBean = JsonUtils.fromJson<WithdrawInfoBean>(
            JsonUtils.toJson(bean),
            WithdrawInfoBean::class.java
        )
        if (position == 1) {
            tempBean?.pay_type = defaultPayType
        }
        tempBean?.user_money = tempBean?.money
        Log.e("ralrolio", "txInfo:${JsonUtils.toJson(tempBean)}")
        Log.e(
            "ralrolio",
            "提现参数:${JsonUtils.toJson(tempBean)}"
        )
        mViewModel.withdraw(requireActivity(), tempBean!!, position)
    }

    val isAutoLottery get() = autoLottery

    private fun showTaskCompleteToast() {
        ToastUtils.show("恭喜完成提现任务！\n返回每日任务列表可领取提现奖励")
    }

    companion object {
        /**
         * Kept in the companion object, so the value persists across fragment instances for the
         * life of the process.
         */
        private var hasShownAd = false
    }

}
