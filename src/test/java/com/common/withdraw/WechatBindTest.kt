/*
 * Tests the WeChat bind step of a withdrawal through WithdrawBaseViewModel. The view model is
 * initialised with a home activity and asked to withdraw to an unbound account; answerWeChatAuth
 * then delivers WeChat's code. The outcome is read from the fake backend's state or from the view
 * model's LiveData. The fields are made anew for each test instance, so every test gets its own
 * backend, activity and view model. @After clears the view model before closeAll ends the
 * activity.
 */
package com.common.withdraw

import android.app.Activity
import backend.Backend
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.wxapi.WXEntryActivity
import com.ralrolio.common_business.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.JsonUtils

/** The withdraw flow's WeChat bind: WeChat's auth answer reaches the view model through WXEntryActivity. */
@RunWith(RobolectricTestRunner::class)
class WechatBindTest {
    /**
     * Started in the first field initializer, so the server is up before the activity below is
     * built.
     */
    private val backend = Backend.start()
    private val activity: Activity = build(HomeActivity::class.java).setup().get()
    private val viewModel = WithdrawBaseViewModel().apply { init(activity) }

    @After
    fun clear() {
        viewModel.clear()
        closeAll()
    }

    /** Starts a 0.3 yuan withdrawal to an unbound WeChat, then answers the auth as WeChat does. */
    private fun withdrawAndAnswer(code: String) {
        // bind_wx is false, so the withdrawal first asks for the WeChat auth that the next line
        // answers.
        viewModel.verifyAndWithdraw(JsonUtils.fromJson(
            """{"money":"0.3","pay_type":1,"bind_wx":false,"prepay":2,"withdraw_id":"w1"}""", WithdrawInfoBean::class.java))
        answerWeChatAuth(activity, code, "WithdrawBaseViewModel")
    }

    @Test
    fun authAnswerBindsTheCodeAndTheWithdrawalGoesOn() {
        // Money is set so the withdrawal can go through; 0.3 is recorded as 30, in hundredths.
        backend.state().money = 100
        withdrawAndAnswer("code1")
        waitFor { backend.state().withdrawals.isNotEmpty() }
        // The bound account is stored as "wx_" followed by the code.
        assertEquals("wx_code1", backend.state().accounts["wx"])
        assertEquals(listOf(30), backend.state().withdrawals)
    }

    @Test
    fun refusedCodeToastsTheFailedBind() {
        // The code is marked as already used before it is answered, so the server refuses the
        // bind.
        backend.state().wxCodes.add("used")
        withdrawAndAnswer("used")
        waitFor { viewModel.bindFailLiveData.value == true }
        assertEquals("绑定失败，请稍后再试！", ShadowToast.getTextOfLatestToast())
        assertEquals(null, backend.state().accounts["wx"])
    }
}
