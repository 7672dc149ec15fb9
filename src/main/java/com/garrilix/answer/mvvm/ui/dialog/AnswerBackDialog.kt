/*
 * Shows a centered popup whose title, subtitle and buttons are chosen by the bean's p value, and
 * reports the user's choice to the caller through a string callback before dismissing. onCreate
 * fills the texts and decides which buttons are visible. For p 5 it also reads an mm:ss figure out
 * of the title and runs a one-second countdown that rewrites the title in place. The timer is kept
 * in a field so only one runs per showing, and onDismiss cancels and clears it.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.qcjb.AnswerBackBean
import unnamed.TimeFormatUtils

import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

import unnamed.AnalyticsTracker

@SuppressLint("ViewConstructor")
class AnswerBackDialog(
        val activity: Activity,
        val dataBean: AnswerBackBean.Outres,
        private val callback: (String) -> Unit
) : BaseCenterPopup(activity) {

    /**
     * Set only while a countdown runs; when it is non-null, startCountDown returns early, and
     * onDismiss resets it to null.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_answer_back
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView?>(R.id.closeIv)?.setOnClickListener { onCloseClick(it) }

        // 标题文字
        if (!dataBean.tip_obj.title_msg.isNullOrEmpty()) {
            val titleTv = findViewById<TextView?>(R.id.titleTv)
            // Only p 5 gets a live countdown; any other p shows the title HTML as is.
            if (dataBean.p == 5) {
                try {
                    val des = dataBean.tip_obj.title_msg
                    if (des != null) {
                        // 标题中 "mm:ss" 形式的倒计时文字
                        val colonIndex = des.indexOf(":")
                        // Takes two characters on each side of the first colon, e.g. "left 05:30"
                        // yields "05:30" and 5 * 60 + 30 = 330 seconds. A title with no colon, or
                        // with fewer than two characters on either side of it, makes substring
                        // throw, and non-digits make toInt throw; both land in the catch below.
                        val subStr = des.substring(colonIndex - 2, colonIndex + 3)
                        val strArr = subStr.split(":")
                        val seconds = if (strArr.size > 1) {
                            strArr[0].toInt() * 60 + strArr[1].toInt()
                        } else {
                            strArr[0].toInt()
                        }
                        // The matched text is passed along so each tick can replace exactly that
                        // text within the full title.
                        startCountDown(subStr, seconds, des, titleTv)
                    }

                } catch (e: Exception) {
                    // When parsing fails, the title is shown once with no countdown.
                    titleTv?.text = Html.fromHtml(dataBean.tip_obj.title_msg, Html.FROM_HTML_MODE_COMPACT)
                }
            } else {
                titleTv?.text = Html.fromHtml(dataBean.tip_obj.title_msg, Html.FROM_HTML_MODE_COMPACT)
            }

        }
        // 描述文案
        val desTv = findViewById<TextView>(R.id.desTv)
        // An empty or null subtitle is hidden with gone, so it takes no space.
        if (!dataBean.tip_obj.title_msg_sub.isNullOrEmpty()) {
            desTv.visible()
            desTv.text = Html.fromHtml(dataBean.tip_obj.title_msg_sub, Html.FROM_HTML_MODE_COMPACT)
        } else {
            desTv.gone()
        }

        val cancelBtnIv = findViewById<ImageView>(R.id.cancelBtnIv)
        val submitBtnIv = findViewById<ImageView>(R.id.submitBtnIv)
        val openNotifyIv = findViewById<ImageView>(R.id.openNotifyIv)
        val cancelBtnTv = findViewById<TextView>(R.id.cancelBtnTv)
        cancelBtnTv.setOnClickListener { onCancelTextClick(it) }
        cancelBtnIv.setOnClickListener { onCancelIconClick(it) }
        submitBtnIv.setOnClickListener { onSubmitClick(it) }
        openNotifyIv.setOnClickListener { onOpenNotifyClick(it) }

        // p picks the button set: 0, 1 and any unlisted value show the same image; 2 to 4 show
        // other images whose clicks send distinct callback keys; 5 hides both image buttons and
        // shows the notify image and the text cancel instead.
        when (dataBean.p) {
            0 -> {
                submitBtnIv.setImageResource(R.mipmap.al_btn_jxcg)
                cancelBtnIv.visible()
                submitBtnIv.visible()
                openNotifyIv.gone()
                cancelBtnTv.gone()
            }
            1 -> {
                submitBtnIv.setImageResource(R.mipmap.al_btn_jxcg)
                cancelBtnIv.visible()
                submitBtnIv.visible()
                openNotifyIv.gone()
                cancelBtnTv.gone()
            }
            2 -> {
                submitBtnIv.setImageResource(R.mipmap.al_btn_qcj)
                cancelBtnIv.visible()
                submitBtnIv.visible()
                openNotifyIv.gone()
                cancelBtnTv.gone()
            }
            3 -> {
                submitBtnIv.setImageResource(R.mipmap.al_btn_ksp)
                cancelBtnIv.visible()
                submitBtnIv.visible()
                openNotifyIv.gone()
                cancelBtnTv.gone()
            }
            4 -> {
                submitBtnIv.setImageResource(R.mipmap.al_btn_qqd)
                cancelBtnIv.visible()
                submitBtnIv.visible()
                openNotifyIv.gone()
                cancelBtnTv.gone()
            }
            5 -> {
                cancelBtnIv.gone()
                submitBtnIv.gone()
                openNotifyIv.visible()
                cancelBtnTv.visible()
            }
            else -> {
                submitBtnIv.setImageResource(R.mipmap.al_btn_jxcg)
                cancelBtnIv.visible()
                submitBtnIv.visible()
                openNotifyIv.gone()
                cancelBtnTv.gone()
            }
        }
    }


    private fun startCountDown(src: String, seconds: Int, dest: String, view: TextView?) {
        // Guards against a second timer if this is called again before dismissal.
        if (countDownTimer != null) {
            return
        }
        // Total length is the seconds in milliseconds, ticking every 1000 ms, e.g. 330 seconds
        // gives 330000 ms.
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onFinish() {
                // Every replacement works on the untouched title dest rather than the current view
                // text, so src is still found on each tick.
                val finalStr = dest.replace(src, "00:00")
                view?.text = Html.fromHtml(finalStr, Html.FROM_HTML_MODE_COMPACT)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Remaining milliseconds are truncated to whole seconds before formatting, e.g.
                // 329400 ms becomes 329.
                val finalStr = dest.replace(src, TimeFormatUtils.formatTime((millisUntilFinished / 1000).toInt()))
                view?.text = Html.fromHtml(finalStr, Html.FROM_HTML_MODE_COMPACT)
            }
        }

        countDownTimer?.start()
    }

    override fun onDismiss() {

        // Cancel before super so no tick writes to the title after the popup closes, and clear the
        // field so a later showing can start a new timer.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDismiss()
    }

    /**
     * 打开通知
     */
    private fun onOpenNotifyClick(view : View){
        // Only p 5 sends the txw key; any other p just dismisses, and onCreate makes this image
        // visible only for p 5.
        when(dataBean.p){
           5->{
               callback.invoke("txw")
           }
        }
        dismiss()
    }

    /**
     * 关闭
     */
    private fun onCloseClick(view: View) {
        // Closing sends nothing to the caller.
        dismiss()
    }


    /**
     * 继续
     */
    private fun onSubmitClick(view: View) {
        // p 0, 1 and unlisted values send no callback, but the click is still tracked and the
        // popup dismissed.
        when (dataBean.p) {
            2 -> {
                callback.invoke("qcj")
            }
            3 -> {
                callback.invoke("ksp")
            }
            4 -> {
                callback.invoke("qqd")
            }
        }
        AnalyticsTracker.getInstance().onEvent(AppConfig.instance, "cganswer_continue_click")
        dismiss()
    }

    /**
     * 返回
     */
    private fun onCancelTextClick(view: View){
        // Both cancel controls send the same finish key; which of them is visible depends on p.
        callback.invoke("finish")
        dismiss()
    }

    /**
     * 退出
     */
    private fun onCancelIconClick(view: View) {
        callback.invoke("finish")
        dismiss()
    }
}
