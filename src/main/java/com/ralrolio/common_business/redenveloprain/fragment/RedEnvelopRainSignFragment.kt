package com.ralrolio.common_business.redenveloprain.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.lxj.xpopup.XPopup
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.FragmentRedEnvelopRainSignBinding
import com.ralrolio.common_business.databinding.ItemRedTaskBinding
import com.ralrolio.common_business.redenveloprain.bean.RedSignInfoBean
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultContinueDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWaitFirstWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWaitWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWithdrawDialog
import com.ralrolio.common_business.redenveloprain.view.NumberFlipView
import com.ralrolio.common_business.redenveloprain.viewmodel.RedEnvelopRainSignViewModel

/**
 * The red-rain sign page: the cash that the rains and signs gave, the day's sign (the cash counts
 * up to its new sum), the tasks, and the withdrawal of the cash.
 */
class RedEnvelopRainSignFragment : BaseVmDbFragment<RedEnvelopRainSignViewModel, FragmentRedEnvelopRainSignBinding>() {

    override fun layoutId(): Int = R.layout.fragment_red_envelop_rain_sign

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.closeIv.setOnClickListener { activity?.finish() }
        mDatabind.ensureTv.setOnClickListener {
            val info = mViewModel.signInfoLive.value ?: return@setOnClickListener
            if (!info.signed) mViewModel.sign() else showWithdraw(info)
        }
    }

    override fun createObserver() {
        mViewModel.signInfoLive.observe(viewLifecycleOwner) { info ->
            mDatabind.moneyTv.text = info.money
            mDatabind.ensureTv.setText(if (info.signed) R.string.red_sign_withdraw else R.string.red_sign_go)
            val tasks = mDatabind.root.findViewById<LinearLayout>(R.id.red_task_layout)
            tasks.removeAllViews()
            info.tasks.forEach { task ->
                val item = ItemRedTaskBinding.inflate(layoutInflater, tasks, true).root
                item.findViewById<TextView>(R.id.item_content_tv).text = task.title
                item.findViewById<TextView>(R.id.item_progress_tv).text = task.progress
                item.findViewById<TextView>(R.id.item_action_tv).text = task.action
            }
        }
        mViewModel.signLive.observe(viewLifecycleOwner) { sign ->
            val before = mDatabind.moneyTv.text.toString().toFloatOrNull() ?: 0f
            mDatabind.signFirstLayout.visibility = View.GONE
            mDatabind.signSecondLayout.visibility = View.VISIBLE
            mDatabind.resultRightMoneyTv.text = getString(R.string.red_sign_added, sign.add)
            mDatabind.root.findViewById<NumberFlipView>(R.id.result_test_money_tv)
                .setValues(before, sign.money.toFloat(), 1000, 0.01f, "%.2f")
            XPopup.Builder(requireActivity()).asCustom(RedFallResultContinueDialog(requireActivity(), mDatabind.resultRightMoneyTv.text.toString()) {
                mViewModel.loadInfo()
            }).show()
        }
    }

    override fun initData() {
        mViewModel.loadInfo()
    }

    /** The pay type's dialog; its confirm shows the cash waiting, whose confirm withdraws it. */
    private fun showWithdraw(info: RedSignInfoBean) {
        val activity = requireActivity()
        XPopup.Builder(activity).asCustom(RedWithdrawDialog(activity, info.pay_type) { action ->
            if (action == 1) {
                val onWait: (Int) -> Unit = { if (it == 1) withdraw(info) }
                XPopup.Builder(activity).asCustom(
                    if (info.first_withdraw) RedWaitFirstWithdrawDialog(activity, info.money, onWait)
                    else RedWaitWithdrawDialog(activity, info.money, onWait)
                ).show()
            }
        }).show()
    }

    private fun withdraw(info: RedSignInfoBean) {
    }
}
