/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.producer;

/** Told how a send ended. */
public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
