package com.ralrolio.common_business.redenveloprain.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.utils.ToastUtils
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.lxj.xpopup.XPopup
import com.ralrolio.common_business.R
import com.ralrolio.common_business.databinding.FragmentRedEnvelopRainSignBinding
import com.ralrolio.common_business.databinding.ItemRedTaskBinding
import com.ralrolio.common_business.redenveloprain.bean.RedSignInfoBean
import com.ralrolio.common_business.redenveloprain.dialog.MakePaymentDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultAdWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultContinueDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWaitFirstWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWaitWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWithdrawDialog
import com.ralrolio.common_business.redenveloprain.view.NumberFlipView
import com.ralrolio.common_business.redenveloprain.viewmodel.RedEnvelopRainSignViewModel
import com.ralrolio.common_business.redenveloprain.viewmodel.RedWithdrawBaseViewModel

/**
 * The red-rain sign page: the cash that the rains and signs gave, the day's sign (the cash counts
 * up to its new sum), the tasks, and the withdrawal of the cash.
 */
class RedEnvelopRainSignFragment : BaseVmDbFragment<RedEnvelopRainSignViewModel, FragmentRedEnvelopRainSignBinding>() {
    private var withdrawInfo: RedSignInfoBean? = null

    override fun layoutId(): Int = R.layout.fragment_red_envelop_rain_sign

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.closeIv.setOnClickListener { activity?.finish() }
        mDatabind.ensureTv.setOnClickListener {
            val info = mViewModel.signInfoLive.value ?: return@setOnClickListener
            if (!info.signed) mViewModel.sign() else showWithdraw(info)
        }
        // A closed captcha ends the withdrawal: a later answer of its checks submits nothing.
        mViewModel.callback = object : RedWithdrawBaseViewModel.WithdrawCallback {
            override fun onCancel() {
                withdrawInfo = null
            }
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
        mViewModel.phoneTokenLiveData.observe(viewLifecycleOwner) {
            if (it.size == 2) mViewModel.submitAuthToken(it[0], it[1]) else mViewModel.openSmsAuth(requireActivity())
        }
        mViewModel.codeLiveData.observe(viewLifecycleOwner) {
            if (it == 200) mViewModel.startCaptcha(requireActivity(), withdrawInfo?.captcha_id, null) else submitWithdraw("1")
        }
        mViewModel.withdrawLiveData.observe(viewLifecycleOwner) { onWithdrawResult(it) }
        mViewModel.resultLiveData.observe(viewLifecycleOwner) {
            if (it is String) mViewModel.payHelper?.bindWxCode(it) else submitWithdraw("1")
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

    /** The withdrawal: the phone check (the number's own, else by SMS), the captcha, then the server's. */
    private fun withdraw(info: RedSignInfoBean) {
        withdrawInfo = info
        if (mViewModel.payHelper == null) mViewModel.initHelpers(requireActivity())
        mViewModel.requestPhonePermission(requireActivity())
    }

    /** The phone permission's answer: granted, the number is checked; refused, the SMS check opens. */
    fun onPhonePermission(requestCode: Int, grantResults: IntArray) {
        if (requestCode != mViewModel.requestCode) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            mViewModel.requestPhonePermission(requireActivity())
        } else {
            mViewModel.openSmsAuth(requireActivity())
        }
    }

    private fun submitWithdraw(prepay: String) {
        val info = withdrawInfo ?: return
        mViewModel.withdraw(info.money, info.withdraw_id, "red_rain", prepay, info.pay_type.toString())
    }

    private fun onWithdrawResult(result: Any) {
        val activity = requireActivity()
        when {
            result is WithdrawResult && result.status == 1 -> XPopup.Builder(activity).asCustom(
                MakePaymentDialog(activity, withdrawInfo?.money.orEmpty()) { if (it == 1) submitWithdraw("0") }).show()
            result is WithdrawResult -> XPopup.Builder(activity).asCustom(
                RedFallResultAdWithdrawDialog(activity, result.withdraw_tips2.orEmpty()) { mViewModel.loadInfo() }).show()
            // Not bound yet: WeChat's auth code binds the account first.
            result is RequestFailModel && result.errCode == 203 -> mViewModel.sendPayCode(withdrawInfo?.pay_type ?: 1)
            result is RequestFailModel -> ToastUtils.show(result.errMsg)
        }
    }
}
