/* Stand-in for the river logger (com.taobao.android.riverlogger.*): log records go to android.util.Log. See README. */
package com.taobao.android.riverlogger;

import android.util.Log;

import java.util.Map;

/**
 * Builds a log record (module, event, extra values) and writes it to the Android log when done.
 */
public class RVLLog {

    private final RVLLevel level;
    private final String module;
    private String event;
    private String id;
    private Object ext;

    private RVLLog(RVLLevel level, String module) {
        this.level = level == null ? RVLLevel.Info : level;
        this.module = module;
    }

    public static RVLLog build(RVLLevel level, String module) {
        return new RVLLog(level, module);
    }

    public RVLLog event(String event, String id) {
        this.event = event;
        this.id = id;
        return this;
    }

    public RVLLog appendExt(Map<String, ?> ext) {
        this.ext = ext;
        return this;
    }

    public void done() {
        String msg = event + " [" + id + "] " + ext;
        switch (level) {
            case Error:
                Log.e(module, msg);
                break;
            case Warn:
                Log.w(module, msg);
                break;
            case Info:
                Log.i(module, msg);
                break;
            case Debug:
                Log.d(module, msg);
                break;
            default:
                Log.v(module, msg);
                break;
        }
    }
}
