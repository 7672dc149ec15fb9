package unnamed

import android.os.SystemClock
import android.view.View

/** Runs [action] on a click, at most once per [interval] ms. */
fun View.onClick(interval: Long = 500L, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= interval) {
            last = now
            action(it)
        }
    }
}
