package com.taobao.phenix.compat.statmonitor;

/**
 * Resource ids of this module.
 */
public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static final int alihacore_test = 0x7f050002;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f1101e6;
    }
}
