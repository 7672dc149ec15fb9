package unnamed

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.AuthTask
import com.garrilix.common.event.BindZfbEvent
import com.garrilix.common.network.NetworkHelper
import org.greenrobot.eventbus.EventBus

/**
 * Binds the user's Alipay: the server signs the auth info, Alipay's auth answers an auth code,
 * the server binds it; [callback] hears the outcome and a BindZfbEvent tells the app the scene.
 */
class ZfbHelper(private val activity: Activity, private val callback: ZfbBindCallback) {

    fun startBind(scene: BindZfbEvent.BindZfbScene) {
        NetworkHelper.from(this).getZfbAuthInfo(RequestCallback({ authInfo ->
            // Alipay's auth blocks, so it runs off the main thread.
            Thread {
                val answer = AuthTask(activity).authV2(authInfo, true)
                val code = Uri.parse("?" + answer["result"].orEmpty()).getQueryParameter("auth_code")
                Handler(Looper.getMainLooper()).post {
                    if (answer["resultStatus"] == "9000" && !code.isNullOrEmpty()) bind(code, scene)
                    else callback.onZfbBindFail(answer["memo"])
                }
            }.start()
        }, { callback.onZfbBindFail(it.errMsg) }))
    }

    private fun bind(code: String, scene: BindZfbEvent.BindZfbScene) {
        NetworkHelper.from(this).bindZfb(code, RequestCallback({
            callback.onZfbBindSuccess()
            EventBus.getDefault().post(BindZfbEvent(scene))
        }, { callback.onZfbBindFail(it.errMsg) }))
    }
}
