package com.alibaba.android.halo.base.plugin;

/** Where the engine's alarm points go: a success or a failure of a module's monitor point. */
public interface HaloMonitorAdapter {
    void commitSuccess(String module, String monitorPoint);

    void commitSuccess(String module, String monitorPoint, String arg);

    void commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

    void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg);
}
