/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Takes logs; each is kept in {@link #added} and printed. */
public class LogProducerClient {
    /** Every log added by any client, in order. */
    public static final List<Log> added = Collections.synchronizedList(new ArrayList<Log>());

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private volatile boolean destroyed;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config null");
        }
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    public LogProducerResult addLog(Log log, int flush) {
        if (log == null || destroyed) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        added.add(log);
        android.util.Log.i("SLS", config.settings.get("topic") + " " + log);
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    /** Stops the client: logs added later are refused. */
    public void destroyLogProducer() {
        destroyed = true;
    }
}
