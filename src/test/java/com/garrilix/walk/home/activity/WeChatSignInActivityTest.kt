/*
 * Tests the WeChat sign-in screen, built over a HomeActivity in field initialisers, so each test
 * gets a fresh backend, event bus and both screens. With the agreement checked, tapping the WeChat
 * row and feeding an auth code through answerWeChatAuth binds the account and finishes the screen.
 * Without the agreement, the tap only toasts. The protocol text's second link opens a web page,
 * and back returns home.
 */
package com.garrilix.walk.home.activity

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.CheckBox
import android.widget.TextView
import backend.Backend
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.R
import com.garrilix.walk.home.resetEventBus
import com.common.withdraw.answerWeChatAuth
import com.ralrolio.common_business.awaitServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.SpHelper

/** The WeChat sign-in screen, started as the Me page's user-info row will start it. */
@RunWith(RobolectricTestRunner::class)
class WeChatSignInActivityTest {
    @After
    fun close() = closeAll()

    /**
     * Field initialisers run in order, so the bus is reset before the home page is built and
     * registers on it.
     */
    private val backend = Backend.start().also { resetEventBus() }
    private val home = build(HomeActivity::class.java).setup().get()
    private val activity = build(
        WeChatSignInActivity::class.java, Intent(home, WeChatSignInActivity::class.java)
    ).setup().get()
    /**
     * A getter, so each read takes the application's shadow afresh.
     */
    private val application get() = shadowOf(RuntimeEnvironment.getApplication())

    /** WeChat's answer to the auth request, delivered as WeChat delivers it. */
    private fun answerAuth(code: String) {
        // The position goes over as the string form of LOGIN_WECHAT_POSITION.
        answerWeChatAuth(activity, code, "${AdPositionConst.LOGIN_WECHAT_POSITION}")
    }

    @Test
    fun withTheAgreementCheckedWeChatsAnswerBindsAndSignsIn() {
        activity.findViewById<CheckBox>(R.id.cb_agree_protocol)!!.isChecked = true
        activity.findViewById<android.view.View>(R.id.llWechat)!!.performClick()
        answerAuth("login1")
        // Polls up to 1000 times, about 20 seconds, alternating sleeps, server waits and
        // main-looper idles; once the screen is finishing, the remaining passes do nothing.
        repeat(1000) {
            if (!activity.isFinishing) {
                Thread.sleep(20)
                awaitServer()
                ShadowLooper.idleMainLooper()
            }
        }
        // The auth code "login1" shows up on the server as the account "wx_login1".
        assertEquals("wx_login1", backend.state().accounts["wx"])
        assertTrue(activity.isFinishing)
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast())
        assertTrue(SpHelper.getBoolean("IS_SPLASH_WECHAT_SIGN_IN", false))
    }

    @Test
    fun uncheckedAgreementOnlyToasts() {
        activity.findViewById<android.view.View>(R.id.llWechat)!!.performClick()
        assertEquals("请先勾选同意协议", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.state().accounts.isEmpty())
    }

    @Test
    fun protocolLinksOpenTheirPagesAndBackGoesHome() {
        val protocol = activity.findViewById<TextView>(R.id.tv_protocol_name)!!
        val links = (protocol.text as Spanned).getSpans(0, protocol.text.length, ClickableSpan::class.java)
        // The second clickable span is the one expected to open the page titled as the privacy
        // policy.
        links[1].onClick(protocol)
        val page = application.nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("隐私政策", page.getStringExtra("Title"))
        // Back both starts HomeActivity and finishes this screen.
        activity.onBackPressed()
        assertEquals(HomeActivity::class.java.name, application.nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
