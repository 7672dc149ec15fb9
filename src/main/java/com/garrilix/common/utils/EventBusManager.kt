package com.garrilix.common.utils

import android.content.Context
import org.greenrobot.eventbus.EventBus

/** The app's event bus, which a page makes ready before it posts. */
object EventBusManager {
    @JvmStatic
    fun init(context: Context): EventBus = EventBus.getDefault()
}
