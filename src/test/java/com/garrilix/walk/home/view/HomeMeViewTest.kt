package com.garrilix.walk.home.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.common.bean.walk.GoldUpdateEvent
import com.garrilix.common.bean.walk.SynWeChatEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.activity.UserSettingActivity
import com.garrilix.walk.home.activity.WeChatSignInActivity
import com.ralrolio.common_business.waitFor
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SpHelper

/**
 * Tests the HomeMeView page on HomeActivity's tab 5. It checks the page's empty state and reloads,
 * its list of rows, and the settings and WeChat sign-in pages it opens. rows() lays the list out
 * at an exact 480 by 4000 px, so every row is created. It then reads each row's tv_text or,
 * failing that, its name and gold. ClickUtils is reset around each test so click times do not
 * carry over.
 */
@RunWith(RobolectricTestRunner::class)
class HomeMeViewTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.start()
        ClickUtils.reset()
    }

    /** The click times are of this test's clock. */
    @After
    fun tearDown() {
        ClickUtils.reset()
        closeAll()
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The list's rows' texts, in order. */
    private fun rows(page: View): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Measured and laid out by hand so the rows exist even before a frame is drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            row.findViewById<TextView>(R.id.tv_text)?.text?.toString()
                ?: (row.findViewById<TextView>(R.id.tv_name)!!.text.toString() + " " + row.findViewById<TextView>(R.id.tv_gold)!!.text)
        }
    }

    @Test
    fun theMeTabLoadsItsListReloadsAndOpensSettingsAndSignIn() {
        // Logged out, the first load shows the empty view.
        backend.state().loggedIn = false
        val controller = build(HomeActivity::class.java).setup()
        val home = controller.get()
        home.selectTab(5)
        val page = home.findViewById<View>(R.id.games_center_view)!!
        val empty = page.findViewById<View>(R.id.empty_view)!!
        waitFor { empty.visibility == View.VISIBLE }

        // The empty view's tap reloads.
        backend.state().loggedIn = true
        backend.state().gold = 20
        empty.performClick()
        waitFor { rows(page).isNotEmpty() }
        assertEquals(View.GONE, empty.visibility)
        // The empty string is a row whose tv_text is blank.
        assertEquals(listOf("点击登录 金币：20", "天天领红包", "任务1", "任务2", "任务3", "", "用户协议", "隐私政策", "联系客服", "Walk"), rows(page))

        // A pull reloads; so does coming back after a WeChat sync.
        backend.state().gold = 30
        (home.supportFragmentManager.findFragmentByTag("tab_5") as com.garrilix.walk.home.fragment.HomeMeFragment).presenter!!.view.onRefresh()
        waitFor { rows(page).first() == "点击登录 金币：30" }
        backend.state().accounts["wx"] = "小明"
        EventBus.getDefault().post(SynWeChatEvent(true))
        // The WeChat sync event followed by pause and resume reloads the user row with the WeChat
        // name.
        controller.pause().resume()
        waitFor { rows(page).first() == "小明 金币：30" }

        // A gold event shows the gold stored.
        SpHelper.putString("KEY_USER_GOLD", "88.50")
        EventBus.getDefault().post(GoldUpdateEvent())
        waitFor { rows(page).first() == "小明 金币：88.5" }

        // The settings entry shows the features that the page does not keep.
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)!!
        list.getChildAt(0).findViewById<View>(R.id.tv_setting)!!.performClick()
        val settings = shadowOf(home).nextStartedActivity
        assertEquals(UserSettingActivity::class.java.name, settings.component!!.className)
        val screen = build(UserSettingActivity::class.java, settings).setup().get()
        val shown = screen.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as android.view.ViewGroup
        // The settings screen shows a single entry, 我的钱包.
        assertEquals(listOf("我的钱包"), (0 until shown.childCount).map { (shown.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun theUserRowOfAUserNotSignedInOpensWeChatSignIn() {
        // Opened without changing the logged-in state of the freshly started Backend.
        val home = build(HomeActivity::class.java).setup().get()
        home.selectTab(5)
        val page = home.findViewById<View>(R.id.games_center_view)!!
        waitFor { rows(page).isNotEmpty() }
        // Tapping the user row starts WeChatSignInActivity.
        page.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0).performClick()
        assertEquals(WeChatSignInActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
