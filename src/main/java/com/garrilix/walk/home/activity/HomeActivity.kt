/*
 * The app's main screen. It builds one text tab in the bottom bar for each entry of tabs and shows
 * the matching fragment in home_container. selectTab creates a tab's fragment the first time it is
 * chosen and only hides or shows it after that, so each tab keeps its state across switches. A
 * HomeViewPageEvent from the EventBus can also switch tabs. The floating reward window is shown in
 * onResume, hidden in onPause and released in onDestroy.
 */
package com.garrilix.walk.home.activity

import com.garrilix.answer.fragment.UserWalletFragment
import com.garrilix.answer.mvvm.ui.fragment.AnswerHomeFragment
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.common.ct.ui.fragment.ToolSoundFragment
import com.common.ct.ui.fragment.ToolSoundTypeFragment
import com.garrilix.common.bean.walk.HomeViewPageEvent
import com.garrilix.jskc.ui.fragment.ToolMainFragment
import com.garrilix.walk.R
import com.garrilix.walk.home.fragment.AnswerPicGuessIdiomFragment
import com.garrilix.walk.home.fragment.HomeMeFragment
import com.garrilix.walk.home.fragment.NewHomeStepFragment
import com.garrilix.walk.home.presenter.RewardPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: the app's top-level fragments as tabs, switched from the bar at the bottom.
 */
class HomeActivity : AppCompatActivity() {

    /** Each tab's title and the fragment that it shows. */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.tab_home to { NewHomeStepFragment() },
        R.string.tab_tool to { ToolMainFragment() },
        R.string.tab_sound to { ToolSoundFragment() },
        R.string.tab_sound_type to { ToolSoundTypeFragment() },
        R.string.tab_pic_idiom to { AnswerPicGuessIdiomFragment() },
        R.string.tab_me to { HomeMeFragment() },
        R.string.tab_wallet to { UserWalletFragment() },
        R.string.tab_answer_home to { AnswerHomeFragment() },
        R.string.tab_task to { com.garrilix.cddn.ui.fragment.TaskFragment() },
    )

    /** The tab (by title) of each HomeViewPageEvent page that the screen has. */
    private val pageTabs = mapOf(HomeViewPageEvent.HOME_DT_PAGE to R.string.tab_pic_idiom,
        HomeViewPageEvent.HOME_CCY_PAGE to R.string.tab_answer_home)

    /**
     * -1 means no tab is shown yet. The first selectTab call therefore never returns early, and
     * its hide lookup for "tab_-1" finds nothing.
     */
    var currentTab = -1
        private set

    private lateinit var tabBar: LinearLayout

    /** The floating reward window over the page. */
    lateinit var rewardPresenter: RewardPresenter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        tabBar = findViewById(R.id.home_tabs)!!
        // Tab views are added in the same order as tabs, so child i of the bar is tab i. The
        // isSelected loop in selectTab depends on this.
        tabs.forEachIndexed { index, (title, _) ->
            val tab = layoutInflater.inflate(R.layout.item_home_tab, tabBar, false) as TextView
            tab.setText(title)
            tab.setOnClickListener { selectTab(index) }
            tabBar.addView(tab)
        }
        // The saved index is used after recreation. The fragment manager restores the added
        // fragments under their tags, so selectTab finds the saved one and shows it instead of
        // adding it again.
        selectTab(savedInstanceState?.getInt(KEY_TAB) ?: 0)
        EventBus.getDefault().register(this)
        // rewardPresenter is set here, before onResume first reads it.
        rewardPresenter = RewardPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // Once the page's window is up, so that the floating window can be added over it.
        window.decorView.post { if (!isFinishing) rewardPresenter.show() }
    }

    override fun onPause() {
        super.onPause()
        rewardPresenter.hide()
    }

    override fun onDestroy() {
        // The screen unregisters before it is destroyed, so that no further events reach it.
        EventBus.getDefault().unregister(this)
        rewardPresenter.onDestroy()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeViewPageEvent(event: HomeViewPageEvent) {
        // Pages without a tab here are ignored.
        val title = pageTabs[event.page] ?: return
        // For example, HOME_DT_PAGE maps to tab_pic_idiom, which is at index 4.
        selectTab(tabs.indexOfFirst { it.first == title })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, currentTab)
    }

    fun selectTab(index: Int) {
        // Selecting the tab that is already shown does nothing.
        if (index == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        // The tab shown so far is found by its tag and hidden.
        supportFragmentManager.findFragmentByTag(TAG_TAB + currentTab)?.let { transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag(TAG_TAB + index)
        if (shown == null) {
            // The tab's factory is called only on its first selection.
            transaction.add(R.id.home_container, tabs[index].second(), TAG_TAB + index)
        } else {
            transaction.show(shown)
        }
        // commitNow applies the change at once, so a later findFragmentByTag can find the fragment
        // just added.
        transaction.commitNow()
        currentTab = index
        // Only the chosen tab's view is marked selected.
        for (i in 0 until tabBar.childCount) tabBar.getChildAt(i).isSelected = i == index
    }

    companion object {
        private const val KEY_TAB = "tab"
        private const val TAG_TAB = "tab_"
    }
}
