/* Stand-in for the log service client the message monitor uploads with (upload.sls.*): no server; posted log groups are kept. See README. */
package com.taobao.taobao.message.monitor.upload.sls.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log entry: its key/value contents. */
public class Log {
    private final Map<String, Object> mContent = new LinkedHashMap<>();

    public void putContent(String key, Object value) {
        mContent.put(key, value);
    }

    /** Adds every entry of {@code content}. */
    public void putContent(Map<String, ?> content) {
        if (content != null) {
            mContent.putAll(content);
        }
    }

    public Map<String, Object> getContent() {
        return mContent;
    }
}
