/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log record: key/value contents. */
public class Log {
    private final Map<String, String> content = new LinkedHashMap<String, String>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public void putContents(Map<String, String> values) {
        if (values != null) {
            content.putAll(values);
        }
    }

    public Map<String, String> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content.toString();
    }
}
