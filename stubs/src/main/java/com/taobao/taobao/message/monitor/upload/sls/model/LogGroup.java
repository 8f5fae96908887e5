/* Stand-in for the log service client the message monitor uploads with (upload.sls.*): no server; posted log groups are kept. See README. */
package com.taobao.taobao.message.monitor.upload.sls.model;

/** Logs sent together. */
public class LogGroup {
    public void PutLog(Log log) {
    }
}
