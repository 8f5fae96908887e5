package com.taobao.stable.probe.monitor;

import java.util.Set;
import java.util.TreeSet;

/** Turns the error codes a view tree showed into one error code. */
public final class MonitorErrorUtils {
    private MonitorErrorUtils() {
    }

    /** "0" when there are none; else the distinct codes, ascending, joined by "_" (e.g. "1_3"). */
    public static String getErrorCode(Set<Integer> codes) {
        if (codes == null || codes.isEmpty()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        TreeSet<Integer> sorted = new TreeSet<>();
        for (Integer code : codes) {
            if (code != null) {
                sorted.add(code);
            }
        }
        for (Integer code : sorted) {
            if (sb.length() > 0) {
                sb.append('_');
            }
            sb.append(code);
        }
        return sb.length() == 0 ? "0" : sb.toString();
    }
}
