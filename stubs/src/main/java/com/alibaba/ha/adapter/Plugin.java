/* Stand-in for the high-availability SDK (com.alibaba.ha.*): keeps its settings and what it is given in memory and prints logs to logcat; it uploads nothing. */
package com.alibaba.ha.adapter;

/** Plugins of the high-availability SDK. */
public enum Plugin {
    crashreporter, ut, onlineMonitor, tlog, telescope, apm
}
