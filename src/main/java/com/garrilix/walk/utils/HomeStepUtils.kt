package com.garrilix.walk.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** A repeating tick on the main thread: after [delay], every [period] ms, until cancelled. */
class CountdownTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    fun start(delay: Long, period: Long, block: () -> Unit) {
        cancel()
        tick = object : Runnable {
            override fun run() {
                block()
                handler.postDelayed(this, period)
            }
        }.also { handler.postDelayed(it, delay) }
    }

    fun cancel() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }
}

object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetwork != null
    }
}

/** The phone-state permission that the home page's sign-in gold and phone check need. */
object PermissionHelper {
    const val REQUEST_CODE = 39321

    @JvmStatic
    fun hasPermission(activity: Activity) =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    /** The answer to the request: nothing more is asked when it was refused. */
    @JvmStatic
    fun onRequestPermissionsResult(activity: Activity?, fragment: Fragment, grantResults: IntArray) {}
}
