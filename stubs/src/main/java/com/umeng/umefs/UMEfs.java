/* Stand-in for the Umeng log, crash and performance SDKs (com.umeng.logsdk, umcrash, umefs, pagesdk): what they are given is kept in memory and printed to logcat. */
package com.umeng.umefs;

import android.os.Bundle;

/** Performance SDK settings. */
public class UMEfs {
    private static volatile Bundle config;
    private static volatile boolean https = true;

    public static void initConfig(Bundle bundle) {
        config = bundle;
    }

    public static void setRequestProtocol(boolean isHttps) {
        https = isHttps;
    }
}
