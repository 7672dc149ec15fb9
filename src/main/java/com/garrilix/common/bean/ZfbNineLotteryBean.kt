package com.garrilix.common.bean

/**
 * The Alipay nine lottery: draws left, the prizes of the nine cells (the centre one is the start
 * button), the cells built from them, and the withdrawal that the prizes add up to.
 */
class ZfbNineLotteryBean(
    var num: Int = 0,
    var prizeList: List<Prize>? = null,
    var list: MutableList<ZfbLotteryData>? = mutableListOf(),
    var withdraw: ZfbWithdrawInfoData? = null,
) {
    class Prize(var moneyText: String? = null, var pic: String? = null)
}

class ZfbLotteryData(var title: String? = null, var pic: String? = null, var select: Boolean = false)

/** A draw of the Alipay nine lottery: the cell it stops at (1 to 9) and the money it adds. */
class ZfbNineLotteryResultBean(var index: Int? = null, var money: String? = null)
