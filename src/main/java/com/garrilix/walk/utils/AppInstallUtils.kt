package com.garrilix.walk.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Other apps that a task's link opens: whether one is installed, and opening the link in it. */
object AppInstallUtils {
    fun isInstalled(context: Context?, packageName: String) =
        context != null && com.garrilix.common.utils.AppInstallUtils.isInstalled(packageName)

    fun launch(context: Context?, packageName: String, url: String) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
