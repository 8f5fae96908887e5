/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.api.command;

/** A diagnosis command as sent by the server (a JSON bean). */
public class TraceTask {
    public String uploadId;
    public String requestId;
    public long allocMemoryLevel;
    public double threshold;
    public Boolean allowForeground;
    public Event start;

    /** When the task starts: its type ("background", ...). */
    public static class Event {
        public String type;
    }
}
