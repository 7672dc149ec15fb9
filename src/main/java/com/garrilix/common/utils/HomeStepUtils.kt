package com.garrilix.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.garrilix.common.app.AppConfig
import unnamed.SpHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The home page's utilities (NewHomeStepFragment and its header binder).

/** Dates as the home page records them ("yyyy-MM-dd"). */
object DateUtil {
    /** The keys that a day is recorded under, by record number. */
    private val records = mapOf(51 to "KEY_SHOW_RANDOM_TX")

    @JvmStatic
    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    /** Whether the day recorded under [record] is today. */
    @JvmStatic
    fun isRecordToday(record: Int): Boolean {
        val key = records[record] ?: return false
        return SpHelper.getString(key) == getCurrentDate()
    }
}

/** Installed apps: whether one is there, and opening it. */
object AppInstallUtils {
    @JvmStatic
    fun isInstalled(pkg: String?): Boolean = try {
        !pkg.isNullOrEmpty() && AppConfig.instance.packageManager.getPackageInfo(pkg, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Opens the app [pkg] ([ydAppId] names it to the ad network that offered it). */
    @JvmStatic
    fun openApp(pkg: String, ydAppId: Int) {
        val intent = AppConfig.instance.packageManager.getLaunchIntentForPackage(pkg) ?: return
        AppConfig.instance.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** The phone maker's app store. */
object AppDownloadUtils {
    @JvmStatic
    fun openDownload(context: Context, pkg: String, url: String) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

/** The phone's maker. */
object RomUtils {
    private fun maker(vararg names: String) = names.any { Build.MANUFACTURER.equals(it, ignoreCase = true) }

    @JvmStatic
    fun isXiaomi() = maker("Xiaomi", "Redmi")

    @JvmStatic
    fun isHuawei() = maker("HUAWEI", "HONOR")

    @JvmStatic
    fun isOppo() = maker("OPPO", "realme", "OnePlus")

    @JvmStatic
    fun isVivo() = maker("vivo")
}
