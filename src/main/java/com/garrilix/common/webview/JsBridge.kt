package com.garrilix.common.webview

import android.app.Activity
import android.content.pm.PackageManager
import android.webkit.JavascriptInterface
import com.zzxy.httplibrary.HttpManager
import unnamed.UserInfoHelper

/**
 * What the app's web pages may ask of it ("android" in their script): the app, its server and
 * user, and to close the page.
 */
open class JsBridge(private val activity: Activity) {
    private var closeCallback: (() -> Unit)? = null

    fun setCloseCallback(callback: () -> Unit) {
        closeCallback = callback
    }

    @JavascriptInterface
    open fun getAppId(): String = activity.packageName

    /** The channel named in the app's manifest (meta-data CHANNEL), or "". */
    @JavascriptInterface
    open fun getCurChannel(): String = activity.packageManager
        .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL").orEmpty()

    @JavascriptInterface
    open fun getCurHost(): String = System.getProperty(HttpManager.BASE_URL_SETTING).orEmpty()

    /** The id of what the page is about; none here. */
    @JavascriptInterface
    open fun getId(): String = ""

    @JavascriptInterface
    open fun getUid(): String = UserInfoHelper.getInstance().userId

    @JavascriptInterface
    open fun getVersion(): String = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName.orEmpty()

    /** Scripts call from their own thread: the page closes on the main one. */
    @JavascriptInterface
    fun close() {
        activity.runOnUiThread { closeCallback?.invoke() }
    }
}
