package com.garrilix.common.utils

import android.content.Intent
import android.os.Bundle
import com.garrilix.common.app.AppManager

/** Opens the app's screens by their route path, from the activity in front. */
object RouterHelper {
    private val routes = mapOf("/b_walk_feed/MessageAuthActivity" to "com.garrilix.walk.auth.activity.MessageAuthActivity")

    fun navigate(path: String, extras: Bundle?) {
        val activity = AppManager.getInstance().currentActivity() ?: return
        val target = routes[path] ?: return
        activity.startActivity(Intent().setClassName(activity, target).putExtras(extras ?: Bundle()))
    }
}
