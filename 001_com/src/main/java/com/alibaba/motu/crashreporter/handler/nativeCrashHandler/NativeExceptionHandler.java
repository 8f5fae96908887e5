/*
 * Callback interface for native crash reports. One method receives a log's type, path and Java
 * thread text; the other receives the crash's numeric codes, addresses, stack strings, ids and
 * signal.
 */
package com.alibaba.motu.crashreporter.handler.nativeCrashHandler;

public interface NativeExceptionHandler {

    public void onNativeException(
            int type, int code, long codeAddress, long accessAddress, String threadName, String stackValue,
            String backupStackValue, String mapsStr, int ver, String uuid, int pid, int tid, int signal,
            String rss, String pcInfo);

    public void onNativeExceptionStart(String logType, String logPath, String javaThreadInfo);
}
