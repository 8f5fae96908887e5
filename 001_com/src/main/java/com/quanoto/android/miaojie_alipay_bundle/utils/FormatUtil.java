/*
 * Formats amounts held in cents, discounts held in tenths and plain counts as display strings,
 * with each call building a DecimalFormat from one of the pattern constants.
 */
package com.quanoto.android.miaojie_alipay_bundle.utils;

import java.text.DecimalFormat;

/**
 * 格式化工具类
 */
public class FormatUtil {
    /**
     * In the patterns, # marks an optional digit, 0 a digit always shown and the comma grouping;
     * output uses the default locale's symbols.
     */
    public static final String FORMATTER_PRICE_STYLE_1 = "0.##";
    public static final String FORMATTER_PRICE_STYLE_2 = "0.#";
    public static final String FORMATTER_PRICE_STYLE_3 = "#,##0.00";
    public static final String FORMATTER_PRICE_STYLE_4 = "¥#,##0.00";
    public static final String FORMATTER_PRICE_STYLE_5 = "#,###";

    /**
     * 将所有格式化价格的方法归总到这里
     *
     * @param price 金额分为单位
     * @return 0.##
     * <p>
     * 10 -> 0.1
     * 11 -> 0.11
     * 20 -> 0.2
     */
    public static String formatMony(Long price) {
        // Null counts as zero and gives "0"; 0.## drops trailing zeros, e.g. 1050 cents gives
        // "10.5" and 100 gives "1".
        if (price == null) {
            price = 0L;
        }
        double p = ((double) price) / 100;
        DecimalFormat formatter = new DecimalFormat(FormatUtil.FORMATTER_PRICE_STYLE_1);
        return formatter.format(p);
    }

    /**
     * 将所有格式化价格的方法归总到这里
     *
     * @param discount 折扣
     * @return 0.##
     * 10 -> 1
     * 11 -> 1.1
     * 20 -> 2
     */
    public static String formatDiscount(long discount) {
        // Input is in tenths of the unit, e.g. 85 gives "8.5" and 100 gives "10".
        double d = ((double) discount) / 10;
        DecimalFormat formatter = new DecimalFormat(FormatUtil.FORMATTER_PRICE_STYLE_1);
        return formatter.format(d);
    }

    /**
     * 格式化大金额
     *
     * @param price 金额分为单位
     * @return #,##0.00
     * <p>
     * 10000 -> 100.00
     * 11234 -> 112.34
     * 20000 -> 200.00
     */
    public static String formatBigAmount(long price) {
        // Always two decimals with grouping, e.g. 123456789 cents gives "1,234,567.89".
        double p = ((double) price) / 100;
        DecimalFormat formatter = new DecimalFormat(FormatUtil.FORMATTER_PRICE_STYLE_3);
        return formatter.format(p);
    }

    /**
     * 格式化为包含金额符号的数量
     *
     * @param price 金额分为单位
     * @return ¥#,##0.00
     * <p>
     * 10000 -> ¥100.00
     * 11234 -> ¥112.34
     * 20000 -> ¥200.00
     */
    public static String formatMonyWithSign(long price) {
        // For negative amounts the minus goes before the sign, e.g. -150 gives "-¥1.50".
        double p = ((double) price) / 100;
        DecimalFormat formatter = new DecimalFormat(FormatUtil.FORMATTER_PRICE_STYLE_4);
        return formatter.format(p);
    }

    /**
     * 格式化数字
     *
     * @param number 数字
     * @return #,###
     * <p>
     * 1 -> 1
     * 11 -> 11
     * 123 -> 123
     * 1234 -> 1,234
     * 12345 -> 12,345
     * 123456 -> 123,456
     * 1234567 -> 1,234,567
     */
    public static String formatNumber(long number) {
        // Counts are printed whole with grouping, and negatives keep their minus, e.g. -1234 gives
        // "-1,234".
        DecimalFormat formatter = new DecimalFormat(FormatUtil.FORMATTER_PRICE_STYLE_5);
        return formatter.format(number);
    }

}
