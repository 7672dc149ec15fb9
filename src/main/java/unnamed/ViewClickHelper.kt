package unnamed

import android.view.View

/** Click listeners for the app's views. */
object ViewClickHelper {
    @JvmStatic
    fun click(view: View, onClick: (View) -> Unit) {
        view.setOnClickListener { onClick(it) }
    }
}
