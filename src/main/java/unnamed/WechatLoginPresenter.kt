package unnamed

import android.app.Activity
import com.garrilix.common.network.NetworkHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Binds the user's WeChat: [startWxBind] asks WeChat for an auth code, which WeChat answers to
 * the app's WXEntryActivity (a BindWXEvent with the position as its state); [bindWxCode] then
 * binds that code on the server and tells [callback].
 */
class WechatLoginPresenter(private val activity: Activity, private val callback: WxBindCallback) {

    /** The bind's slot: 0 for a bind that a withdrawal waits on. */
    var mPosition = 0

    fun startWxBind(position: String) {
        val api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true)
        api.registerApp(WX_APP_ID)
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = position
        })
    }

    fun bindWxCode(code: String) {
        NetworkHelper.from(this).bindWxCode(code, RequestCallback({
            callback.onWxLoginSuccess(it)
        }, {
            callback.onWxBindFail(it.errMsg)
        }))
    }

    companion object {
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
