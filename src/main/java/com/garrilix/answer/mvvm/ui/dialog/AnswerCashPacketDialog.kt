/*
 * Shows a centered reward popup with the bean's balance, message and gold amount, plus a bottom ad
 * unless the app is ad-free. The submit text and the close image both call the same no-argument
 * callback and then dismiss, so the caller cannot tell them apart.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.ccy.RedPackageBean
import com.garrilix.common.bean.qcjb.BottomADParam


@SuppressLint("ViewConstructor")
class AnswerCashPacketDialog(activity: Activity, val dataBean: RedPackageBean, private val callback: () -> Unit) : BaseCenterPopup(activity), View.OnClickListener {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_answer_pass_red
    }

    override fun onCreate() {
        super.onCreate()
        initAd()
        val closeBtn = findViewById<ImageView>(R.id.closeIv)
        closeBtn?.setOnClickListener(this)
        findViewById<TextView>(R.id.submitTv)?.setOnClickListener(this)
        findViewById<TextView>(R.id.userRedTv)?.text = "账户余额：${dataBean.balance}元"
        findViewById<TextView>(R.id.levelTxTv)?.text = dataBean.red_msg
        // The gold value fills a string resource that is then parsed as HTML, so markup in that
        // resource styles the amount.
        findViewById<TextView>(R.id.moneyTv)?.text = Html.fromHtml(context.getString(R.string.answer_lottery_money, dataBean.gold.toString()), Html.FROM_HTML_MODE_COMPACT)

    }

    private fun initAd() {
        // Ad-free users get no ad, and the container is left as the layout defines it.
        if (AppConfig.instance.isAdFree()) {
            return
        }
        findViewById<FrameLayout?>(R.id.adContainerFly)?.let {
            showBottomAd(it, BottomADParam(true, "千元答题闯关红包", ""))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.submitTv -> {
                callback.invoke()
            }
            R.id.closeIv -> {
                callback.invoke()
            }
        }
        // Dismissal runs for any clicked view, including ids not listed above.
        dismiss()
    }
}
