/* Stand-in for the UC/Chromium base library (org.chromium.base.*): plain helpers. See README. */
package org.chromium.base.metrics;

public class ScopedSysTraceEvent {
    public static org.chromium.base.metrics.ScopedSysTraceEvent scoped(String a0) { return null; }
}
