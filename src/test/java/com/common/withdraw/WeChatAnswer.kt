/*
 * Builds a successful SendAuth response holding the given code and state, and sends it through
 * MMessageActV2 as WeChat would. The activity start that the send records is then checked to be
 * WXEntryActivity and built, so the entry activity handles the response.
 */
package com.common.withdraw

import android.app.Activity
import android.os.Bundle
import com.garrilix.answer.fragment.build
import com.garrilix.walk.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.channel.MMessageActV2
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WechatLoginPresenter

/** WeChat's answer to the auth request of [state], delivered as WeChat delivers it: to WXEntryActivity. */
fun answerWeChatAuth(activity: Activity, code: String, state: String) {
    val answer = Bundle()
    SendAuth.Resp().apply {
        this.code = code
        this.state = state
        errCode = BaseResp.ErrCode.ERR_OK
    }.toBundle(answer)
    answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
    MMessageActV2.send(activity, MMessageActV2.Args().apply {
        targetPkgName = activity.packageName
        content = "weixin://sendresp?appid=" + WechatLoginPresenter.WX_APP_ID
        bundle = answer
    })
    // Under Robolectric the send only records the start; the intent is read back from the
    // application's shadow.
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(WXEntryActivity::class.java.name, intent.component?.className)
    build(WXEntryActivity::class.java, intent).setup()
}
