/* Stand-in for the cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.framework.util;

import java.util.ArrayList;
import java.util.List;

/** Framework helpers. */
public final class FwUtils {
    /** The lists joined in order, nulls skipped, each value once. */
    @SafeVarargs
    public static List<String> mergeLists(List<String>... lists) {
        List<String> all = new ArrayList<>();
        for (List<String> list : lists) {
            if (list == null) {
                continue;
            }
            for (String s : list) {
                if (!all.contains(s)) {
                    all.add(s);
                }
            }
        }
        return all;
    }
}
