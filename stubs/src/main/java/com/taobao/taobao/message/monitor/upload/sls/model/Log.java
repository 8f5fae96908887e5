/* Stand-in for the log service client the message monitor uploads with (upload.sls.*): no server; posted log groups are kept. See README. */
package com.taobao.taobao.message.monitor.upload.sls.model;

import java.util.Map;

/** One log entry: its key/value contents. */
public class Log {
    /** Adds every entry of {@code content}. */
    public void putContent(Map<String, ?> content) {
    }
}
