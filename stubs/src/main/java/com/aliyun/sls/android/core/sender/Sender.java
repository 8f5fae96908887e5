/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.core.sender;

import com.aliyun.sls.android.producer.LogProducerResult;

/** The SDK's sender. */
public class Sender {
    /** Told how a send with the local credentials ended. */
    public interface Callback {
        void onCall(String requestId, LogProducerResult result);
    }
}
