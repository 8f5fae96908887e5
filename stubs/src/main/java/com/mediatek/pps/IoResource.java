/* Stand-in for a phone maker's performance SDK (not on this device): every request is refused. See README. */
package com.mediatek.pps;

/**
 * A Io resource request: its level and timeout.
 */
public class IoResource {

    public final int level;
    public final int timeout;

    IoResource(int level, int timeout) {
        this.level = level;
        this.timeout = timeout;
    }

    public static class IoResourceBuilder {
        private int level;
        private int timeout;

        public IoResourceBuilder setIoLevel(int level) {
            this.level = level;
            return this;
        }

        public IoResourceBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public IoResource create() {
            return new IoResource(level, timeout);
        }
    }
}
