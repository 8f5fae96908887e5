/* Stand-in for the motu crash reporter (com.alibaba.motu.* parts not in the tree): keeps its settings and listener in memory; it uploads nothing. */
package com.alibaba.motu.crashreporter.builder;

/** Builds crash reports; nothing in the app calls it. */
public interface ICrashReportBuilder {
}
