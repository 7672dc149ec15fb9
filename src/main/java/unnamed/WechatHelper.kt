package unnamed

import android.app.Activity
import com.garrilix.common.bean.walk.BindWXEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Waits for WeChat's auth answer (the BindWXEvent that WXEntryActivity posts) and hands its code
 * to [callback]; [cancel] stops the wait.
 */
class WechatHelper(activity: Activity, private val callback: CodeCallback) {
    init {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: BindWXEvent) {
        callback.onWechatCode(event.code)
    }

    fun cancel() {
        EventBus.getDefault().unregister(this)
    }
}
