package unnamed

/** The answers of a withdrawal's checks: a passed captcha's code, a passed phone check, WeChat's auth code. */
interface CodeCallback {
    fun onCodeResult(code: String?)

    fun onAuthSuccess()

    fun onWechatCode(code: String?)
}
