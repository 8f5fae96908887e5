/* Stand-in for the TBS tracking API (com.taobao.statistic.*): calls become UT hits, kept in com.ut.mini.UTAnalytics.sentHits and printed to logcat. */
package com.taobao.statistic;

/** Kinds of control a click is on. */
public enum CT {
    Button, Dialog, Image, List, Text
}
