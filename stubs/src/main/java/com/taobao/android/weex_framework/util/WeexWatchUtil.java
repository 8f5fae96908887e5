/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

/** Keeps the last calls made into the page's engine, for a debugging watch (newest last, at most 50). */
public class WeexWatchUtil {

    private static final int MAX = 50;
    private static final java.util.LinkedList<String> INPUTS = new java.util.LinkedList<>();

    public static void recordInput(int instanceId, String method, int funcId,
                                   com.taobao.android.weex_framework.MUSValue[] args) {
        StringBuilder b = new StringBuilder().append(instanceId).append(' ').append(method).append(' ').append(funcId);
        if (args != null) {
            for (com.taobao.android.weex_framework.MUSValue a : args) {
                b.append(' ').append(a == null ? null : a.getValue());
            }
        }
        synchronized (INPUTS) {
            INPUTS.add(b.toString());
            if (INPUTS.size() > MAX) {
                INPUTS.removeFirst();
            }
        }
    }
}
