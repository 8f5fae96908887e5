/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.impl.common;

/** APM switches the app sets. */
public class DynamicConstants {
    public static volatile boolean needShadowAlgorithm;
    public static volatile boolean needSpecificViewAreaAlgorithm;
    public static volatile boolean needFragment;
}
