package com.garrilix.ad.msdk.presenter

import android.os.Looper
import backend.Backend
import com.garrilix.common.utils.SingletonHolder
import com.ralrolio.common_business.awaitServer
import org.robolectric.Shadows.shadowOf

/** Drops a holder's instance, so that a test starts the way the app does, with none made. */
fun resetSingleton(holder: SingletonHolder<*, *>) {
    SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
}

/** The ad reports the server holds, once it holds [count] (the replies come on the main looper). */
fun adReports(backend: Backend, count: Int): List<Map<String, String>> {
    repeat(100) {
        if (backend.state().adReports.size >= count) return backend.state().adReports.toList()
        awaitServer()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    return backend.state().adReports.toList()
}
