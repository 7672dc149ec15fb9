/*
 * Shows a centred popup that touching outside or pressing back cannot dismiss. Its action button
 * plays a full-screen ad for the NEW_USER_GIFT position, and the ad's callback runs claim(), which
 * posts the video-reward request. A successful reply dismisses the popup and hands the parsed
 * RedRewardResultBean to onResult. A failed reply toasts the error, dismisses the popup and calls
 * onClose, the same end as the close button. The constructor is private, so show() in the
 * companion is how the popup is built.
 */
package com.garrilix.walk.reward.dialog

import android.app.Activity
import android.widget.TextView
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.bean.reward.RedRewardResultBean
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.network.ApiService
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.RequestParams
import com.garrilix.common.utils.ToastUtils
import com.garrilix.walk.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.zzxy.httplibrary.HttpManager
import unnamed.RequestCallback

/**
 * The home gold red packet: its button plays a reward video, then claims the video's gold from the
 * server and hands the result to [onResult]; close (or a refused claim) tells [onClose].
 */
class GoldRedDialog private constructor(
    private val activity: Activity,
    private val onClose: () -> Unit,
    private val onResult: (RedRewardResultBean?) -> Unit
) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_answer_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.titleTv).text = "金币红包"
        findViewById<TextView>(R.id.contentTv).text = "看视频领取金币红包"
        findViewById<TextView>(R.id.actionTv).apply {
            text = "看视频领取"
            // The lambda given to showFullScreenAd is what starts claim(); the tap by itself sends
            // no request.
            setOnClickListener { ADHelper.showFullScreenAd(activity, AdPositionConst.NEW_USER_GIFT) { claim() } }
        }
        findViewById<TextView>(R.id.closeTv).setOnClickListener {
            dismiss()
            onClose()
        }
    }

    /**
     * The reply body is parsed into RedRewardResultBean. Headers are built with both flags false
     * and the body carries only the common parameters. RequestCallback's first lambda receives the
     * parsed result and the second an error with errMsg.
     */
    private fun claim() = NetworkHelper.from(this).send(HttpManager.getInstance().create(ApiService::class.java)
        .receiveVideoReward(RequestParams.buildHeaders(false, false), RequestParams.commonParams()),
        RedRewardResultBean::class.java, RequestCallback({
            dismiss()
            onResult(it)
        }, {
            ToastUtils.show(it.errMsg)
            dismiss()
            onClose()
        }))

    companion object {
        fun show(activity: Activity, onClose: () -> Unit, onResult: (RedRewardResultBean?) -> Unit) {
            // Touch-outside and back dismissal are both turned off, so within this class the close
            // button or the claim's outcome ends the popup and reaches onClose or onResult.
            XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asCustom(GoldRedDialog(activity, onClose, onResult)).show()
        }
    }
}
