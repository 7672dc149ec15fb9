package unnamed

/** The answer of an Alipay bind (ZfbHelper). */
interface ZfbBindCallback {
    fun onZfbBindSuccess()

    fun onZfbBindFail(msg: String?)
}
