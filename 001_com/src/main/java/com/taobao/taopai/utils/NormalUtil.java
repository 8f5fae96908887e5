/*
 * Deprecated helpers: a version check delegating to BuildCompat and a null-tolerant string
 * comparison.
 */
package com.taobao.taopai.utils;

import com.taobao.taopai.android.os.BuildCompat;

public class NormalUtil {
    @Deprecated
    public static boolean isAndroidQ() {
        return BuildCompat.isAtLeastQ();
    }

    @Deprecated
    public static final boolean safeEqualsTo(String s1 , String s2){
        if (s1 != null) {
            return s1.equals(s2);
        }
        if (s2 != null) {
            return s2.equals(s1);
        }
        // Two nulls compare as unequal, so ("a", null), (null, "a") and (null, null) all return
        // false.
        return false;
    }
}
