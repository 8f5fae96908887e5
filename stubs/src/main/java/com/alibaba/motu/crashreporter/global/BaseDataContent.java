/* Stand-in for the motu crash reporter (com.alibaba.motu.* parts not in the tree): keeps its settings and listener in memory; it uploads nothing. */
package com.alibaba.motu.crashreporter.global;

/** Base data of a crash report file. */
public class BaseDataContent {
}
