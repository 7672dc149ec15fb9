/*
 * Shows a centered popup that confirms a withdrawal, with the amount, tip texts, an optional
 * bottom ad and one main button. onCreate sets checked from whether a calendar reminder already
 * exists. That flag, together with isIs_big and isShowCalendarRemind, decides both the button text
 * and what a tap does. For a big withdrawal the button opens a support web page and the close icon
 * is hidden. Otherwise the first tap may add a reminder, and a later tap reports 0 through
 * callback and closes the dialog.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.qcjb.BottomADParam
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.R
import com.garrilix.walk.utils.CalendarRemindHelper
import unnamed.WaiterStatistics

@SuppressLint("ViewConstructor")
class KNewTxSuccessDialog(
    private val activity: Activity,
    private val dataBean: WithdrawResult,
    private val callback: (Int) -> Unit,
) : BaseCenterPopup(activity) {

    /**
     * True once a calendar reminder exists or has just been requested. While it is false and
     * isShowCalendarRemind is set, a submit tap adds the reminder instead of closing.
     */
    private var checked:Boolean = false



    private fun showAd() {
        // Ad-free users get no bottom ad, and the container is left empty.
        if (AppConfig.instance.isAdFree()) {
            return
        }
        findViewById<FrameLayout>(R.id.adContainerFly)?.let {
            showBottomAd(it, BottomADParam(true, "提现成功弹窗", ""))
        }
    }

    private fun onSubmitClick(
        submitBtnTv: TextView,
        view: View
    ) {
        // Big withdrawals open a web page built from waiter_url and close without invoking
        // callback.
        if (dataBean.isIs_big){
            WaiterStatistics.report()
            var intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString("Url", dataBean.waiter_url)
                putString("Task", "Login")
                putString("Title", "客服反馈")
            })
            activity.startActivity(intent)
            dismiss()
            return
        }

        // The dialog stays open after this branch, and the relabelled button makes the next tap
        // fall through to callback(0).
        if (!checked && dataBean.isShowCalendarRemind){//提醒
            CalendarRemindHelper().updateRemind(39321, activity, null, true)

            checked = true
            submitBtnTv.text = "继续赚钱"
            return
        }

        callback.invoke(0)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        callback.invoke(0)
        dismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_tx_success_new_k

    /**
     * onCreate overwrites checked from the calendar state, so a value set here before onCreate
     * runs is replaced.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        showAd()
        checked = CalendarRemindHelper.isRemindAdded(activity)
        findViewById<ImageView>(R.id.topIv)?.apply {
            // Pay type (txType) 2 shows the Alipay icon; any other value shows the WeChat one.
            if (dataBean.txType == 2) {
                setImageResource(R.mipmap.tx_icon_zfb_blue)
            } else {
                setImageResource(R.mipmap.dialog_icon_wechat_top)
            }
        }
        findViewById<TextView>(R.id.titleTv)?.apply {
            text = dataBean.withdraw_tips
        }
        findViewById<TextView>(R.id.desTv)?.apply {
            text = dataBean.withdraw_tips2
        }
        findViewById<TextView>(R.id.moneyTv)?.apply {
            text = "+" + dataBean.money
        }
        findViewById<TextView>(R.id.submitBtnTv)?.apply {
            // Uses the same conditions as onSubmitClick, so the label matches what a tap will do.
            text = if (dataBean.isIs_big) {
                dataBean.detx_btn_text
            } else {
                if (!checked && dataBean.isShowCalendarRemind) {
                    "提醒我明日签到"
                } else {
                    "继续赚钱"
                }
            }
            setOnClickListener {
                onSubmitClick(this, it)
            }
        }
        findViewById<ImageView>(R.id.close_btn)?.apply {
            // Hidden for big withdrawals, where the submit button leads to the support page
            // instead.
            visibility = if (dataBean.isIs_big) {
                View.GONE
            } else {
                View.VISIBLE
            }
            setOnClickListener {
                onCancelClick(it)
            }
        }

    }

}
