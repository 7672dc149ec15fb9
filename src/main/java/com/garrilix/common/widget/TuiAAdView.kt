/*
 * Shows one clickable ad image inside a FrameLayout. A caller invokes loadAd, which stores the ad
 * type and asks a TuiAAdModel, created once, to fetch the ad. The success callback keeps the
 * returned bean and passes it to setAdInfo. setAdInfo hides the view if a required package is
 * missing; otherwise it shows the view, posts a shown event, loads the image with Glide and
 * reports exposure. A tap on the image then opens the ad's activityUrl, posts a clicked event and
 * reports the click. The fetched bean and the model are shared between loading and clicking, so
 * clicks before a successful fetch do nothing.
 */
package com.garrilix.common.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garrilix.common.R
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.TAAdBean
import com.garrilix.common.event.TuiAdEvent
import com.garrilix.common.utils.AppUtils
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.webview.WebViewActivity

import org.greenrobot.eventbus.EventBus

import unnamed.AdSwitchConfig
import unnamed.AppLogger
import unnamed.DelayedTask
import unnamed.MainThreadHelper
import unnamed.TuiAAdModel
import unnamed.TuiAdCallback
import unnamed.UserInfoHelper

class TuiAAdView : FrameLayout, View.OnClickListener {
    private var mIconIv: ImageView? = null
    private var mLay: LinearLayout? = null
    private var mContext: Context? = null
    private var mTAAdModel: TuiAAdModel? = null
    private var mAdId: String? = null
    private var mTAAdBean: TAAdBean? = null
    private var mListener: View.OnClickListener? = null
    /**
     * Ad type passed to loadAd; the first posted event turns 8 into 12, and that value is kept for
     * later events until loadAd runs again.
     */
    private var type = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context
        // Inflated with a null parent and then added as a child of this FrameLayout; in this code
        // only the image view gets a click listener.
        val root: View = View.inflate(context, R.layout.tui_a_ad_view, null)
        mIconIv = root.findViewById(R.id.tui_a_iv)
        mLay = root.findViewById(R.id.tui_a_ad_lay)
        mIconIv?.setOnClickListener(this)
        addView(root)
    }

    /**
     * Posts the clicked event (second argument 1) with the current type, first mapping 8 to 12 the
     * same way setAdInfo does before its shown event (argument 0).
     */
    private fun handleActionReport() {
        if (type == 8) {
            type = 12
        }
        EventBus.getDefault().post(TuiAdEvent(type, 1 /*广告被点击*/))
    }

    private fun openAd() {
        // Without a context, fetched data or a non-empty activityUrl, nothing opens and no clicked
        // event is posted.
        if (mContext == null || mTAAdBean?.data == null) {
            return
        }
        if (TextUtils.isEmpty(mTAAdBean!!.data.activityUrl)) {
            return
        }
        handleActionReport()
        // A URL with the alipays: scheme goes to the system as a view intent; if starting it
        // throws, a dialog offers to open an install page in the browser instead.
        if (mTAAdBean!!.data.activityUrl.startsWith("alipays:")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mTAAdBean!!.data.activityUrl))
                mContext?.startActivity(intent)
            } catch (e: Exception) {
                AlertDialog.Builder(mContext)
                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            val alipayUrl = Uri.parse("https://d.alipay.com")
                            mContext?.startActivity(Intent(Intent.ACTION_VIEW, alipayUrl))
                        }
                    }).setNegativeButton("取消", null).show()
            }
        } else {
            // device_id and userId are joined with & only, so they act as query parameters when
            // activityUrl already has a query, e.g. ...?a=1 becomes ...?a=1&device_id=X&userId=Y.
            val linkUrl =
                (mTAAdBean!!.data.activityUrl + "&device_id=" + DensityUtils.getDeviceId()
                        + "&userId=" + UserInfoHelper.getInstance().getUserId())
            // The page opens in WebViewActivity with the extras Url, Title, showHead and Task, and
            // extTitle from the same data is the title.
            val webIntent = Intent(mContext, WebViewActivity::class.java)
            val extras = Bundle()
            extras.putString("Url", linkUrl)
            extras.putString("Title", mTAAdBean!!.data.extTitle)
            extras.putBoolean("showHead", true)
            extras.putString("Task", "H5")
            webIntent.putExtras(extras)
            mContext?.startActivity(webIntent)
        }
    }

    /**
     * Returns early on a null bean, null data or a missing image view. When packageName is set,
     * the ad is shown only if that package is installed; otherwise the view is set GONE, and no
     * event, image load or exposure report follows.
     */
    private fun setAdInfo(taAdBean: TAAdBean?) {
        if (taAdBean == null || mIconIv == null) {
            return
        }
        if (taAdBean.data == null) {
            return
        }
        if (!TextUtils.isEmpty(taAdBean.data.packageName)) {
            val isInstalled = AppUtils.isInstalled(mContext, taAdBean.data.packageName)
            AppLogger.d(TAG, "setAdInfo isInstalled = $isInstalled")
            if (!isInstalled) {
                visibility = View.GONE
                return
            }
        }
        visibility = View.VISIBLE
        if (type == 8) {
            type = 12
        }
        EventBus.getDefault().post(TuiAdEvent(type, 0 /*广告显现。*/))
        try {
            val iconUrl: String? = taAdBean.data.imageUrl
            AppLogger.d(TAG, "gif imageUrl = $iconUrl")
            // The image load is wrapped in a DelayedTask and posted through MainThreadHelper
            // instead of running directly in this method.
            MainThreadHelper.post(object : DelayedTask {
                override fun run() {
                    // URLs ending in .gif load as animated GIFs with ARGB_8888 decoding and
                    // resource disk caching; any other value, including null, goes through Glide's
                    // default load.
                    if (iconUrl is String && iconUrl.endsWith(".gif")) {
                        Glide.with(AppConfig.instance)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .load(iconUrl)
                            .into(mIconIv!!)
                    } else {
                        Glide.with(AppConfig.instance).load(iconUrl).into(mIconIv!!)
                    }
                }
            })
            // Exposure is reported only when the model exists, with the same device_id and userId
            // suffix used for clicks; an exception here or above is caught and printed, and the
            // view stays visible.
            if (mTAAdModel != null) {
                val linkUrl =
                    (taAdBean.data.reportExposureUrl + "&device_id=" + DensityUtils.getDeviceId()
                            + "&userId=" + UserInfoHelper.getInstance().getUserId())
                mTAAdModel?.reportShow(linkUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only this entry point updates this.type; calling loadAdData directly keeps the type from the
     * last loadAd for later events.
     */
    fun loadAd(adId: String, type: Int) {
        this.type = type
        loadAdData(adId, type)
    }

    fun loadAdData(adId: String, type: Int) {
        // A switch value of 0 turns the feature off: nothing is fetched and the view keeps its
        // current visibility.
        if (AdSwitchConfig.config.taSdkSwitch == 0) {
            return
        }
        //广告点击限定处理
        if (ClickUtils.isValidClick()) {
            mAdId = adId
            // The model and its callback are created once and reused; each successful fetch
            // replaces mTAAdBean, so clicks open the latest ad.
            if (mTAAdModel == null) {
                mTAAdModel = TuiAAdModel(object : TuiAdCallback {
                    override fun onFetchSuccess(taAdBean: TAAdBean?, message: String) {
                        // A null bean leaves the previous ad and the view's visibility unchanged.
                        if (taAdBean == null) {
                            return
                        }
                        mTAAdBean = taAdBean
                        setAdInfo(mTAAdBean)
                    }

                    override fun onFetchFail(errMsg: String, errCode: Int) {

                    }

                    override fun onReportClickSuccess() {

                    }

                    override fun onReportClickFail() {

                    }

                    override fun onReportShowSuccess() {

                    }

                    override fun onReportShowFail() {

                    }
                })
            }
            mTAAdModel?.fetchAd(adId, type)
        }
    }

    /**
     * Opens the ad first, then reports the click when reportClickUrl is non-empty. The listener
     * from setAdClickListener is called only inside that branch, so it does not run for ads
     * without a click-report URL.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tui_a_iv) {
            openAd()
            if (mTAAdModel != null && mTAAdBean != null && mTAAdBean!!.data != null && !TextUtils.isEmpty(
                    mTAAdBean!!.data.reportClickUrl
                )
            ) {
                val linkUrl: String =
                    (mTAAdBean!!.data.reportClickUrl + "&device_id=" + DensityUtils.getDeviceId()
                            + "&userId=" + UserInfoHelper.getInstance().getUserId())
                mTAAdModel?.reportClick(linkUrl)
                if (mListener != null) {
                    mListener!!.onClick(v)

                }
            }
        }
    }

    fun setAdClickListener(listener: View.OnClickListener?) {
        mListener = listener
    }

    companion object {
        private val TAG = TuiAAdView::class.java.simpleName
    }
}
