/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.crashreporter;

/** Test crash of the native crash reporter; there is no native part, so it does nothing. */
public class JNICrash {
    public static void nativeCrash(int type) {
        android.util.Log.w("JNICrash", "nativeCrash(" + type + "): no native crash reporter");
    }
}
