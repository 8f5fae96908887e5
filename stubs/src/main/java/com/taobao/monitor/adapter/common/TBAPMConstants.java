/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.adapter.common;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

/** APM switches. */
public class TBAPMConstants {
    public static volatile PageVisibleAlgorithm defaultPageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;
}
