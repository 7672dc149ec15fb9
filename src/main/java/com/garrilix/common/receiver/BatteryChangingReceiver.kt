package com.garrilix.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.garrilix.common.utils.BatteryUtils

/** Tells its listener whether the device charges, at each charger plug, unplug and battery change. */
class BatteryChangingReceiver : BroadcastReceiver() {
    private var listener: ((Boolean) -> Unit)? = null
    private var registered = false

    fun setChargingListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun register(context: Context) {
        if (registered) return
        registered = true
        context.registerReceiver(this, IntentFilter().apply {
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(Intent.ACTION_BATTERY_CHANGED)
        })
    }

    fun unregister(context: Context) {
        if (!registered) return
        registered = false
        try {
            context.unregisterReceiver(this)
        } catch (e: RuntimeException) {
            // The system let it go already, or its context was torn down.
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener?.invoke(when (intent.action) {
            Intent.ACTION_POWER_CONNECTED -> true
            Intent.ACTION_POWER_DISCONNECTED -> false
            else -> BatteryUtils.isCharging(intent)
        })
    }
}
