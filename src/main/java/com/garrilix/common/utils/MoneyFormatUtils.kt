package com.garrilix.common.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Money from the server (yuan, as text) for the screen: two decimals and 元. */
object MoneyFormatUtils {
    private fun yuan(money: String?): String =
        (money?.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2, RoundingMode.DOWN).toPlainString() + "元"

    @JvmStatic
    fun formatLimit(money: String?): String = yuan(money)

    @JvmStatic
    fun formatRedAmount(money: String?): String = yuan(money)

    /** Yuan with up to two decimals, without 元. */
    @JvmStatic
    fun format(money: Double): String = BigDecimal.valueOf(money).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
}
