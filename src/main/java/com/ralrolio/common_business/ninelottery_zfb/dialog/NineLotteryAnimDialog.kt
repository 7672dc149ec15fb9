/*
 * Builds the popup's views once in onCreate and wires its buttons. It then subscribes to the view
 * model's live data before asking for the lottery data and the Alipay binding, so no answer is
 * missed. Lottery and refresh answers set the cell list and the draws-left count that start
 * checks. Spin updates repaint the grid from each cell's select flag, and the stop shows the
 * prize. Dismissing the popup releases the view model.
 */
package com.ralrolio.common_business.ninelottery_zfb.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.common.bean.ZfbLotteryData
import com.garrilix.common.event.ContinueEvent
import com.garrilix.common.utils.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.FragmentNineLotteryZfbBinding
import com.ralrolio.common_business.databinding.ItemNineLotteryZfbGridBinding
import com.ralrolio.common_business.ninelottery.dialog.NewTwoWithdrawSuccessDialog
import com.ralrolio.common_business.ninelottery_zfb.viewmodel.ZfbNineLotteryViewModel
import org.greenrobot.eventbus.EventBus
import unnamed.JsonUtils

/**
 * The Alipay nine lottery, over the home page: its prizes in a ring around the start button, the
 * draws left and the money won so far, which withdraws to Alipay through the common flow. With no
 * draws left the start button offers the video that adds draws.
 */
@SuppressLint("ViewConstructor")
class NineLotteryAnimDialog(private val activity: Activity) : CenterPopupView(activity) {

    /**
     * Made with the popup and released in onDismiss.
     */
    private val viewModel = ZfbNineLotteryViewModel()
    private var binding: FragmentNineLotteryZfbBinding? = null
    private var cells: List<ZfbLotteryData> = emptyList()
    /**
     * Zero until the first lottery answer, so a tap on start before it arrives goes to the video
     * branch.
     */
    private var drawsLeft = 0

    override fun getImplLayoutId() = R.layout.fragment_nine_lottery_zfb

    override fun onCreate() {
        super.onCreate()
        // Kept in a field for showCounts; the non-null assertion throws if the popup's content is
        // not a data binding layout.
        val binding = DataBindingUtil.bind<FragmentNineLotteryZfbBinding>(popupImplView)!!
        this.binding = binding
        viewModel.init(activity)
        binding.zfbLotteryGrid.adapter = cellAdapter
        binding.zfbBackIv.setOnClickListener { dismiss() }
        binding.zfbStartIv.setOnClickListener { start() }
        binding.zfbSelectLayout.setOnClickListener { withdraw() }

        viewModel.getLotteryData().observe(this) {
            cells = it.list.orEmpty()
            cellAdapter.notifyDataSetChanged()
            showCounts(it.num, it.withdraw?.money)
            // Stored in the view model for withdraw(), which does nothing until this has run.
            viewModel.setZfbWithdrawInfo(it.withdraw)
        }
        // A refresh leaves the cell list and the grid as they are; it updates only the counts and
        // the stored withdraw info.
        viewModel.getRefreshedLottery().observe(this) {
            showCounts(it.num, it.withdraw?.money)
            viewModel.setZfbWithdrawInfo(it.withdraw)
        }
        viewModel.getSpinning().observe(this) { cellAdapter.notifyDataSetChanged() }
        viewModel.getStopped().observe(this) {
            // Reads the last result from its own live data; with no result the stop shows nothing.
            viewModel.getLotteryResult().value?.let { ToastUtils.show("恭喜抽中${it.money}元") }
        }
        viewModel.getAliPayResult().observe(this) {
            if (it.bind) binding.zfbTitleTv.text = "支付宝：${it.name}"
        }
        viewModel.captchaVerifyLiveData.observe(this) { viewModel.startYiDunCaptcha() }
        viewModel.phoneVerifyLiveData.observe(this) { viewModel.startPhoneVerify() }
        viewModel.withdrawInfoLiveData.observe(this) {
            NewTwoWithdrawSuccessDialog.show(activity, it.money, 1, 1, 2) {}
        }
        viewModel.requestNineLottery("0", "1")
        viewModel.requestALiPay()
        AdPresenter(activity).apply {
            setAdPosition(1, "支付宝抽现金底部")
            showAd(binding.zfbAdContainer, activity)
        }
    }

    private fun showCounts(num: Int, money: String?) {
        drawsLeft = num
        binding?.zfbResidueTimes?.text = "剩余${num}次，已抽得${money ?: "0"}元，提现到支付宝"
    }

    /** Draws while draws are left; else plays the video that adds them. */
    private fun start() {
        if (viewModel.isRunning()) return
        if (drawsLeft > 0) {
            // Marked running before the request, so taps during the network wait are dropped as
            // well.
            viewModel.setRunning(true)
            viewModel.requestLotteryResult()
        } else {
            RewardSingleNewPresenter.getInstance(activity).showRewardVideo(activity, 20081,
                object : RewardSingleNewPresenter.RewardCallback {
                    override fun success() {
                        // The reward is only posted as an event; drawsLeft changes only when
                        // showCounts runs on a later lottery or refresh answer.
                        EventBus.getDefault().post(ContinueEvent(20081))
                    }
                })
        }
    }

    private fun withdraw() {
        val info = viewModel.getZfbWithdrawInfo() ?: return
        // A JSON round trip copies the fields that share names from the stored info into a
        // WithdrawInfoBean.
        val bean = JsonUtils.fromJson(JsonUtils.toJson(info), WithdrawInfoBean::class.java)
        bean.user_money = bean.money
        viewModel.requestWithdraw(activity, bean, 1)
    }

    override fun onDismiss() {
        super.onDismiss()
        viewModel.release()
    }

    /**
     * A property initializer, so the adapter already exists when onCreate sets it on the grid.
     */
    private val cellAdapter = object : BaseAdapter() {
        override fun getCount() = cells.size

        override fun getItem(position: Int) = cells[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = convertView?.let { ItemNineLotteryZfbGridBinding.bind(it) }
                ?: ItemNineLotteryZfbGridBinding.inflate(LayoutInflater.from(activity), parent, false)
            // Position 4 is the middle of a 3 by 3 grid and shows only the centre image; the other
            // cells show their title and a color set by their select flag.
            val center = position == 4
            item.centerIv.visibility = if (center) View.VISIBLE else View.GONE
            item.commonLayout.visibility = if (center) View.GONE else View.VISIBLE
            item.numTv.text = cells[position].title
            item.itemContentBg.setBackgroundColor(if (cells[position].select) 0xFF1677FF.toInt() else 0xFFE3F2FD.toInt())
            return item.root
        }
    }
}
