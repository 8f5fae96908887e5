/*
 * Plain holder for the four monitor handlers, one each for NSR, prefetch data, resource cache and
 * tab container, filled only through its Builder. PHAGlobal builds one with all four set as its
 * default monitor.
 */
package com.taobao.pha.core;

/**
 * @className: PHAMonitor
 * @description: The sub monitor handler for all pha monitor
 */

public class PHAMonitor implements IPHAMonitor {

  private IPHAMonitorHandler mNSRMonitor;
  private IPHAMonitorHandler mPrefetchDataMonitor;
  private IPHAMonitorHandler mResCacheMonitor;
  private IPHAMonitorHandler mTabContainerMonitor;

  @Override
  public IPHAMonitorHandler getNSRMonitor() {
    return mNSRMonitor;
  }

  @Override
  public IPHAMonitorHandler getPrefetchDataMonitor() {
    return mPrefetchDataMonitor;
  }

  @Override
  public IPHAMonitorHandler getResCacheMonitor() {
    return mResCacheMonitor;
  }

  @Override
  public IPHAMonitorHandler getTabContainerMonitor() {
    return mTabContainerMonitor;
  }

  /**
   * Setters write into the one PHAMonitor created with the Builder, and build() returns that same
   * object; any handler never set stays null, and its getter returns null.
   */
  public static class Builder {
    private PHAMonitor mMonitor = new PHAMonitor();

    public PHAMonitor build() {
      return mMonitor;
    }

    public Builder setNSRMonitor(IPHAMonitorHandler monitor) {
      mMonitor.mNSRMonitor = monitor;
      return this;
    }

    public Builder setPrefetchDataMonitor(IPHAMonitorHandler monitor) {
      mMonitor.mPrefetchDataMonitor = monitor;
      return this;
    }

    public Builder setResCacheMonitor(IPHAMonitorHandler monitor) {
      mMonitor.mResCacheMonitor = monitor;
      return this;
    }

    public Builder setTabContainerMonitor(IPHAMonitorHandler monitor) {
      mMonitor.mTabContainerMonitor = monitor;
      return this;
    }
  }
}
