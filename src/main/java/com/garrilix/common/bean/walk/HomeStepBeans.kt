package com.garrilix.common.bean.walk

// The home page's beans and events (NewHomeStepFragment, HomeStepPresenter, NewHomeStepView and
// their binders).

/** The header's task slots, when the page's answer carries them. */
class MainHeaderTaskBeanList(val data: List<MainHeaderTaskBean>?)

/** The money withdrawal offered on the home page: its pay type (0 WeChat, 1 Alipay), binds and checks. */
class HomeWithdrawMoneyInfo {
    var money: Double = 0.0
    var txType = 0
    var isBind_wx = false
    var isBind_ali = false
    var isIs_verify_captcha = false
    var isIs_verify_phone = false
    var captcha_id: String? = null
    var verify_mode: String? = null
}

class FlowRewardBean(val gold: String = "")

class SignRewardBean(val gold: String = "")

class BaiYuanTKEvent(val data: BaiYuanListBean?)

/** A tap on one of the home page's task buttons, by its type ("power_reward_btn", "yjsd"). */
class EventTaskClick(val type: String) {
    var is_reward_all = 0
}

class GetTaskListEvent

class GuideTouchEvent(val position: Int)

class HomeListCornersEvent(val isRound: Boolean)

class HomeShowListTitleEvent(val isShow: Boolean)

class HomeGuideEvent(val position: Int, val status: Status = Status.START, val isNext: Boolean = false) {
    enum class Status { START, END }
}

/** An app of the header's carousel: opened when installed, else downloaded. */
class JumpAppDataBean {
    var logo: String? = null
    var desc: String? = null
    var btn_text: String? = null
    var pkg_name: String? = null
    var down_link: String? = null
    var yd_app_id: Int? = null
    var online_xiaomi = false
    var online_huawei = false
    var online_oppo = false
    var online_vivo = false
}

class LmkHongBaoDoubleEvent(val did: String?)

class MoneyWithDrawEvent

class RewardVideoBean

class ShowCountDownDialogEvent(val isShow: Boolean, val residueTime: Long, val type: String)

/** A red packet of the header: its dialog, or (isShowVideo) its video for the packet at position. */
class YunDongEvent(val taskId: String, val isShowVideo: Boolean, val position: Int) {
    var ecpm: String? = null
    var bean: MainHeaderTaskBean? = null

    companion object {
        const val POSITION_RED = 1
        const val POSITION_STEP = 2
        const val POSITION_MONEY_RED = 3
        const val POSITION_SHOU_QI = 4
    }
}

class HomeRewardVideoTaskEvent(val position: Int, val task: String?, val type: Int) {
    companion object {
        const val POSITION_FLOW_REWARD_TASK = 1
    }
}

// The page's other rows, each with the binder of its kind.
class HomeSignTask
class HomeSingleImageTask(val image: String? = null)
class NewHomeSingleTask(val title: String? = null)
class NewHomeDoubleTask(val title: String? = null)
class HomeLotteryTask(val title: String? = null)
class HomeToolImageTask(val image: String? = null)
class HomeTaskCategoryTitle(val title: String? = null)
class ATMTaskInfo(val title: String? = null)
class VideoTaskInfo(val data: Data) {
    class Data(var remain_time: Int = 0)
}
