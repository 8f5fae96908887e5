/*
 * Writes SDK log calls to Android Log, choosing the method by level constant. Error level also
 * passes the throwable when one is given.
 */
package com.quanoto.android.mtop.mtopsdk.common.log;

import android.util.Log;

public class TLogAdapterImpl implements LogAdapter {

    @Override
    public void printLog(int level, String tag, String msg, Throwable tr) {
        // Levels are matched exactly. N, or a combined value such as V|D (3), prints nothing.
        switch (level) {
            case V:
                Log.v(tag, msg);
                break;
            case LogAdapter.D:
                Log.d(tag, msg);
                break;
            case LogAdapter.I:
                Log.i(tag, msg);
                break;
            case LogAdapter.W:
                Log.w(tag, msg);
                break;
            case LogAdapter.E:
                loge(tag, msg, tr);
                break;
            default:
                break;
        }
    }

    private void loge(String tag, String msg, Throwable tr) {
        if (tr == null) {
            Log.e(tag, msg);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    @Override
    public String getLogLevel() {
        // Returns "V" whatever was logged.
        return "V";
    }

    @Override
    public void traceLog(String group, String log) {
    }


}
