package com.garrilix.common.event

import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.WithdrawResult

// The home page's events (NewHomeStepFragment, HomeStepPresenter and the header's binder).

class BackHomeShowCpEvent(val isShow: Boolean)

class CalendarRemindSubsidyEvent

class CloseMessageAuthEvent(val isClose: Boolean)

/** A grant of gold to show: where it was earned (position) and what its dialog reports. */
class GoldEvent(val position: Int, val isShowDialog: Boolean, val type: String = "") {
    var recordId: String? = null
    var taskId: String = ""
    var pkgName: String = ""
    var did: String? = null

    companion object {
        const val POSITION_HOME = 1
        const val POSITION_HOME_GOLD = 2
        const val POSITION_LMK_HONG_BAO = 3
        const val POSITION_TASK_WITHDRAW = 4
        const val POSITION_FLOAT_HONG_BAO = 5
        const val POSITION_SIGN_IN = 6
        const val POSITION_HOME_TASK = 7
        const val POSITION_CHARGE_REWARD = 8
    }
}

class GuideNextEvent(val isNext: Boolean)

class HomeRandomEvent(val data: MainHeaderTaskBean?)

class HomeStatusEvent(val status: Int, val tab: Int)

/** A task row's tap: its withdrawal, its reward, or its page. */
class RecordTaskEvent(val bean: HomeTask.DataBean.ListBean?, val isWithdraw: Boolean, val isReceive: Boolean = false)

class ShowCpEvent(val isShow: Boolean)

class SignInEvent(val isSuccess: Boolean, var isHome: Boolean)

/** The header's lucky red packet, ready to be claimed. */
class SqhbClickEvent(val isClick: Boolean, val from: String, val type: Int, val taskId: String) {
    companion object {
        const val DEFAULT_TYPE = 0
    }
}

/** A reward video has paid for the task at position: the task goes on. */
class TaskContinueEvent(val position: Int, val taskId: String = "")

class WithdrawResultEvent(val isSuccess: Boolean, val result: WithdrawResult?)

class YiDunPhoneVerifyEvent(val isSuccess: Boolean, val code: Int = 0, val msg: String? = null)

class YiDunVerifyEvent(val isSuccess: Boolean)
