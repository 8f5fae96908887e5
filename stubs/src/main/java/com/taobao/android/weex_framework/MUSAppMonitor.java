/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

/** Takes the monitor's reports; nothing is kept or uploaded. */
public class MUSAppMonitor {

    /** A dynamic cell fell back to a native one. */
    public static synchronized void reportAvailableDowngradeToNative(String info, String type, String extra) {
    }
}
