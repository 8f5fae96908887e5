/*
 * Formats integers for display: prices in hundredths as plain decimal text, and like counts
 * shortened with Chinese unit suffixes.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @Classname NumberFormat
 * @Description 数字格式化
 */
public class NumberFormat {

    /**
     * 价格分转元格式化
     * @param price 单位：分
     */
    public static String pricePointsFormat(int price) {
        // Divides by 100 to two places with HALF_UP, then drops trailing zeros: 1990 gives "19.9",
        // 100 gives "1", 5 gives "0.05".
        return  new BigDecimal(Double.toString(price))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * 点赞数缩写
     * @param likeNum 点赞数
     * @return 点赞数缩写
     */
    public static String likeNumberFormat(int likeNum){
        // Scales by 100000000 or 10000 to one place with HALF_UP: 15500 gives 1.55, rounded to
        // "1.6万"; 10000 gives "1万"; smaller numbers are printed as is.
        if(likeNum >= 100000000){
            return new BigDecimal(Double.toString(likeNum))
                    .divide(BigDecimal.valueOf(100000000), 1, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString() + "亿";
        }else if(likeNum >= 10000){
            return new BigDecimal(Double.toString(likeNum))
                    .divide(BigDecimal.valueOf(10000), 1, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString() + "万";
        }else{
            return likeNum + "";
        }
    }
}
