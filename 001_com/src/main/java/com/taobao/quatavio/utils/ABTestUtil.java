/*
 * Looks up the string value of the "bucket" variable for a page type in the "UTABTestNav"
 * experiment, returning null for an empty page type or when no variation comes back.
 */
package com.taobao.quatavio.utils;

import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;

public class ABTestUtil {
    public static String getABTestUrl(String pageType) {
        if (!TextUtils.isEmpty(pageType)) {
            Variation variation = UTABTest.activate("UTABTestNav", pageType).getVariation("bucket"); //bucket is the variable name
            if (variation != null) {
                return variation.getValueAsString(null);
            }
        }
        return null;
    }
}
