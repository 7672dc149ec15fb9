/*
 * Fetches an ad for a header task into an image slot, and acts as the callback of its own ad
 * model. attachAd records the slot and starts the fetch. A successful fetch loads the image,
 * reports the show and makes a tap report the click and open the ad's page. detachAd drops the
 * slot, so a result that arrives later is ignored.
 */
package com.garrilix.common.widget

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garrilix.common.bean.TAAdBean
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.webview.WebViewActivity
import unnamed.TuiAAdModel
import unnamed.TuiAdCallback

/** A TuiA ad in a header slot (type "zfbhd"): its image in the slot, a tap opens its page; each show and tap is reported. */
class TuiAAdTaskWrapper(private val context: Context) : TuiAdCallback {
    /**
     * The model is handed this wrapper, so its results come back to the callback methods below.
     */
    private val model = TuiAAdModel(this)
    private var view: ImageView? = null
    private var ad: TAAdBean.Data? = null

    fun attachAd(view: ImageView, bean: MainHeaderTaskBean, type: Int) {
        this.view = view
        // A task with no id is fetched with an empty one.
        model.fetchAd(bean.task_id.orEmpty(), type)
    }

    fun detachAd() {
        view?.setOnClickListener(null)
        view = null
        ad = null
    }

    override fun onFetchSuccess(taAdBean: TAAdBean?, message: String?) {
        val data = taAdBean?.data ?: return
        // A slot detached before the result arrived stops the result here, with no image loaded
        // and no show reported.
        val target = view ?: return
        ad = data
        Glide.with(context).load(data.imageUrl).into(target)
        model.reportShow(data.reportExposureUrl)
        target.setOnClickListener {
            model.reportClick(data.reportClickUrl)
            // The new-task flag lets the page open even when the context is not an activity.
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("Url", data.activityUrl)
                .putExtra("Title", data.extTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Fetch failures and the outcomes of reports are ignored, so the slot keeps whatever it showed
     * before.
     */
    override fun onFetchFail(errMsg: String?, errCode: Int) {}
    override fun onReportClickSuccess() {}
    override fun onReportClickFail() {}
    override fun onReportShowSuccess() {}
    override fun onReportShowFail() {}
}
