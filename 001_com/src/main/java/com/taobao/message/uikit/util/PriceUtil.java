package com.taobao.message.uikit.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Formats a price for goods cards: a "¥" sign before it, and the sign and the decimals drawn
 * smaller than the whole units.
 */
public final class PriceUtil {
    private static final String SIGN = "¥";

    private PriceUtil() {
    }

    /** "¥" and the price as given; an empty text for null. */
    public static SpannableString processPrice(String price) {
        return new SpannableString(price == null ? "" : SIGN + price);
    }

    /**
     * As {@link #processPrice(String)}, with the sign and the part from the decimal point on in
     * the given size (dp) and the whole units in a size a third larger.
     */
    public static SpannableString processPrice(String price, int textSize) {
        if (price == null) {
            return new SpannableString("");
        }
        String text = SIGN + price;
        SpannableString span = new SpannableString(text);
        int dot = text.indexOf('.');
        int unitsEnd = dot < 0 ? text.length() : dot;
        span.setSpan(new AbsoluteSizeSpan(textSize, true), 0, SIGN.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(Math.round(textSize * 4 / 3f), true), SIGN.length(), unitsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (dot >= 0) {
            span.setSpan(new AbsoluteSizeSpan(textSize, true), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
