/*
 * Shrinks the digits after a price's decimal point to 0.7 of the surrounding text size and returns
 * the styled text.
 */
package com.quanoto.android.miaojie_im_bundle.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public class TextStrUtils {
    /**
     * 将小数点右边的文字缩小为0.7倍显示
     */
    public static SpannableString decimalPointSmallSize(String price) {
        SpannableString spannableStr = new SpannableString(price);
        try {
            String[] splitPrice = price.split("\\.");
            String leftNum;
            String rightNum;
            leftNum = splitPrice[0];
            rightNum = splitPrice.length > 1 ? splitPrice[1] : "";

            // For "12.50" the split gives "50", start is 3 and end is 5, so only "50" shrinks. Any
            // exception while splitting or setting the span is swallowed, and the text is returned
            // unstyled.
            int start = price.indexOf(".") + 1;
            int end = rightNum.length() + start;
            spannableStr.setSpan(new RelativeSizeSpan(0.7f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }

        return spannableStr;
    }
}
