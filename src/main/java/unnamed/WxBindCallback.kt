package unnamed

import com.garrilix.common.bean.tx.WechatBean

/** The answer of a WeChat bind (WechatLoginPresenter). */
interface WxBindCallback {
    fun onWxLoginSuccess(bean: WechatBean?)

    fun onWxBindFail(msg: String?)
}
