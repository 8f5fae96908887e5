/*
 * Default reporter that logs profile write and compile outcomes at warning level; only the result
 * code or success flag and the error text are logged, while cost and size arguments are ignored.
 */
package com.uc.launchboost.lib.reporter;

import com.uc.launchboost.util.BoostLog;

public class DefaultBoostReporter implements BoostReporter {
    private static final String TAG = "Boost.DefaultBoostReporter";

    @Override
    public void onWriteProfileResult(int result, String throwable, long writeCostMs, long profileSize) {
        BoostLog.w(TAG, "onWriteProfileResult: code:%d, throwable:%s", result, throwable);
    }

    @Override
    public void onCompileProfileResult(boolean success, String throwable, long compileCostMs, long profileSize) {
        BoostLog.w(TAG, "onCompileProfileResult: sucss:%b, throwable:%s", success, throwable);
    }
}
