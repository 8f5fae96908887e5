/* Stand-in for a vendor device-performance service that this device does not have (Huawei hwperf, MediaTek PPS, Oppo oiface, MIUI booster, Huawei iAware): every call answers "not available". */
package com.mediatek.pps;

/** A request for Gpu performance. */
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
