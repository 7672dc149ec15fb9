package com.garrilix.common.app

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData

/** The app-wide view model, held by the Application. */
val appViewModel: AppViewModel
    get() = AppConfig.instance.appViewModel

class AppViewModel : BaseViewModel() {
    /** Whether the device is charging, set on every battery broadcast. */
    val chargingState = EventLiveData<Boolean>()

    /** Set when the idiom challenge ends: the answer home reloads the challenge's state. */
    val answerRefreshEvent = EventLiveData<Boolean>()
}
