/*
 * Opens the RTA withdrawal dialogs over HomeActivity and checks amounts and payments against
 * Backend's state. start resets the server state, the ad SDK fill, the reward presenter singleton,
 * AdSwitchConfig and ClickUtils before anything launches. The tests seed state before first
 * touching activity, so the app's start loads its config from that state. shown waits for the
 * dialog holding a view id, then idles the main looper once more so the dialog's binding has run
 * before it is read.
 */
package com.garrilix.walk.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.Backend
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import backend.State
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AdSwitchConfig

/** The RTA withdrawals, opened the way the home page opens them. */
@RunWith(RobolectricTestRunner::class)
class HomeWithdrawDialogsTest {
    private lateinit var state: State
    /** Opened at first use, over the state the test has set. */
    private val activity by lazy { launch(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)) }

    @Before
    fun start() {
        state = Backend.start().state()
        TTAdSdk.setFill(true)
        resetSingleton(RewardSingleNewPresenter)
        // A new AdSwitchConfig drops values an earlier test loaded, so the waits on it see only
        // this test's config.
        AdSwitchConfig.config = AdSwitchConfig()
        ClickUtils.reset()
    }

    @After
    fun close() = closeAll()

    /** The dialog holding [id], once its binding has run. */
    private fun shown(id: Int): Dialog {
        waitFor { dialogWith(id) != null }
        shadowOf(Looper.getMainLooper()).idle()
        return dialogWith(id)!!
    }

    @Test
    fun targetWithdrawShowsTheServersRtaMoneyWhichABoundUserClaimsWithoutBinding() {
        // 150 cents becomes rta_money 1.5f and the text 1.50元.
        state.rtaCents = 150
        val account = "2088970716095"
        state.accounts["zfb"] = account
        // The app's start loads its config: the RTA money, and no Alipay bind asked of a bound user.
        activity.run { waitFor { AdSwitchConfig.config.rta_money == 1.5f } }
        var paid: String? = null
        TargetWithdrawDialog.show(activity, { paid = it }, {})
        val dialog = shown(R.id.btn_withdraw)
        assertEquals("1.50元", dialog.findViewById<TextView>(R.id.tv_money)!!.text.toString())
        dialog.findViewById<View>(R.id.btn_withdraw)!!.performClick()
        // The success callback receives the amount as a two-decimal string.
        waitFor { paid == "1.50" }
        assertEquals(account, state.accounts["zfb"])
        assertTrue(state.rtaDone && AdSwitchConfig.config.isRta_is_tx)
        assertEquals("支付宝成功打款1.50元", ShadowToast.getTextOfLatestToast())
        waitFor { !dialog.isShowing }

        // Opened again, it waits for its own tap: the first one's payment is no answer to it.
        paid = null
        TargetWithdrawDialog.show(activity, { paid = it }, {})
        assertTrue(shown(R.id.btn_withdraw).isShowing)
        assertNull(paid)
    }

    @Test
    fun theHeadersAlipaySlotPlaysTheVideoTheServerAsksForThenWithdraws() {
        state.accounts["zfb"] = "2088001"
        state.homeSlotVideo = true
        // homeSlots lists zfblxj so the left-top header slot shows, and homeSlotVideo makes the
        // server ask for a video before paying.
        state.homeSlots = mutableListOf("zfblxj")
        waitFor { activity.findViewById<View>(R.id.task_lay_left_top)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.task_lay_left_top)!!.performClick()
        val dialog = shown(R.id.btn_action)
        assertEquals("开心收下", dialog.findViewById<TextView>(R.id.tv_action)!!.text.toString())

        dialog.findViewById<View>(R.id.btn_action)!!.performClick()
        // rtaDone is still false after the tap and true only after the video, so the payment
        // follows the video.
        assertTrue(!state.rtaDone)
        watchRewardVideo()
        waitFor { dialogWith(R.id.moneyTv) != null }
        assertEquals("+1.00", dialogWith(R.id.moneyTv)!!.findViewById<TextView>(R.id.moneyTv)!!.text.toString())
        assertTrue(state.rtaDone)
    }
}
