package com.garrilix.walk.home.presenter

import androidx.fragment.app.FragmentActivity
import com.garrilix.common.bean.qcjb.DailyTaskResultBean
import com.garrilix.common.bean.walk.DpRewardData
import com.garrilix.common.bean.walk.GoldUpdateEvent
import com.garrilix.common.event.AdPositionConst
import com.garrilix.common.event.BindResultEvent
import com.garrilix.common.network.MeApiService
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.RequestParams
import com.garrilix.walk.home.view.DpRewardView
import com.zzxy.httplibrary.HttpManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.RequestCallback
import unnamed.RewardClickListener
import unnamed.SpHelper

/**
 * Drives the floating reward window over [activity]: asks whether today's rewards are done, grants a
 * reward when the full ring is tapped (then its dialog), and the double of it when the dialog's
 * reward ad has paid.
 */
class RewardPresenter(private val activity: FragmentActivity) : RewardClickListener {
    private val network = NetworkHelper.from(this)
    private val api get() = HttpManager.getInstance().create(MeApiService::class.java)
    private fun headers() = RequestParams.buildHeaders(true, false)
    private fun form() = RequestParams.commonParams()

    val view = DpRewardView(activity, this)
    private var created = false

    /** Shows the window (made the first time, with today's state asked for); called when the page shows. */
    fun show() {
        if (!created) {
            created = true
            view.createView(null)
            view.setRewardCallback(this)
            EventBus.getDefault().register(this)
            view.showView(activity)
            network.send(api.getDpRewardInfo(headers(), form()), Any::class.java,
                RequestCallback({}, { view.onFetchFail(it.errMsg) }))
        } else {
            view.showView(activity)
        }
    }

    fun hide() = view.hideView()

    fun onDestroy() {
        EventBus.getDefault().unregister(this)
        view.onDestroy()
    }

    override fun onRewardClick() {
        network.send(api.receiveDpReward(headers(), form()), DpRewardData::class.java, RequestCallback({ data ->
            view.onFetchSuccess(data, "")
            data?.let { view.showRewardDialog(it.redAmount) }
        }, { view.onFetchFail(it.errMsg) }))
    }

    override fun onDialogClosed() {}

    /** The daily withdraw task that the rewards count towards. */
    fun refreshData() {
        network.send(api.getDpRewardTask(headers(), form()), DailyTaskResultBean.Result::class.java,
            RequestCallback({ view.onDailyTaskUpdate(it ?: return@RequestCallback) }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRewardAdPaid(event: BindResultEvent) {
        if (event.code != AdPositionConst.DOUBLE_REWARD_VIDEO) return
        network.send(api.doubleDpReward(headers(), form()), Map::class.java, RequestCallback({ result ->
            SpHelper.putString("KEY_USER_GOLD", result?.get("total")?.toString())
            EventBus.getDefault().post(GoldUpdateEvent())
        }))
    }
}
