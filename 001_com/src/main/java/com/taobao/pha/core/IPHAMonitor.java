/*
 * Gives separate monitor handlers for NSR, prefetch data, resource cache and tab container.
 */
package com.taobao.pha.core;

public interface IPHAMonitor {

  IPHAMonitorHandler getNSRMonitor();

  IPHAMonitorHandler getPrefetchDataMonitor();

  IPHAMonitorHandler getResCacheMonitor();

  IPHAMonitorHandler getTabContainerMonitor();
}
