/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.shell;

/** Start settings. */
public class PrvConfig {
    public final boolean debug;
    public final String tid;

    PrvConfig(boolean debug, String tid) {
        this.debug = debug;
        this.tid = tid;
    }

    public static class Builder {
        private boolean debug;
        private String tid;

        /** Sets the debug switch. */
        public Builder O0000o0(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Sets the device id the reports carry. */
        public Builder O000Ooo0(String tid) {
            this.tid = tid;
            return this;
        }

        /** Builds the config. */
        public PrvConfig O0O0ooO() {
            return new PrvConfig(debug, tid);
        }
    }
}
