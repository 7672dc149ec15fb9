package com.ralrolio.common_business

import android.app.Dialog
import android.os.Looper
import android.view.View
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Lets time pass on the main thread until [done], while the server answers on its own threads. */
fun waitFor(done: () -> Boolean) {
    repeat(300) {
        if (done()) return
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    throw AssertionError("timed out")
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
