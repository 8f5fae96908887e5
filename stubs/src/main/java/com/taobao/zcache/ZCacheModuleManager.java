/* Stand-in for the ZCache SDK (com.taobao.zcache.*): no package cache, plain stand-in. See README. */
package com.taobao.zcache;

public class ZCacheModuleManager {
    public static void setInitialPacks(java.util.Set<String> packs) {}
    public static void setIntelligent(Object intelligent) {}
}
