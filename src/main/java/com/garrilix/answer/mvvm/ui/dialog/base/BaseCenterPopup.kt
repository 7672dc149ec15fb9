package com.garrilix.answer.mvvm.ui.dialog.base

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.bean.qcjb.BottomADParam
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdConfig

/** The base of the app's popups in the middle of the screen. */
open class BaseCenterPopup(context: Context) : CenterPopupView(context) {

    /** Shows an express ad for [param]'s module in [container], the popup's bottom. */
    protected fun showBottomAd(container: FrameLayout?, param: BottomADParam) {
        ADHelper.showAd(context as Activity, container, AdConfig(param.module_type))
    }
}
