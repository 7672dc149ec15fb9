package com.garrilix.walk.home.presenter

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.bean.walk.HomeBannerInfo
import com.garrilix.common.bean.walk.HomeMeCompany
import com.garrilix.common.bean.walk.HomeMeDivider
import com.garrilix.common.bean.walk.HomeMeFeatures
import com.garrilix.common.bean.walk.HomeMeUserInfo
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.network.MeApiService
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.network.RequestParams
import com.garrilix.walk.home.activity.WeChatSignInActivity
import com.garrilix.walk.home.view.HomeMeView
import com.zzxy.httplibrary.HttpManager
import unnamed.RequestCallback
import unnamed.SpHelper
import unnamed.UserInfoCallback

/**
 * The Me page's presenter: builds its view (HomeMeView) and loads its list from the server: the user,
 * the banner, the tasks, the features and the company line.
 */
class HomePresenter(private val activity: FragmentActivity) : UserInfoCallback {
    private val network = NetworkHelper.from(this)

    val view = HomeMeView(activity, this, this).apply { initView(null) }

    /** The server's Me page. */
    private class MePage(val user: HomeMeUserInfo.DataBean?, val banner: HomeBannerInfo?, val tasks: HomeTask.DataBean?,
                         val features: HomeMeFeatures.DataBean?, val company: HomeMeCompany?)

    /** Nothing is kept between loads: a refresh is the reload of the first page. */
    fun refresh() {}

    fun loadData(page: Int) {
        val api = HttpManager.getInstance().create(MeApiService::class.java)
        val form = RequestParams.commonParams().apply { put("page", page.toString()) }
        network.send(api.getMePage(RequestParams.buildHeaders(true, false), form), MePage::class.java, RequestCallback({ page ->
            val items = ArrayList<Any>()
            page?.user?.let {
                SpHelper.putString("KEY_USER_GOLD", it.gold)
                items.add(HomeMeUserInfo(it))
            }
            page?.banner?.let { items.add(it) }
            page?.tasks?.list?.let { items.addAll(it) }
            items.add(HomeMeDivider())
            page?.features?.list?.let { items.addAll(it) }
            page?.company?.let { items.add(it) }
            view.showData(items)
        }, { view.showError(it.errMsg) }))
    }

    /** A user not signed in signs in with WeChat. */
    override fun onUserInfoClick(info: HomeMeUserInfo.DataBean) {
        if (!info.isLogin) activity.startActivity(Intent(activity, WeChatSignInActivity::class.java))
    }

    override fun onSettingClick() = view.openSettings()
}
