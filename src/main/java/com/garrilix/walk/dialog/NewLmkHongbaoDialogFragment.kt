/*
 * Shows a red-envelope prompt whose button requests a reward video, using the task id and position
 * given to showWithTask, and then closes. Callers use showWithTask rather than show so that these
 * values are stored before the dialog appears. The close button posts GoldCloseEvent with false,
 * and when an ad switch and the app status code both match, the dismissal is delayed by 1500 ms.
 */
package com.garrilix.walk.dialog

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentManager
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.walk.GoldCloseEvent
import com.garrilix.walk.R
import org.greenrobot.eventbus.EventBus
import unnamed.AdSwitchConfig
import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.AppStatusHelper
import unnamed.DelayedTask
import unnamed.MainThreadHelper

class NewLmkHongbaoDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Ad position passed into the video request; it stays 0 until showWithTask sets it.
     */
    private var position: Int = 0

    companion object {
        fun newInstance(): NewLmkHongbaoDialogFragment {
            val baseDialog =
                NewLmkHongbaoDialogFragment()
            val bundle = Bundle()
            baseDialog.arguments = bundle
            return baseDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_new_lmk_hong_bao
    }

    private var taskId: String? = null

    override fun initView(view: View) {
        TAG = "NewLmkHongbaoDialogFragment"

        val btnLay: View = view.findViewById(R.id.btnLay)

        closeIv = view.findViewById(R.id.closeIv)
        closeIv.setOnClickListener(this)
        btnLay.setOnClickListener(this)
        btnLay.visibility = View.VISIBLE
        btnLay.animation =
            AnimationUtils.loadAnimation(mContext, R.anim.dialog_double_btn_anim)

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.closeIv -> {
                // When both conditions hold, closing waits 1500 ms, while the event below is
                // posted at once in every case.
                if(AdSwitchConfig.config.xxlWrongClickSwitch==1 && AppStatusHelper.getStatusCode() == 111){
                    MainThreadHelper.postDelayed(object :DelayedTask{
                        override fun run() {
                            closeDialog()
                        }
                    },1500)
                }else{
                    closeDialog()
                }
                EventBus.getDefault().post(GoldCloseEvent("零门槛红包领取", false))
            }

            R.id.btnLay -> {
                showRewardVideo()
                closeDialog()
                AnalyticsTracker.getInstance()
                    .onEvent(mContext, "homepg_flowhbopen_click")
            }
        }
    }

    private fun showRewardVideo() {

        val rewardVideoParam = RewardVideoParam()
        rewardVideoParam.type = 23000
        rewardVideoParam.taskId = taskId
        rewardVideoParam.position = position

        requestRewardVideo(rewardVideoParam)
    }

    private fun closeDialog() {
        super.dismissDialog(true)
    }



    /**
     * taskId and position are stored before showing because showRewardVideo reads them; manager
     * must be non-null, since the !! throws otherwise.
     */
    fun showWithTask(manager: FragmentManager?, tag: String?, taskId: String?, position: Int) {
        this.taskId = taskId
        this.position = position
        AppLogger.d(TAG, "taskId = $taskId")
        super.show(manager!!, tag)
        module_type = "零门槛红包弹窗"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
