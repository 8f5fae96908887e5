/* Stand-in for the ZCache SDK (com.taobao.zcache.*): no package cache, plain stand-in. See README. */
package com.taobao.zcache;

public class ZCacheManager {
    private static final ZCacheManager INSTANCE = new ZCacheManager();

    public static ZCacheManager instance() {
        return INSTANCE;
    }
    public void onForeground() {}
    public void onBackground() {}
}
