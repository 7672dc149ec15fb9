/*
 * Reaches the wallpaper pager the way a user does. The path is HomeActivity, its 任务 tab, and the
 * wallpaper row. That row tap starts DispatchActivity, which finishes and starts
 * BaseReplaceFragmentActivity. The tests then check downloads and the report page. The file's own
 * waitFor lets server calls and main-looper tasks run between polls. page() re-reads the pager's
 * first item after idling, so each tap hits the current view.
 */
package com.garrilix.walk.home.fragment

import android.Manifest
import android.os.Looper
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.garrilix.answer.fragment.build
import com.garrilix.answer.fragment.closeAll
import com.garrilix.answer.fragment.launch
import com.garrilix.answer.fragment.tap
import com.garrilix.cddn.ui.fragment.TaskFragment
import com.garrilix.common.webview.JsBridge
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.DispatchActivity
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.activity.WebReportActivity
import com.ralrolio.common_business.awaitServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.webkit.WebView
import unnamed.SpHelper

/** The wallpaper pager, opened as the task list's "wallpaper" route opens it, and its report page. */
@RunWith(RobolectricTestRunner::class)
class WallpaperDetailFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Backend.
     */
    private val backend = Backend.start()
    private val application get() = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun close() = closeAll()

    /**
     * Up to 200 polls, each sleeping 10 ms, awaiting the server and idling the main looper, so
     * about 2 s plus that work before it fails.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            Thread.sleep(10)
            awaitServer()
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("timed out")
    }

    /** The daily tasks tab's wallpaper task, tapped as the user does. */
    private fun openPager(): FragmentActivity {
        val home = launch(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        val tabs = home.findViewById<LinearLayout>(R.id.home_tabs)!!
        // first throws if no tab reads 任务.
        tap((0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "任务" })
        val list = home.supportFragmentManager.fragments.first { it is TaskFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        var row: View? = null
        // The shared waitFor, named in full because this class's own waitFor would otherwise be
        // called; each poll scrolls to the last item so the wallpaper row gets laid out.
        com.ralrolio.common_business.waitFor {
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            row = (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.tv_title)?.text?.startsWith("精美壁纸") == true }
            row != null
        }
        tap(row!!)
        // The row tap starts DispatchActivity; once it finishes, the activity it started is built
        // and returned.
        val dispatch = build(DispatchActivity::class.java, application.nextStartedActivity).setup().get()
        waitFor { dispatch.isFinishing }
        return build(BaseReplaceFragmentActivity::class.java, application.nextStartedActivity).setup().get()
    }

    private fun page(activity: FragmentActivity): View {
        shadowOf(Looper.getMainLooper()).idle()
        // The pager's RecyclerView is the first child of flWallpaper.
        val list = activity.findViewById<View>(R.id.flWallpaper)!!.let { (it as android.view.ViewGroup).getChildAt(0) as RecyclerView }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun theServersWallpapersDownloadOnceAndShowWhole() {
        // Storage permissions are granted so the download can start.
        application.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val pager = openPager()
        val first = page(pager)
        first.findViewById<View>(R.id.llDownload)!!.performClick()
        // A second click while the first download runs toasts that it is still downloading.
        first.findViewById<View>(R.id.llDownload)!!.performClick()
        assertEquals("下载中，请稍后", ShadowToast.getTextOfLatestToast())
        waitFor { ShadowToast.getTextOfLatestToast() == "下载成功，请到相册内查看" }
        // The stored downloaded ids hold "1", the same id the report bridge later returns.
        assertEquals("1", SpHelper.getString("WALLPAPER_DOWNLOADED_IDS"))
        // After the download finishes, another click toasts that the image is already downloaded.
        page(pager).findViewById<View>(R.id.llDownload)!!.performClick()
        assertEquals("该图片已下载，请到相册内查看", ShadowToast.getTextOfLatestToast())

        page(pager).findViewById<View>(R.id.ivWallpaperDetail)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the image hides the translucent overlay.
        assertEquals(View.GONE, pager.findViewById<View>(R.id.flTranslucent)!!.visibility)
    }

    @Test
    fun reportOpensThePageWhichReadsTheIdGoesBackAndCloses() {
        page(openPager()).findViewById<View>(R.id.ivReport)!!.performClick()
        val intent = application.nextStartedActivity
        // The report page's url is the Backend's base url plus "report?from=wallpaper".
        assertEquals(backend.baseUrl() + "report?from=wallpaper", intent.getStringExtra("url"))
        val report = build(WebReportActivity::class.java, intent).setup().get()
        val web = report.findViewById<android.view.ViewGroup>(R.id.flWeb)!!.getChildAt(0) as WebView
        assertEquals(intent.getStringExtra("url"), shadowOf(web).lastLoadedUrl)
        // The page's JavaScript interface is registered under the name "android".
        val bridge = shadowOf(web).getJavascriptInterface("android") as JsBridge
        assertEquals("1", bridge.getId())
        // The page moves on within itself, as a sent report's page does.
        shadowOf(web).pushEntryToHistory(intent.getStringExtra("url"))
        // With two history entries, the back press goes back inside the page instead of finishing
        // the activity.
        shadowOf(web).pushEntryToHistory(backend.baseUrl() + "report/sent")
        report.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(report.isFinishing)
        // The bridge's close finishes the activity once the main looper runs.
        bridge.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(report.isFinishing)
    }
}
