package unnamed

import com.garrilix.common.bean.GoldBean

/** A reward ad's outcome: the gold it gave, or its events by name ("onSkippedVideo", ...). */
interface HomeTaskCallback {
    fun onReward(bean: GoldBean?, type: String?)
    fun onAdEvent(event: String?)
}
