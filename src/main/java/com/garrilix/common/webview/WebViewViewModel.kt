package com.garrilix.common.webview

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The view model of the app's web pages, which keep their state in the page. */
class WebViewViewModel : BaseViewModel()
