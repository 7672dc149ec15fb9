/*
 * Shows a reward result dialog whose content comes from a GoldBean given to setGoldData, which
 * must be called before the view is created. initView and onClick make the same three-way choice.
 * When user_money is at least 0.01, the button reports 1 to the AddLifeCallback listener.
 * Otherwise it only closes when did is empty, and it requests a reward video and closes when did
 * is set. Closing without a video posts GoldCloseEvent when module_type is set, and 300 ms after
 * the view is built a GoldUpdateEvent is posted.
 */
package com.garrilix.walk.dialog

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.walk.GoldCloseEvent
import com.garrilix.common.bean.walk.GoldUpdateEvent
import com.garrilix.common.event.AdPositionConst
import com.garrilix.walk.R
import org.greenrobot.eventbus.EventBus
import unnamed.AddLifeCallback
import unnamed.AnalyticsTracker
import unnamed.DelayedTask
import unnamed.MainThreadHelper

class NewLmkGoldResultDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var listener: AddLifeCallback? = null
    private var money: String? = null
    private var hongbao: String? = null
    private var taskId: String? = null

    private var goldBean: GoldBean? = null

    companion object {
        fun newInstance(): NewLmkGoldResultDialogFragment {
            val baseDialog =
                NewLmkGoldResultDialogFragment()
            val bundle = Bundle()
            baseDialog.arguments = bundle
            return baseDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_hong_bao_gold
    }


    override fun initView(view: View) {
        // Dims the screen behind the dialog to 85 percent.
        dialog?.window?.setDimAmount(0.85f)
        TAG = "ShowGoldDialogFragment"

        val goldTv: TextView = view.findViewById(R.id.goldTv)
        val doubleBtnLay: View = view.findViewById(R.id.doubleBtnLay)
        val doubleBtnIv: View = view.findViewById(R.id.doubleBtnIv)
        val doubleRewardTv: TextView = view.findViewById(R.id.doubleRewardTv)
        val userGoldTv: TextView = view.findViewById(R.id.userGoldTv)
        closeIv = view.findViewById(R.id.closeIv)
        val userMoneyTv: TextView = view.findViewById(R.id.userMoneyTv)
        closeIv.setOnClickListener(this)
        doubleBtnIv.setOnClickListener(this)

        // A missing bean or user_money counts as 0.0, so a value such as 0.005 falls into the else
        // branch.
        if ((goldBean?.user_money ?: 0.0 )>= 0.01) {
            doubleBtnLay.animation =
                AnimationUtils.loadAnimation(mContext, R.anim.dialog_double_btn_anim)
            doubleBtnIv.setBackgroundResource(R.mipmap.hbpop_tx_btn)
            doubleRewardTv.visibility = View.INVISIBLE
        }else{
            // did comes from setGoldData, where the text "null" has already been turned into an
            // empty string.
            if (TextUtils.isEmpty(did)){
                doubleBtnLay.clearAnimation()
                doubleBtnIv.setBackgroundResource(R.mipmap.hbpop_default_btn)
                doubleRewardTv.visibility = View.INVISIBLE
            }else{
                doubleBtnLay.animation =
                    AnimationUtils.loadAnimation(mContext, R.anim.dialog_double_btn_anim)
                doubleBtnIv.setBackgroundResource(R.mipmap.hbpop_double_btn)
                doubleRewardTv.visibility = View.VISIBLE
                doubleRewardTv.text = goldBean?.fanbei_text
            }
        }
        //金币数量
        if (!TextUtils.isEmpty(money)) {
            // The test reads money but the text shows hongbao; setGoldData builds money by string
            // concatenation, so it is never empty once set, and the "1" fallback applies only if
            // setGoldData was not called.
            goldTv.text = Html.fromHtml(
                getString(R.string.dialog_money, "" + hongbao),
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            goldTv.text = Html.fromHtml(
                getString(R.string.dialog_money, "1"),
                Html.FROM_HTML_MODE_COMPACT
            )
        }

        // 用户当前红包和零钱数值
        userGoldTv.text = goldBean?.user_hongbao?.toString()?:""
        // Missing values show as an empty string rather than "null".
        userMoneyTv.text = getString(R.string.dialog_user_money, (goldBean?.user_money?.toString()?:""))


        // Posts the update event 300 ms after the view is built, on the main-thread helper.
        MainThreadHelper.postDelayed(object : DelayedTask {
            override fun run() {
                EventBus.getDefault().post(GoldUpdateEvent())
            }
        }, 300)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.closeIv -> {
                closeDialog()
                if (!TextUtils.isEmpty(module_type)) {
                    // hongbao is parsed with toInt, so it must hold an integer string such as
                    // "50".
                    EventBus.getDefault().post(GoldCloseEvent(module_type, true, hongbao?.toInt()))
                }
            }

            R.id.doubleBtnIv -> {
                // Repeats the test from initView so the action always matches the button image
                // chosen there.
                if ((goldBean?.user_money ?: 0.0) >= 0.01) {
                    listener?.onResult(1)
                    closeDialog()
                } else {
                    if (TextUtils.isEmpty(did)) {
                        closeDialog()
                        if (!TextUtils.isEmpty(module_type)) {
                            EventBus.getDefault().post(GoldCloseEvent(module_type, true, hongbao?.toInt()))
                        }
                    } else {
                        showRewardVideo()
                        AnalyticsTracker.getInstance()
                            .onEvent(mContext, "count_click_lmk_hb_double")
                        closeDialog()
                    }
                }
            }
        }
    }


    private fun closeDialog() {
        super.dismissDialog(true)
    }


    /**
     * Builds the video request with this dialog's taskId and did and a fixed ad position.
     */
    private fun showRewardVideo() {
        val rewardVideoParam = RewardVideoParam()
        rewardVideoParam.type = 23001
        rewardVideoParam.taskId = taskId
        rewardVideoParam.position = AdPositionConst.LMK_GOLD_DOUBLE
        rewardVideoParam.did = did
        requestRewardVideo(rewardVideoParam)
    }


    /**
     * A did equal to the text "null" is stored as empty so the dialog takes the no-video path;
     * hongbao and money are stored through concatenation, so a null value becomes "null".
     */
    fun setGoldData(bean: GoldBean, type: Int, moduleType: String?) {
        val did:String = if (bean.did  == "null" ){
            ""
        }else{
            bean.did
        }
        this.hongbao = "" + bean.hongbao
        this.money = "" + bean.money
        this.did = did
        this.goldBean = bean
        this.module_type = moduleType
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The listener is called, with 1, only on the path where user_money is at least 0.01.
     */
    fun setListener(listener: AddLifeCallback) {
        this.listener = listener
    }

}
