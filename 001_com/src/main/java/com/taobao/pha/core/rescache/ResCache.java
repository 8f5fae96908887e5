/*
 * Singleton entry point that reads the resource-cache adapter registered on PHAGlobal and exposes
 * its config.
 */
package com.taobao.pha.core.rescache;

import com.taobao.pha.core.PHAGlobal;

public class ResCache {

  private static volatile ResCache sInstance;

  private ResCache() {

  }

  public static ResCache getInstance() {
    if (sInstance == null) {
      synchronized (ResCache.class) {
        if (sInstance == null) {
          sInstance = new ResCache();
        }
      }
    }
    return sInstance;
  }

  public ResCacheAdapter getAdapter() {
    return PHAGlobal.instance().resCacheAdapter();
  }

  /**
   * getAdapter reads PHAGlobal on each call. The result is null when no adapter is registered or
   * the adapter has no config.
   */
  public IResCacheConfig getResCacheConfig() {
    if (getAdapter() != null) {
      return getAdapter().getConfig();
    }
    return null;
  }
}
