/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.monitor;

public class MUSExceptionMonitor {
    private static final MUSExceptionMonitor INSTANCE = new MUSExceptionMonitor();

    public static MUSExceptionMonitor getInstance() {
        return INSTANCE;
    }
    public void record(String action, Object error) {}
}
