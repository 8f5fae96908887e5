/* Stand-in for the safe-pay statistics collector (com.alipay.android.app.safepaylogv2.api.StatisticCollector). See README. */
package com.alipay.android.app.safepaylogv2.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the errors and counts it is given, per agent, and logs them. */
public class StatisticCollector {

    public static final String GLOBAL_AGENT = "global";

    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

    public static void addError(String agent, String type, String code, Throwable e) {
        RECORDS.add(agent + "|error|" + type + "|" + code + "|" + e);
        Log.w("StatisticCollector", agent + " " + type + " " + code, e);
    }

    public static void addCount(String agent, String type, String code, String value) {
        RECORDS.add(agent + "|count|" + type + "|" + code + "|" + value);
    }

    public static List<String> records() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
