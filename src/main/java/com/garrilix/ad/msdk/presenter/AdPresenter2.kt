package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.garrilix.common.utils.SingletonHolder
import unnamed.AdIdProvider
import unnamed.AdSdkManager
import unnamed.AppLogger

/**
 * The express (template) ad shown in a container: prepareAd loads one ahead, showAd puts the
 * loaded one into the container, or loads one for it.
 */
class AdPresenter2 private constructor(private val activity: Activity) {
    private var adNative: TTAdNative? = null
    private var loadedAd: TTNativeExpressAd? = null
    private var container: FrameLayout? = null

    companion object : SingletonHolder<AdPresenter2, Activity>(::AdPresenter2) {
        private const val TAG = "AdPresenter2"

        fun prepareAd(activity: Activity) {
            getInstance(activity).loadAd()
        }
    }

    /** The dialog, module and reward id that the next shown ad is reported under. */
    fun setRewardParams(isDialog: Boolean, moduleType: String?, did: String?) {
        AppLogger.d(TAG, "ad for $moduleType, dialog $isDialog, did $did")
    }

    fun showAd(activity: Activity, container: FrameLayout?) {
        this.container = container
        val ad = loadedAd
        if (ad == null) {
            loadAd()
        } else {
            loadedAd = null
            show(ad)
        }
    }

    private fun show(ad: TTNativeExpressAd) {
        val target = container ?: return
        container = null
        val view = ad.expressAdView
        (view.parent as? ViewGroup)?.removeView(view)
        target.removeAllViews()
        target.addView(view)
    }

    private fun loadAd() {
        if (adNative == null) {
            adNative = AdSdkManager.getAdManager().createAdNative(activity)
        }
        val slot = AdSlot.Builder().setCodeId(AdIdProvider.getExpressCodeId()).build()
        adNative?.loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                AppLogger.e(TAG, "express ad error: $code $message")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                val ad = ads.firstOrNull() ?: return
                // A container waiting for an ad takes this one; otherwise it is kept for the next.
                if (container != null) show(ad) else loadedAd = ad
            }
        })
    }
}
