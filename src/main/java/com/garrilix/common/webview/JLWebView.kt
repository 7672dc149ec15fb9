package com.garrilix.common.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The app's web view: scripts on, links open in it, and a page's file input picks through
 * [activity], whose result comes back through [onFileChosen].
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class JLWebView(context: Context, private val activity: Activity) : WebView(context) {
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams
            ): Boolean {
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST)
                return true
            }
        }
    }

    /** The files picked for the page's file input, or null when none was picked. */
    fun onFileChosen(results: Array<Uri?>?) {
        fileCallback?.onReceiveValue(results?.filterNotNull()?.toTypedArray())
        fileCallback = null
    }

    companion object {
        const val FILE_CHOOSER_REQUEST = 1001
    }
}
