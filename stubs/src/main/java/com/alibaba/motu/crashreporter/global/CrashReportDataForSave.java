/* Stand-in for the motu crash reporter (com.alibaba.motu.* parts not in the tree): keeps its settings and listener in memory; it uploads nothing. */
package com.alibaba.motu.crashreporter.global;

/** A crash report as stored. */
public class CrashReportDataForSave {
}
