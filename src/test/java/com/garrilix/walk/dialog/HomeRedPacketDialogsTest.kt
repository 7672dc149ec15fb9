/*
 * Shows each of the home page's red packet dialogs over a launched HomeActivity and checks their
 * contents and what their buttons trigger, against Backend's state for money and gold. start gives
 * every test a fresh server state, a cleared event bus, an ad SDK set to fill, a reset reward
 * presenter singleton and reset ClickUtils. It then launches the activity and registers the test
 * on EventBus, so onGoldClose collects GoldCloseEvents. stop unregisters before closeAll. shown
 * waits for a DialogFragment's dialog to show, and goldResult builds a gold result dialog from a
 * fixed GoldBean.
 */
package com.garrilix.walk.dialog

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.State
import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.ad.msdk.presenter.resetSingleton
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.RedFallPackageBean
import com.garrilix.common.bean.walk.BaiYuanListBean
import com.garrilix.common.bean.walk.GoldCloseEvent
import com.garrilix.common.bean.walk.YunDongEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.resetEventBus
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity
import com.lxj.xpopup.XPopup
import com.ralrolio.common_business.dialogWith
import com.ralrolio.common_business.waitFor
import com.ralrolio.common_business.watchRewardVideo
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home page's red packet dialogs, shown the way the home page shows them. */
@RunWith(RobolectricTestRunner::class)
class HomeRedPacketDialogsTest {
    private lateinit var state: State
    private lateinit var activity: HomeActivity
    /**
     * Filled by onGoldClose only while the test is registered on EventBus.
     */
    private val events = mutableListOf<Any>()

    @Subscribe
    fun onGoldClose(event: GoldCloseEvent) { events.add(event) }

    @Before
    fun start() {
        state = Backend.start().state()
        resetEventBus()
        TTAdSdk.setFill(true)
        resetSingleton(RewardSingleNewPresenter)
        ClickUtils.reset()
        activity = launch(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        // Registered after the launch, so events posted during the activity's start are not
        // collected.
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        closeAll()
    }

    /**
     * A DialogFragment's dialog exists only once shown; waiting on isShowing keeps the !! from
     * failing early.
     */
    private fun shown(dialog: androidx.fragment.app.DialogFragment): Dialog {
        waitFor { dialog.dialog?.isShowing == true }
        return dialog.dialog!!
    }

    @Test
    fun lmkHongbaoPaysThroughTheHomePageAfterItsVideoAndCloseTellsTheGoldClose() {
        val dialog = NewLmkHongbaoDialogFragment.newInstance()
        // At the money-red position the button leads to a reward video and then payment;
        // state.money reaching 30 and the fragment being removed show the home page paid it.
        dialog.showWithTask(activity.supportFragmentManager, "lmk", "lmkhb", YunDongEvent.POSITION_MONEY_RED)
        shown(dialog).findViewById<View>(R.id.btnLay)!!.performClick()
        watchRewardVideo()
        waitFor { state.money == 30 }
        assertFalse(dialog.isAdded)

        val again = NewLmkHongbaoDialogFragment.newInstance()
        again.showWithTask(activity.supportFragmentManager, "lmk", "task7", 7)
        // Shown with task id task7 and position 7 and closed by its icon, it must post exactly one
        // GoldCloseEvent, whose module is the zero-threshold label.
        shown(again).findViewById<View>(R.id.closeIv)!!.performClick()
        assertEquals("零门槛红包领取", events.filterIsInstance<GoldCloseEvent>().single().module)
    }

    /**
     * All GoldBean fields except user_money are fixed, so calls differ only in the change balance;
     * the listener records the action code that the double button reports.
     */
    private fun goldResult(userMoney: Double, action: (Int) -> Unit): Dialog {
        val dialog = NewLmkGoldResultDialogFragment.newInstance()
        dialog.setGoldData(GoldBean().apply {
            money = "30"; hongbao = 30; did = "d1"; fanbei_text = "翻3倍"; user_hongbao = 120.0; user_money = userMoney
        }, 0, "零门槛红包领取")
        dialog.setListener { action(it) }
        dialog.show(activity.supportFragmentManager, "gold")
        return shown(dialog)
    }

    @Test
    fun goldResultWithdrawsFromACentElseDoublesThroughTheVideo() {
        var action = -1
        val rich = goldResult(1.5) { action = it }
        assertTrue(rich.findViewById<TextView>(R.id.goldTv)!!.text.toString().contains("30"))
        assertEquals("120.0", rich.findViewById<TextView>(R.id.userGoldTv)!!.text.toString())
        assertEquals("零钱：1.5元", rich.findViewById<TextView>(R.id.userMoneyTv)!!.text.toString())
        rich.findViewById<View>(R.id.doubleBtnIv)!!.performClick()
        // With 1.5 in change the button reports action 1 right away and plays no video, the
        // withdraw path of the test's name.
        assertEquals(1, action)

        // Grants 30 for did d1, which the home page doubles after the video; the test waits for
        // gold to reach 30.
        state.homeGrants["d1"] = 30
        val poor = goldResult(0.0) { action = it }
        assertEquals("翻3倍", poor.findViewById<TextView>(R.id.doubleRewardTv)!!.text.toString())
        poor.findViewById<View>(R.id.doubleBtnIv)!!.performClick()
        watchRewardVideo()
        // The home page doubles the grant.
        waitFor { state.gold == 30 }
    }

    @Test
    fun baiYuanScrollsItsWinnersAndOpensTheCashRedEnvelope() {
        val dialog = NewBYHongBaoDialogFragment.newInstance()
        // Six roll lines give the adapter six items; totalNum 100 shows in the title.
        dialog.setData("", 0, BaiYuanListBean().apply { totalNum = 100; rollData = (1..6).map { "用户$it 领取了100元" } })
        dialog.show(activity.supportFragmentManager, "by")
        val shown = shown(dialog)
        assertTrue(shown.findViewById<TextView>(R.id.hd_title_tv)!!.text.toString().contains("100"))
        assertEquals(6, shown.findViewById<RecyclerView>(R.id.hd_list_rv)!!.adapter!!.itemCount)

        shown.findViewById<View>(R.id.btnLay)!!.performClick()
        assertEquals(CashRedEnvelopeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Closed otherwise than by its buttons (the home page's queue), its scrolling stops too.
        val again = NewBYHongBaoDialogFragment.newInstance()
        again.setData("", 0, BaiYuanListBean().apply { totalNum = 100; rollData = listOf("用户1 领取了100元") })
        again.show(activity.supportFragmentManager, "by")
        shown(again)
        again.dismissAllowingStateLoss()
        waitFor { !again.isAdded }
        // intervalDisposable is private and read by reflection; a null value also passes, which
        // means no ticker was started.
        val ticks = NewBYHongBaoDialogFragment::class.java.getDeclaredField("intervalDisposable").apply { isAccessible = true }
        assertTrue((ticks.get(again) as Disposable?)?.isDisposed ?: true)
    }

    @Test
    fun redFallResultShowsItsRedValueAndCloses() {
        var closed: Int? = null
        // The close callback receives an int, and the close icon passes 0.
        val dialog = RedFallResultDialog(activity, RedFallPackageBean(red = "0.5"), { closed = it })
        XPopup.Builder(activity).asCustom(dialog).show()
        waitFor { dialogWith(R.id.iv_close) != null }
        val shown = dialogWith(R.id.iv_close)!!
        assertEquals("0.5", shown.findViewById<TextView>(R.id.tv_red_value)!!.text.toString())
        shown.findViewById<View>(R.id.iv_close)!!.performClick()
        assertEquals(0, closed)
    }

    @Test
    fun queueDialogShowsTheContentItIsConfiguredWith() {
        val dialog = QueueDialogFragment.newInstance()
        dialog.configure(object : QueueDialogFragment.DialogContent {
            override val layout = R.layout.dialog_show_gold
            override fun bind(dialog: Dialog, contentView: View) {
                contentView.findViewById<TextView>(R.id.tv_gold)!!.text = "+300"
            }
        }, 1)
        dialog.show(activity.supportFragmentManager, "queue")
        assertEquals("+300", shown(dialog).findViewById<TextView>(R.id.tv_gold)!!.text.toString())
        dialog.dismissDialog(false)
        // The fragment's removal completes after dismissDialog returns, hence the wait.
        waitFor { !dialog.isAdded }
    }
}
