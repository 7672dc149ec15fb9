package com.garrilix.common.bean.walk

/**
 * A change of the charger, posted on the EventBus: [status] says which, and [isBatteryChanging]
 * whether the battery is charging after it.
 */
class BatteryChangeEvent(val status: Int, val isBatteryChanging: Boolean) {
    companion object {
        const val STATUS_FULL = 2
        const val STATUS_CONNECTED = 4
        const val STATUS_DISCONNECTED = 5
    }
}
