/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.producer;

/** A producer that cannot be made. */
public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
