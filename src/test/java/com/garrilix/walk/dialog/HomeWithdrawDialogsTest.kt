package com.garrilix.walk.dialog

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.Backend
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import backend.State
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AdSwitchConfig

/** J30: the RTA withdrawals, opened the way the home page opens them. */
@RunWith(RobolectricTestRunner::class)
class HomeWithdrawDialogsTest {
    @After
    fun close() = closeAll()

    private lateinit var state: State
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        state = Backend.start().state()
        TTAdSdk.setFill(true)
        resetSingleton(RewardSingleNewPresenter)
        activity = build(HomeActivity::class.java).setup().get()
        AdSwitchConfig.config.rta_money = 1f
        ClickUtils.reset()
    }

    /** The dialog holding [id], once its binding has run. */
    private fun shown(id: Int): Dialog {
        waitFor { dialogWith(id) != null }
        shadowOf(Looper.getMainLooper()).idle()
        return dialogWith(id)!!
    }

    @Test
    fun targetWithdrawBindsAlipayWhereAskedThenClaimsTheRtaMoney() {
        AdSwitchConfig.config.is_show_zfb_sign_in = true
        var paid: String? = null
        TargetWithdrawDialog.show(activity, { paid = it }, {})
        val dialog = shown(R.id.btn_withdraw)
        assertEquals("1.00元", dialog.findViewById<TextView>(R.id.tv_money)!!.text.toString())

        dialog.findViewById<View>(R.id.btn_withdraw)!!.performClick()
        waitFor { paid != null }
        assertTrue(state.accounts.containsKey("zfb"))
        assertFalse(AdSwitchConfig.config.is_show_zfb_sign_in)
        assertEquals("1.00", paid)
        assertTrue(state.rtaDone && AdSwitchConfig.config.isRta_is_tx)
        assertEquals("支付宝成功打款1.00元", ShadowToast.getTextOfLatestToast())
        waitFor { !dialog.isShowing }
    }

    @Test
    fun homeRtaWithdrawPlaysTheRequiredVideoThenWithdraws() {
        AdSwitchConfig.config.is_show_zfb_sign_in = false
        state.accounts["zfb"] = "2088001"
        var paid: String? = null
        HomeRtaWithdrawDialog.show2(activity, true, { paid = it }, {})
        val dialog = shown(R.id.btn_action)
        assertEquals("开心收下", dialog.findViewById<TextView>(R.id.tv_action)!!.text.toString())

        dialog.findViewById<View>(R.id.btn_action)!!.performClick()
        assertTrue(paid == null && !state.rtaDone)
        watchRewardVideo()
        waitFor { paid != null }
        assertEquals("1.00", paid)
        assertTrue(state.rtaDone)
    }
}
