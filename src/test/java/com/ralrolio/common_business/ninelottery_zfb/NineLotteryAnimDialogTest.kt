package com.ralrolio.common_business.ninelottery_zfb

import android.widget.GridView
import android.widget.TextView
import backend.Backend
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.bean.ZfbLotteryData
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.home.activity.HomeActivity
import com.lxj.xpopup.XPopup
import com.ralrolio.common_business.R
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.ninelottery_zfb.dialog.NineLotteryAnimDialog
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NineLotteryAnimDialogTest {
    @After
    fun close() = closeAll()

    @Test
    fun spinsToTheDrawnCellAddsDrawsThroughTheAdAndWithdrawsToAlipay() {
        val backend = Backend.start()
        resetSingleton(RewardSingleNewPresenter)
        ClickUtils.reset()
        val state = backend.state()
        state.zfbDraws = 1
        state.zfbNext.add(3)
        state.accounts["zfb"] = "2088001"
        // As the home page opens it.
        val activity = build(HomeActivity::class.java).setup().get()
        val dialog = NineLotteryAnimDialog(activity)
        XPopup.Builder(activity).asCustom(dialog)
        dialog.show()
        val grid = dialog.findViewById<GridView>(R.id.zfb_lottery_grid)!!
        val times = dialog.findViewById<TextView>(R.id.zfb_residue_times)!!
        waitFor { grid.adapter.count == 9 && times.text.startsWith("剩余1次") }
        assertEquals("0.5元", (grid.adapter.getItem(2) as ZfbLotteryData).title)

        dialog.findViewById<android.view.View>(R.id.zfb_start_iv)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "恭喜抽中0.5元" }
        // Two laps at least, then the cell drawn (the third, top right) is lit.
        assertTrue((grid.adapter.getItem(2) as ZfbLotteryData).select)
        waitFor { times.text.toString() == "剩余0次，已抽得0.5元，提现到支付宝" }
        assertEquals(50, state.money)

        // With no draws left the start button plays the video that adds three.
        dialog.findViewById<android.view.View>(R.id.zfb_start_iv)!!.performClick()
        watchRewardVideo()
        waitFor { times.text.startsWith("剩余3次") }

        dialog.findViewById<android.view.View>(R.id.zfb_select_ll)!!.performClick()
        waitFor { dialogWith(R.id.tv_amount) != null }
        assertEquals("+0.5", dialogWith(R.id.tv_amount)!!.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
        assertEquals(listOf(50), state.withdrawals)
    }
}
