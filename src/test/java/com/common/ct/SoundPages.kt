package com.common.ct

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrolio.common_business.awaitServer
import org.junit.Assert.fail
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, the server's answers coming in meanwhile, until [done] (at most 5 s); with
 * [animated] the looper's clock goes on too, for animations.
 */
fun idleUntil(animated: Boolean = false, done: () -> Boolean) {
    repeat(250) {
        if (animated) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) else idle()
        awaitServer()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out")
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The row shown for the adapter's [position]. */
fun RecyclerView.row(position: Int): View {
    idle()
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps the view [id] in this one. */
fun View.tap(id: Int) {
    findViewById<View>(id)!!.performClick()
    idle()
}

/** The texts shown in the view, in order. */
fun View.texts(): List<String> = when {
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
