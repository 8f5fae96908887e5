package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;

/**
 * Reports answers of the data API that are larger than asked for.
 */
public final class MessageSlSReportHelper {

    private static final String MODULE = "im_data_sdk";

    private MessageSlSReportHelper() {
    }

    /** Counts a failure of the API under the code and logs the detail. */
    public static void checkSizeSlsReport(String errorCode, String detail, String api) {
        MessageLog.e(MonitorCallback.TAG, api, errorCode, detail);
        MsgMonitor.commitFail(MODULE, api, errorCode, detail);
    }
}
