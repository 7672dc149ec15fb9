package com.garrilix.answer.mvvm.ui.dialog.base

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView

/** The base of the app's popups in the middle of the screen. */
open class BaseCenterPopup(context: Context) : CenterPopupView(context)
