/* Stand-in for the log service client the message monitor uploads with (upload.sls.*): no server; posted log groups are kept. See README. */
package com.taobao.taobao.message.monitor.upload.sls.model;

import java.util.ArrayList;
import java.util.List;

/** Logs sent together. */
public class LogGroup {
    private final List<Log> mLogs = new ArrayList<>();

    public void PutLog(Log log) {
        mLogs.add(log);
    }

    public List<Log> getLogs() {
        return mLogs;
    }
}
