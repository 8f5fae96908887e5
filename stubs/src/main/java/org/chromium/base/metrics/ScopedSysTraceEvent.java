/* Stand-in for the UC/Chromium base library (org.chromium.base.*): plain helpers. See README. */
package org.chromium.base.metrics;

/** A trace section that ends when closed; no tracer runs here, so it only keeps its name. */
public class ScopedSysTraceEvent implements AutoCloseable {
    private final String mName;

    private ScopedSysTraceEvent(String name) {
        mName = name;
    }

    public static ScopedSysTraceEvent scoped(String name) {
        return new ScopedSysTraceEvent(name);
    }

    @Override
    public void close() {
    }
}
