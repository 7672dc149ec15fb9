package unnamed

import android.view.View
import com.garrilix.common.utils.ClickUtils

/** A click listener that lets a click through once an interval (ClickUtils). */
fun View.setOnSafeClickListener(onClick: (View) -> Unit) {
    setOnClickListener { if (ClickUtils.isValidClick()) onClick(it) }
}
