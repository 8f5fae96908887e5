/* Stand-in for a phone maker's performance SDK (not on this device): every request is refused. See README. */
package com.mediatek.pps;

/**
 * A Gpu resource request: its level and timeout.
 */
public class GpuResource {

    public final int level;
    public final int timeout;

    GpuResource(int level, int timeout) {
        this.level = level;
        this.timeout = timeout;
    }

    public static class GpuResourceBuilder {
        private int level;
        private int timeout;

        public GpuResourceBuilder setGpuLevel(int level) {
            this.level = level;
            return this;
        }

        public GpuResourceBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public GpuResource create() {
            return new GpuResource(level, timeout);
        }
    }
}
