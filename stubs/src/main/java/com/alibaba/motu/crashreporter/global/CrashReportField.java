/* Stand-in for the motu crash reporter (com.alibaba.motu.* parts not in the tree): keeps its settings and listener in memory; it uploads nothing. */
package com.alibaba.motu.crashreporter.global;

/** Fields of a crash report. */
public enum CrashReportField {
    OS, OS_VERSION, CODENAME, BRAND, DEVICE_MODEL, SYS_LOG, EVENTS_LOG, RADIO_LOG
}
