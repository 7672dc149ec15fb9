package com.garrilix.walk.utils;

import java.math.BigDecimal;

/** Amounts for display: the number without trailing zeros, "0" when there is none. */
public class AmountFormatUtils {
    public static String format(String amount) {
        try {
            return new BigDecimal(amount.trim()).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }
}
