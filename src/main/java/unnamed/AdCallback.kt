package unnamed

import com.garrilix.ad.msdk.presenter.RewardSingleNewPresenter
import com.garrilix.common.event.BindResultEvent
import org.greenrobot.eventbus.EventBus

/** On the reward of [request]'s ad: its listener, then a BindResultEvent with its type and position. */
class AdCallback(private val request: AdRequest) : RewardSingleNewPresenter.RewardCallback {
    override fun success() {
        request.rewardListener?.invoke()
        EventBus.getDefault().post(BindResultEvent(request.type, request.position))
    }
}
