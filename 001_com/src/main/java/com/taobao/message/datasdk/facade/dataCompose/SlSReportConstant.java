package com.taobao.message.datasdk.facade.dataCompose;

/**
 * Codes of the data layer's monitoring reports.
 */
public final class SlSReportConstant {

    private SlSReportConstant() {
    }

    /** Why an answer of the data API was reported. */
    public static final class APIErrorCode {
        /** More items came back than were asked for: up to 10, 50, 100, or over 100 more. */
        public static final String DATA_RESP_SIZE_OVER_10 = "DATA_RESP_SIZE_OVER_10";
        public static final String DATA_RESP_SIZE_OVER_50 = "DATA_RESP_SIZE_OVER_50";
        public static final String DATA_RESP_SIZE_OVER_100 = "DATA_RESP_SIZE_OVER_100";
        public static final String DATA_RESP_SIZE_OVER_101 = "DATA_RESP_SIZE_OVER_101";

        private APIErrorCode() {
        }
    }
}
