/*
 * Hosts a JLWebView that loads the page from the "url" extra and exposes a JS bridge named
 * "android" whose getId returns the "id" extra. initView reads the extras, adds the bridge, puts
 * the view in flWeb and then loads, so the page finds the bridge on its first load. Lifecycle
 * calls, back presses and file-chooser results are passed on to the web view.
 */
package com.garrilix.walk.home.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface

import com.garrilix.common.utils.EventBusManager
import com.garrilix.common.webview.JLWebView
import com.garrilix.common.webview.JsBridge
import com.garrilix.common.webview.WebViewViewModel
import com.garrilix.mvvm.base.BaseDbActivity
import com.garrilix.walk.R
import com.garrilix.walk.databinding.ActivityReportWebBinding

import unnamed.ImmersiveHelper

/**
 * 通过 JS 桥加载传入 url 的网页
 */
class WebReportActivity : BaseDbActivity<WebViewViewModel, ActivityReportWebBinding>() {

    private var url: String = ""
    private var reportId: String = ""
    /**
     * Built on first use in setupWebView and then reused by every later call.
     */
    private val jlWebView by lazy { JLWebView(this, this) }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Methods reach page scripts only when they carry @JavascriptInterface, and overrides do
        // not inherit method annotations, so each exposed method is declared again; all except
        // getId pass through to JsBridge.
        jlWebView.addJavascriptInterface(object : JsBridge(this) {
            @JavascriptInterface
            override fun getAppId(): String = super.getAppId()

            @JavascriptInterface
            override fun getCurChannel(): String = super.getCurChannel()

            @JavascriptInterface
            override fun getCurHost(): String = super.getCurHost()

            @JavascriptInterface
            override fun getId(): String = reportId

            @JavascriptInterface
            override fun getUid(): String = super.getUid()

            @JavascriptInterface
            override fun getVersion(): String = super.getVersion()
        }.apply { setCloseCallback { finish() } }, "android")
        // Clears flWeb first so the container holds only this web view.
        mDatabind.flWeb.removeAllViews()
        mDatabind.flWeb.addView(jlWebView)
    }

    private fun loadReportUrl() {
        jlWebView.loadUrl(url)
    }

    override fun initView(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url") ?: ""
        reportId = intent.getStringExtra("id") ?: ""
        EventBusManager.init(this)
        setupWebView()
        loadReportUrl()
    }

    override fun layoutId(): Int = R.layout.activity_report_web

    /**
     * Turns a file-chooser result into URIs: a multi-select clipData gives one entry per item,
     * e.g. three files give an array of three, but a non-null dataString replaces that with a
     * single URI. A cancelled result or no data passes null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var results: Array<Uri?>? = null
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    results = arrayOfNulls(clipData.itemCount)
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }
        jlWebView.onFileChosen(results)
    }

    /**
     * Steps back through the page history first and leaves the activity only when none remains.
     */
    override fun onBackPressed() {
        if (jlWebView.canGoBack()) {
            jlWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersiveHelper.initStatusBar(this)
    }

    override fun onDestroy() {
        // The web view is detached from flWeb before it is destroyed, and both happen before
        // super.onDestroy.
        mDatabind.flWeb.removeView(jlWebView)
        jlWebView.destroy()
        super.onDestroy()
    }

    /**
     * Pauses and resumes the web view together with the activity.
     */
    override fun onPause() {
        super.onPause()
        jlWebView.onPause()
    }

    override fun onResume() {
        super.onResume()
        jlWebView.onResume()
    }
}
