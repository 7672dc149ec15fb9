package com.garrilix.walk.home.presenter

import android.view.View
import android.widget.TextView
import backend.Backend
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import backend.State
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.JsonUtils

/** J29: the random withdrawal, started the way the home page starts it (the helper's one instance). */
@RunWith(RobolectricTestRunner::class)
class HomeRandomTxHelperTest {
    @After
    fun close() = closeAll()

    private lateinit var state: State
    private lateinit var activity: HomeActivity
    private var result = 0

    @Before
    fun start() {
        state = Backend.start().state()
        TTAdSdk.setFill(true)
        resetSingleton(RewardSingleNewPresenter)
        ClickUtils.reset()
        val controller = build(HomeActivity::class.java).create()
        HomeRandomTxHelper.instance.registerPermissionLaunchers(controller.get(), null)
        activity = controller.start().resume().visible().get()
    }

    private fun open(json: String) {
        val bean = JsonUtils.fromJson(json, MainHeaderTaskBean::class.java)
        HomeRandomTxHelper.instance.showRandomTxDialog(activity, null, bean) { result = it }
        waitFor { dialogWith(R.id.openIv) != null }
        dialogWith(R.id.openIv)!!.findViewById<View>(R.id.openIv)!!.performClick()
    }

    /** Taps the ask popup's button reading [text]. */
    private fun tap(text: String) {
        waitFor { findText(text) != null }
        findText(text)!!.performClick()
    }

    private fun findText(text: String): View? = org.robolectric.shadows.ShadowDialog.getShownDialogs()
        .filter { it.isShowing }.firstNotNullOfOrNull { d ->
            val found = ArrayList<View>()
            d.window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
            found.firstOrNull { it is TextView && (it as TextView).text.toString() == text }
        }

    @Test
    fun theOpenButtonLeadsThroughTheAdAndTheCaptchaToTheWithdrawal() {
        state.accounts["zfb"] = "2088001"
        open("""{"money":"0.3","withdraw_id":"r1","type":"1","bind_zfb":true,"is_verify_captcha":true,"captcha_id":"cap1","verify_mode":"MODE_INTELLIGENT_NO_SENSE"}""")
        tap("看视频入账")
        watchRewardVideo()
        waitFor { result == 2 }
        assertEquals(listOf(30), state.withdrawals)
        assertTrue(state.randomTxDone.contains("r1"))
        assertTrue(findText("提现成功") != null)
    }

    @Test
    fun anUnboundAlipayIsBoundFirst() {
        open("""{"money":"0.5","withdraw_id":"r2","type":"1","bind_zfb":false}""")
        tap("看视频入账")
        watchRewardVideo()
        tap("去绑定")
        waitFor { result == 2 }
        assertTrue(state.accounts.containsKey("zfb"))
        assertTrue(ShadowToast.showedToast("绑定支付宝成功"))
        assertEquals(listOf(50), state.withdrawals)
    }

    @Test
    fun decliningTheBindEndsTheFlowUnfinished() {
        open("""{"money":"0.5","withdraw_id":"r3","type":"1","bind_zfb":false}""")
        tap("看视频入账")
        watchRewardVideo()
        tap("放弃")
        waitFor { result == 1 }
        assertNull(state.accounts["zfb"])
        assertTrue(state.withdrawals.isEmpty())
    }
}
