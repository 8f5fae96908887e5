package com.taobao.stable.probe.monitor;

/** An error a page noted for a trace (see {@link MonitorViewErrorCache}): its text. */
public class ViewErrorInfo {
    public String errorInfo;

    public ViewErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo == null ? "" : errorInfo;
    }

    @Override
    public String toString() {
        return errorInfo;
    }
}
