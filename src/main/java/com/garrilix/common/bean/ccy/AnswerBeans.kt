package com.garrilix.common.bean.ccy

import com.garrilix.common.bean.UserProfileBean

/** The user's lives: how many, the seconds to the next one (negative: full), the free refills. */
class LiveBean(
    var lives: Int = 0,
    var next_live_time: Int = -1,
    var free_power_num: Int = 0,
    var free_power_num_admin: String? = null
)

/** A question: its number (the level), the idiom with a blank, the characters to pick from. */
class QuestionsBean(var question_num: Int = 0, var idiom: String? = null, var options: List<String>? = null)

/** The answering page's question with the user's lives and the page's counters. */
class QuestionIdiomBean(
    var questions: QuestionsBean? = null,
    var live: LiveBean? = null,
    var user_profile: UserProfileBean? = null,
    var remove_red_num: Int = 0,
    var withdrawal_limit: String? = null,
    var ti_li_url: String? = null
)

/** The page's counters, refreshed without a new question. */
class AnswerPageBean(var remove_red_num: Int = 0, var withdrawalLimit: String? = null, var live: LiveBean? = null)

/** The server's verdict on an answer, with the lives left and the money it paid. */
class AnswerResultBean(
    var isRight: Boolean = false,
    var withdraw_rule_msg: String? = null,
    var user_live: LiveBean? = null,
    var red: RedPackageBean? = null
)

/** A red pack of the page's panel: status 1 still closed, 0 opened. */
class AnswerRedBean(var index: Int = 0, var status: Int = 0)

/** The money a red pack paid, in yuan; a challenge's cash packet also tells its money, message and the balance. */
class RedPackageBean(var red: String? = null, var gold: String? = null, var red_msg: String? = null, var balance: String? = null)
