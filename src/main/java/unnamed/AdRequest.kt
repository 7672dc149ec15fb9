package unnamed

import android.app.Activity

/**
 * A reward ad to show: its [type] and the [position] it is shown for, which the reward's
 * BindResultEvent carries back (see AdCallback).
 */
class AdRequest(val activity: Activity, val type: Int) {
    var position = 0
        private set
    var rewardListener: (() -> Unit)? = null
        private set

    fun setAdPosition(position: Int, pid: String, did: String) {
        this.position = position
    }

    fun setListener(listener: (() -> Unit)?) {
        rewardListener = listener
    }

    fun build() = AdConfig(position = position.toString())

    /** Told of the ad's events by the answering page's caller. */
    var callback: HomeTaskCallback? = null
}
