package com.garrilix.common.bean

import com.garrilix.common.bean.qcjb.DailyTaskResultBean

/**
 * The nine-grid lottery's page: draws left, the draws an ad adds and how it is offered
 * (lingqu_ad_type: 0 no ad, else the video type), the nine cells (the centre one is the start
 * button) and the marquee's lines.
 */
class NineLotteryBean(
    var cxjdj_num: Int? = null,
    var lingqu_ad_num: Int? = null,
    var lingqu_ad_type: Int = 0,
    var list: MutableList<LotteryData>? = null,
    var lunbo: List<Lunbo>? = null,
) {
    class Lunbo(var text: String? = null)
}

/** A cell of the nine-grid lottery; select marks the cell that the spin is on. */
class LotteryData(var title: String? = null, var pic: String? = null, var select: Boolean = false)

/**
 * A draw of the nine-grid lottery: the cell it stops at (1 to 9), its kind (1 gold, 2 a withdrawal,
 * 3 and 4 gift packs), the gold, the withdrawal it offers, the draws left and the daily withdraw
 * tasks after it.
 */
class NineLotteryResultBean(
    var index: Int = 0,
    var cxjdj_num: Int = 0,
    var type: Int = 0,
    var gold: Int = 0,
    var tixian_gui_ze: WithdrawInfoData? = null,
    var task: DailyTaskResultBean.Result? = null,
)
