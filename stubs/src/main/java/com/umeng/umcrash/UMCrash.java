/* Stand-in for the Umeng log, crash and performance SDKs (com.umeng.logsdk, umcrash, umefs, pagesdk): what they are given is kept in memory and printed to logcat. */
package com.umeng.umcrash;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Custom error logs are kept in {@link #customLogs} as "type: message". */
public class UMCrash {
    public static final List<String> customLogs = Collections.synchronizedList(new ArrayList<String>());
    private static volatile Bundle config;

    public static void initConfig(Bundle bundle) {
        config = bundle;
    }

    public static void generateCustomLog(String message, String type) {
        customLogs.add(type + ": " + message);
        Log.w("UMCrash", type + ": " + message);
    }

    public static void generateCustomLog(Throwable e, String type) {
        customLogs.add(type + ": " + e);
        Log.w("UMCrash", String.valueOf(type), e);
    }
}
