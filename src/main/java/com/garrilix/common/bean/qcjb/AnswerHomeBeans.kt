package com.garrilix.common.bean.qcjb

/** The answer home: the challenge's state (bmCgStatus 1 open, 2 in it, 3 ended, 4 routine), lives and draw rule. */
class AnswerHomeBean {
    class Result(
        var bmCgStatus: Int = 0,
        var bm_count: Int = 0,
        var bind_phone: Boolean? = null,
        var live: Live? = null,
        var cgingInfo: CgingInfo? = null,
        var drawRule: DrawRule? = null,
        var withdrawalLimit: String? = null,
        var ctivity_rules_link: String? = null,
        var is_task_tip: Boolean = false,
        var cgadopt: Int = 0
    ) {
        class Live(var lives: Int = 0, var next_live_time: Int = -1, var video_day_num: Int = 0, var video_num: Int = 0,
                   var free_power_num: Int = 0, var free_power_num_admin: String? = null)

        class CgingInfo(var cgNum: Int = 0, var remainingTime: Int = 0, var sjjsb_time: Int = 0)

        class DrawRule(var num: Int = 0, var money: String? = null, var routine_money: String? = null)
    }
}

/** The challenge's outcome: bm_cg_status 2 passed ([money] to withdraw), 5 failed. */
class CgResultBean(var bm_cg_status: Int = 0, var cg_num: Int = 0, var money: String? = null)

class AnswerRollingBean {
    class Result(var broadcastList: List<String>? = null)
}

/** The task list of a tab: status 0 to do, 1 to claim, 2 claimed; type 1 sign in, 2/4/7 answer, 8 withdraw. */
class GameTaskBean {
    class Result(var taskList: List<TaskItemBean>? = null) {
        class TaskItemBean(var id: Int = 0, var type: Int = 0, var status: Int = 0, var title: String? = null, var red: String? = null)
    }
}

class GameTaskResultBean {
    class Result(var red: String? = null)
}

/** The challenge's rank: the top players and the user's place. */
class RankBean(var list: List<Item>? = null, var my_rank: Int = 0) {
    class Item(var nickname: String? = null, var cg_num: Int = 0)
}
