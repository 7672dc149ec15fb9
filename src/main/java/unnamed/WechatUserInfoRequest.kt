package unnamed

import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.getWechatUserInfo

/** Fetches the WeChat user behind an auth code and tells [callback]. */
class WechatUserInfoRequest(private val callback: WxBindCallback) {
    fun fetch(code: String) {
        NetworkHelper.from(this).getWechatUserInfo(code, RequestCallback({ callback.onWxLoginSuccess(it) }, { callback.onWxBindFail(it.errMsg) }))
    }
}
