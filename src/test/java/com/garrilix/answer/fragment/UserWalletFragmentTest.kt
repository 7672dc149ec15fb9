/*
 * Drives the classic wallet through HomeActivity's wallet tab against a fake backend whose state
 * each test seeds before opening the page and reads back afterwards. openWallet finds the wallet
 * tab by its label, taps it and waits for the balance to be filled. amount and statusText then
 * reach into the amount grid and into the dialog that holds the submit button. The tests cover the
 * default first amount, a short balance, the daily limit, binding WeChat on the way, the captcha
 * for a larger amount and the speed section that shows after a refresh.
 */
package com.garrilix.answer.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.garrilix.answer.R
import com.garrilix.walk.home.activity.HomeActivity
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.common.withdraw.answerWeChatAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The classic wallet (UserWalletView), opened as HomeActivity's wallet tab. */
@RunWith(RobolectricTestRunner::class)
class UserWalletFragmentTest {
    /**
     * Money is kept in hundredths: 100 here is shown as "1" in the balance, and the first amount
     * takes 30 of it.
     */
    private val state = Backend.start().state().apply { money = 100 }

    @After
    fun close() = closeAll()

    private fun openWallet(): HomeActivity {
        val home = launch(HomeActivity::class.java, Intent())
        val tabs = home.view<android.view.ViewGroup>(com.garrilix.walk.R.id.home_tabs)
        // single throws unless exactly one tab child carries the wallet label, so a missing or
        // duplicated tab fails here.
        tap((0 until tabs.childCount).map(tabs::getChildAt).single { (it as TextView).text == home.getString(com.garrilix.walk.R.string.tab_wallet) })
        // The balance text stays empty until the wallet's data arrives, so a non-empty text marks
        // the page as loaded.
        waitFor { home.view<TextView>(R.id.goldTv).text.isNotEmpty() }
        return home
    }

    private fun HomeActivity.amount(position: Int): TextView {
        val grid = view<RecyclerView>(R.id.gridView)
        // A view holder exists only once the grid has laid out that position, so the wait comes
        // before the lookup that asserts it.
        waitFor { grid.findViewHolderForAdapterPosition(position) != null }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.goldTv)!!
    }

    /**
     * Reads the message of the latest dialog that holds a submit button; it throws if no such
     * dialog is showing.
     */
    private fun statusText() = dialogWith(R.id.submitBtnTv)!!.findViewById<TextView>(R.id.contentTv)!!.text.toString()

    @Test
    fun theAmountsLoadWithTheFirstSelectedAndItIsWithdrawnInTwoSteps() {
        state.accounts["wx"] = "wx_1"
        val wallet = openWallet()
        assertEquals("1", wallet.view<TextView>(R.id.goldTv).text.toString())
        assertTrue(wallet.amount(0).isSelected)
        tap(wallet.view(R.id.normalTxTv))
        // With money at 100 and the first amount of 30 selected, the backend records one
        // withdrawal of 30 and the status dialog opens.
        waitFor { state.withdrawals == listOf(30) && dialogWith(R.id.submitBtnTv) != null }
        assertEquals("提款申请提交成功\n请稍后查看你的微信余额", statusText())
    }

    @Test
    fun aBalanceBelowTheAmountShowsItsDialog() {
        // A balance of 10 is below the first amount of 30, so nothing is withdrawn and the dialog
        // reports the shortfall without a wait.
        state.money = 10
        state.accounts["wx"] = "wx_1"
        val wallet = openWallet()
        tap(wallet.view(R.id.normalTxTv))
        assertEquals("账户余额不足", statusText())
    }

    @Test
    fun aFourthWithdrawalOfTheDayShowsTheLimit() {
        state.accounts["wx"] = "wx_1"
        // Three withdrawals already made today fill the limit, so the fourth is refused with the
        // limit message.
        state.withdrawals.addAll(listOf(30, 30, 30))
        val wallet = openWallet()
        tap(wallet.view(R.id.normalTxTv))
        waitFor { dialogWith(R.id.submitBtnTv) != null }
        assertEquals("今日提现次数超过限制！请明日再来", statusText())
    }

    @Test
    fun anUnboundWeChatIsBoundFromItsDialogAndTheWithdrawalGoesOn() {
        // No WeChat account is seeded, so the withdrawal stops at a dialog whose button starts
        // WeChat authorization; answering it with code c2 binds the account as wx_c2, and the
        // pending 30 is then withdrawn.
        val wallet = openWallet()
        tap(wallet.view(R.id.normalTxTv))
        tap(dialogWith(R.id.submitBtnTv)!!.findViewById(R.id.submitBtnTv)!!)
        answerWeChatAuth(wallet, "c2", "${com.garrilix.common.event.AdPositionConst.WX_BIND}")
        waitFor { state.withdrawals == listOf(30) }
        assertEquals("wx_c2", state.accounts["wx"])
    }

    @Test
    fun aBigAmountExplainsThenRunsTheCaptchaBeforeItIsPaid() {
        state.accounts["wx"] = "wx_1"
        val wallet = openWallet()
        // The second amount is 100; it first shows an explaining dialog with a verify button, and
        // it is paid only after the captcha leaves one token.
        tap(wallet.amount(1))
        waitFor { wallet.amount(1).isSelected }
        tap(wallet.view(R.id.normalTxTv))
        waitFor { dialogWith(R.id.verify_btn) != null }
        tap(dialogWith(R.id.verify_btn)!!.findViewById<View>(R.id.verify_btn)!!)
        waitFor { state.withdrawals == listOf(100) }
        assertEquals(1, state.captchaTokens.size)
    }

    @Test
    fun theSpeedAmountShowsOnceOfferedAndItsPendingRowLeavesTheNormalAmount() {
        state.accounts["wx"] = "wx_1"
        // The speed section starts hidden because the backend does not offer it yet.
        state.walletSpeed = false
        val wallet = openWallet()
        val section = wallet.view<View>(R.id.speedTxLay)
        assertEquals(View.GONE, section.visibility)
        // Changing walletSpeed only changes what the backend answers. The page sees it on a
        // refresh, fired here by reading the private mListener of the nearest SwipeRefreshLayout
        // ancestor through reflection and calling onRefresh, as a pull would.
        state.walletSpeed = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(generateSequence(section.parent) { it.parent }.first { it is SwipeRefreshLayout }) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val speed = wallet.view<RecyclerView>(R.id.recyclerView)
        waitFor { speed.adapter != null }
        assertEquals(View.VISIBLE, section.visibility)

        // A pending speed row asks for its task; the normal withdrawal then pays the grid's amount.
        waitFor { speed.findViewHolderForAdapterPosition(0) != null }
        tap(speed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.txTargetTv)!!)
        assertEquals("请先完成任务", statusText())
        tap(wallet.view(R.id.normalTxTv))
        // The recorded list holding only 30 shows that the tapped speed row paid nothing.
        waitFor { state.withdrawals == listOf(30) }
    }
}
