package com.garrilix.walk.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** Other apps that a task's link opens: whether one is installed, and opening the link in it. */
object AppInstallUtils {
    fun isInstalled(context: Context?, packageName: String) = try {
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun launch(context: Context?, packageName: String, url: String) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
