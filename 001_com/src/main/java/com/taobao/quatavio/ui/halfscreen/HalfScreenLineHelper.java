/*
 * Compares a line string with LOW_LINE; only an exact, non-empty match counts as low.
 */
package com.taobao.quatavio.ui.halfscreen;

import android.text.TextUtils;

public class HalfScreenLineHelper {

    public static final String LOW_LINE = "low";
    public static final String HIGH_LINE = "hgih";
    public static boolean isLowLine(String lineStr) {
        return !TextUtils.isEmpty(lineStr) && TextUtils.equals(lineStr, LOW_LINE);
    }
}
