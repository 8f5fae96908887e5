/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.impl.common;

/** How page visibility is computed. */
public enum PageVisibleAlgorithm {
    SHADOW, AREA
}
