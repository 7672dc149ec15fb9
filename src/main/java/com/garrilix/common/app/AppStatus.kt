package com.garrilix.common.app

/** The app's passing states: a captcha is up (set while it shows, cleared when the page pauses). */
object AppStatus {
    var captchaActive = false
}
