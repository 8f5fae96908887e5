package com.taobao.monitor.performance.weex;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131821030;
        
        private string() {
        }
    }
}
