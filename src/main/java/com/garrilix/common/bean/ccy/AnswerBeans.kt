package com.garrilix.common.bean.ccy

import com.garrilix.common.bean.UserProfileBean

/** The user's lives: how many, the seconds to the next one (negative: full), the free refills. */
class LiveBean(
    var lives: Int = 0,
    var next_live_time: Int = -1,
    var free_power_num: Int = 0,
    var free_power_num_admin: String? = null
)

/**
 * A question: its number (the level), its idioms (each a row or column of the 9x9 grid, with the
 * blanks to fill), the characters to pick from (options on the answering page, answer_str on the
 * challenge's keys).
 */
class QuestionsBean(
    var question_num: Int = 0,
    var idiom: List<IdiomCharsBean>? = null,
    var options: List<String>? = null,
    var id: Int = 0,
    var answer_str: List<String>? = null
)

/** An idiom of the grid: its characters and the grid cells (ids 0 to 80) that hold them. */
class IdiomCharsBean(var chars: List<String>? = null, var grids: List<GridsBean> = emptyList()) {
    /** A cell: a blank to fill (isSpace) or a given character; idiom is what the cell shows. */
    class GridsBean(var id: Int = -1, var isSpace: Boolean = false) {
        var idiom: String? = null
        var rightKey: String? = null
        var isSelect = false
        var isComplete = false
        var isShowAnim = false
        var disIdiom = false

        fun resetBean() {
            id = -1; isSpace = false; idiom = null; rightKey = null
            isSelect = false; isComplete = false; isShowAnim = false; disIdiom = false
        }
    }
}

/** A key of the challenge: its character; id is the grid cell it fills (-1 free). */
class AnswerKeyBean(var answer_str: String? = null, var id: Int = -1) {
    var isHide = false
    var isKeyEnable = true
    var isAutoClick = false
    var isShowGuide = false
}

/** The challenge's state: progress, rewards, cooldowns (seconds) and its stages. */
class CgInfoBean(
    var cgNum: Int = 0,
    var distanceGk: Int = 0,
    var cashMoney: String? = null,
    var fastNum: Int = 0,
    var cj_surplus_count: Int = 0,
    var cj_cd_time: Int = 0,
    var remainingTime: Int = 0,
    var partTime: Int = 0,
    var partTimeMax: Int = 0,
    var sjjsb_time: Int = 0,
    var disable_msg: String? = null,
    var adReward: AdReward? = null,
    var gkList: List<GkBean>? = null,
    private var isSign: Int = -1,
    private var is_disable: Int = 0
) {
    /** -1 no sign-in, 0 not signed today, 1 signed. */
    fun isSign(): Int = isSign

    fun is_disable(): Boolean = is_disable == 1

    /** The video skip: the stages it passes, its cooldown and the skips left today. */
    class AdReward(var gqNum: Int = 0, var cgLookSkipCd: Int = 0, var cgLookSkipDayNum: Int = 0)

    /** A stage: its number, status (1 passed, 2 current, 3 ahead) and the withdrawal it unlocks. */
    class GkBean(var gkNum: Int = 0, var gkStatus: Int = 0, var withdraMsg: String? = null, var currentGk: Int = 0)
}

/** The user's lives, as the challenge refreshes them. */
class AnswerUserInfoBean(var live: LiveBean = LiveBean())

/** The answering page's question with the user's lives and the page's counters. */
class QuestionIdiomBean(
    val questions: QuestionsBean? = null,
    var live: LiveBean? = null,
    var user_profile: UserProfileBean? = null,
    var remove_red_num: Int = 0,
    var withdrawal_limit: String? = null,
    var ti_li_url: String? = null,
    var cgInfo: CgInfoBean? = null,
    var level_rate_start: Int = 0,
    var level_rate_end: Int = 0,
    var isQuestion_red_record: Boolean = false,
    var level_video_switch: Int = 0,
    var withdraw_rate_start: Int = 0,
    var withdraw_rate_end: Int = 0
)

/** The page's counters, refreshed without a new question. */
class AnswerPageBean(var remove_red_num: Int = 0, var withdrawalLimit: String? = null, var live: LiveBean? = null)

/** The server's verdict on an answer, with the lives left and the money it paid. */
class AnswerResultBean(
    var isRight: Boolean = false,
    var withdraw_rule_msg: String? = null,
    var user_live: LiveBean? = null,
    var red: RedPackageBean? = null,
    var isFinishCg: Boolean = false,
    var level_rate_start: Int = 0,
    var level_rate_end: Int = 0,
    var isQuestion_red_record: Boolean = false,
    var level_video_switch: Int = 0,
    var withdraw_rate_start: Int = 0,
    var withdraw_rate_end: Int = 0
)

/** A red pack of the page's panel: status 1 still closed, 0 opened. */
class AnswerRedBean(var index: Int = 0, var status: Int = 0)

/** The money a red pack paid, in yuan; a challenge's cash packet also tells its money, message and the balance. */
class RedPackageBean(var red: String? = null, var gold: String? = null, var red_msg: String? = null, var balance: String? = null)
