/*
 * Rounds a double half-even to two decimals and formats it without grouping separators, e.g. 2.675
 * gives "2.68" and 2.665 gives "2.66".
 */
package com.taobao.quatavio.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class AnniCommonUtil {

    public static String cvtDouble2Str(double val) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(val));
        BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setGroupingUsed(false);
        // The default-locale formatter drops trailing zeros, so 1.50 becomes "1.5".
        return numberInstance.format(bigDecimal1.doubleValue());
    }
}
