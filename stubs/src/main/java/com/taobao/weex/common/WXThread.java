/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.common;

/** Weex's thread helpers. */
public class WXThread {
    /** The task itself: this stand-in runs tasks as given (no crash guard is needed without a JS engine). */
    public static Runnable secure(Runnable task) {
        return task;
    }
}
