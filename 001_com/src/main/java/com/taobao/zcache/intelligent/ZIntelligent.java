/*
 * Installs a new DataLabAdaptor as ZCacheModuleManager's intelligent component on each call.
 */
package com.taobao.zcache.intelligent;

import com.taobao.zcache.ZCacheModuleManager;

public class ZIntelligent {

  public static void init() {
    ZCacheModuleManager.setIntelligent(new DataLabAdaptor());
  }

}
