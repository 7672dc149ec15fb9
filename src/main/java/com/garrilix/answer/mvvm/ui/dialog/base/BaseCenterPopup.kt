package com.garrilix.answer.mvvm.ui.dialog.base

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.qcjb.BottomADParam
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdCallback
import unnamed.AdConfig
import unnamed.AdRequest

/** The base of the app's popups in the middle of the screen. */
open class BaseCenterPopup(context: Context) : CenterPopupView(context) {

    /** Shows an express ad for [param]'s module in [container], the popup's bottom. */
    protected fun showBottomAd(container: FrameLayout?, param: BottomADParam) {
        ADHelper.showAd(context as Activity, container, AdConfig(param.module_type))
    }

    /** Plays the reward video [param] asks for; its reward is posted as a BindResultEvent (AdCallback). */
    protected fun requestRewardVideo(param: RewardVideoParam) {
        val activity = context as Activity
        val request = AdRequest(activity, param.type)
        request.setAdPosition(param.position, param.taskId.orEmpty(), param.did.orEmpty())
        BestInterFullRewardAdPresenter.getInstance(activity).showAd(activity, request.build(), AdCallback(request))
    }
}
