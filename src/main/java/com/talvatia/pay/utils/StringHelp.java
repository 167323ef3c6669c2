package com.talvatia.pay.utils;

import java.math.BigDecimal;

public class StringHelp {

    /**
     * Fen to yuan with two decimals: 10000 gives "100.00".
     */
    public static String formatMoneyFen(long fen) {
        // Scale 2 puts the point two places in: 5 gives "0.05", -5 gives "-0.05".
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
