/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

import java.util.ArrayList;
import java.util.List;

/** Keeps the monitor reports it is given (a test may read them). */
public class MUSAppMonitor {

    private static final List<String[]> sDowngrades = new ArrayList<>();

    /** A dynamic cell fell back to a native one: keeps (info, type, extra). */
    public static synchronized void reportAvailableDowngradeToNative(String info, String type, String extra) {
        sDowngrades.add(new String[]{info, type, extra});
    }

    public static synchronized List<String[]> downgrades() {
        return new ArrayList<>(sDowngrades);
    }
}
