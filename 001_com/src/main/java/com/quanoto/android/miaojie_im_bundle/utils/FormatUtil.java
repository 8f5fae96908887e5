package com.quanoto.android.miaojie_im_bundle.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Number texts of the IM bundle's product cards. */
public final class FormatUtil {

    private FormatUtil() {
    }

    /**
     * A price in cents as yuan, with at most two decimals and no trailing zeros
     * (1990 gives "19.9", 2000 gives "20").
     */
    public static String formatMoneyV2(long cents) {
        BigDecimal yuan = BigDecimal.valueOf(cents).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return yuan.stripTrailingZeros().toPlainString();
    }
}
