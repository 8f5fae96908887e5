package com.taobao.weaver.prefetch;

/** How a prefetch went: the handler, the page, the times taken and the result. */
public class PerformanceData {
    /** The result of reading prefetched data; failures carry a code and message. */
    public enum PFResult {
        SUCCESS, EXCEPT, DATA_EXPIRED, NO_PREFETCH_DATA;

        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public String handler;
    public String url;
    /** Milliseconds the prefetch request took. */
    public long requestTime;
    /** Milliseconds reading the stored data took. */
    public long readTime;
    public PFResult status;
}
