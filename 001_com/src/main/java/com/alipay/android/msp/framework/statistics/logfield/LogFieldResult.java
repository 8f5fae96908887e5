/*
 * Builds the final "result" log entry from a raw result status, the last page and the time spent
 * since a start timestamp. On every call, format derives a normalized end code from the raw
 * status, so setResult must run before formatting. It emits four values: the raw code, the last
 * page, the derived code and the elapsed milliseconds.
 */
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statistics.value.LogFieldEndCode;
import com.alipay.android.msp.pay.results.ResultStatus;
import com.alipay.android.msp.utils.LogUtil;

/**
 * //result 最终返回码
 */

public class LogFieldResult extends LogField {
    public String endCode;
    public String lastPage;
    public long inMspTime = 0;

    public LogFieldResult() {
        super("result");
    }

    @Override
    public String getPrefix() {
        return "";
    }

    /**
     * Maps a status string to an end code. Success or waiting statuses become the success code,
     * and failed or parameter-error statuses become the server-error code. Anything else takes the
     * code held by StatisticManager when it is positive, otherwise the user-exit code; empty input
     * yields "".
     */
    private String getLogFieldEndCode(String resultStatus) {
        String logFieldEndCode = "";

        if (TextUtils.isEmpty(resultStatus)) {
            logFieldEndCode = "";
        } else {
            int iResultStatus = 0;
            try {
                iResultStatus = Integer.parseInt(resultStatus);
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
            if (iResultStatus == ResultStatus.SUCCEEDED.getStatus() || iResultStatus == ResultStatus.PAY_WAITING.getStatus()) {
                logFieldEndCode = String.valueOf(LogFieldEndCode.LOGFIELD_ENDCODE_SUCCESS);
            } else if (iResultStatus == ResultStatus.FAILED.getStatus() || iResultStatus == ResultStatus.PARAMS_ERROR.getStatus()) {
                logFieldEndCode = String.valueOf(LogFieldEndCode.LOGFIELD_ENDCODE_SERVERERROR_COMMON);        // 服务器错误
            } else {
                int endCode = StatisticManager.getLogFieldEndCode();
                if (endCode > 0) {
                    logFieldEndCode = String.valueOf(endCode);
                } else {
                    logFieldEndCode = String.valueOf(LogFieldEndCode.LOGFIELD_ENDCODE_USEREXIT);        // 用户退出
                }
            }
        }
        return logFieldEndCode;
    }

    @Override
    public String format() {
        String logFieldEndCode = getLogFieldEndCode(endCode);

        return format(endCode, lastPage, logFieldEndCode, "" + inMspTime);
    }

    @Override
    public String getDefault() {
        return getDefault(4);
    }

    public String getResult() {
        return getValue(endCode);
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * Stores elapsed time rather than the timestamp: a start of 3200 read at 5000 ms gives 1800.
     */
    public void setLogInitTime(long time) {
        inMspTime = System.currentTimeMillis() - time;
    }

    public void setResult(String code) {
        endCode = code;
    }

}
