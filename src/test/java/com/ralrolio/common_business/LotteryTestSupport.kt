package com.ralrolio.common_business

import android.app.Dialog
import android.os.Looper
import android.view.View
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zzxy.httplibrary.HttpManager
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Lets time pass on the main thread until [done]. The server answers on its own threads: while a
 * call to it is on its way, the clock waits for its reply, however slow the machine, and [done]
 * reads the server's state only between its calls.
 */
fun waitFor(done: () -> Boolean) {
    repeat(300) {
        awaitServer()
        if (done()) return
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    throw AssertionError("timed out")
}

/** Waits until no call to the server is on its way: the replies are then queued on the main looper. */
fun awaitServer() {
    @Suppress("UNCHECKED_CAST")
    val retrofits = HttpManager::class.java.getDeclaredField("retrofits").apply { isAccessible = true }
        .get(HttpManager.getInstance()) as Map<String, retrofit2.Retrofit>
    val dispatchers = synchronized(HttpManager.getInstance()) { retrofits.values.map { (it.callFactory() as OkHttpClient).dispatcher() } }
    repeat(30_000) {
        if (dispatchers.all { it.runningCallsCount() + it.queuedCallsCount() == 0 }) return
        Thread.sleep(2)
    }
    throw AssertionError("the server did not answer")
}

/** The dialog shown last that holds a view with [id]. */
fun dialogWith(id: Int): Dialog? =
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

/** Plays the reward video that is showing to its end and closes it. */
fun watchRewardVideo() {
    waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.findViewWithTag<View>("csj_reward_close") != null }
    val player = ShadowDialog.getLatestDialog()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTRewardVideoAd.PLAY_MS))
    player.window!!.decorView.findViewWithTag<View>("csj_reward_close").performClick()
}
