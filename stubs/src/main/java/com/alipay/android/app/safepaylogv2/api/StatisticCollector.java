/* Stand-in for the safe-pay statistics collector (com.alipay.android.app.safepaylogv2.api.StatisticCollector). See README. */
package com.alipay.android.app.safepaylogv2.api;

import android.util.Log;

/** Takes the errors and counts of each agent: errors are logged, counts dropped. */
public class StatisticCollector {

    public static final String GLOBAL_AGENT = "global";

    public static void addError(String agent, String type, String code, Throwable e) {
        Log.w("StatisticCollector", agent + " " + type + " " + code, e);
    }

    public static void addCount(String agent, String type, String code, String value) {
    }
}
