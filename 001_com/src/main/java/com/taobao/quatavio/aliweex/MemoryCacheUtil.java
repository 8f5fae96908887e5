/*
 * Static entry points that turn the memory cache on or off with the remote config switch
 * OPEN_WEEX_MEMORY_CACHE, read again on every call. Boolean.valueOf is true only for "true" in any
 * letter case, so the default "false" or any other text turns it off. startInitCacheAction sends
 * an action intent limited to this app's package. The other two methods use the MemoryCacheService
 * singleton directly.
 */
package com.taobao.quatavio.aliweex;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TimingLogger;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

public class MemoryCacheUtil {

  public static void startInitCacheAction() {
    boolean openInMemoryCache = Boolean.valueOf(OrangeConfigUtil.getConfig("OPEN_WEEX_MEMORY_CACHE", "false"));
    if (!openInMemoryCache) {
      LogUtil.logI("CacheService", "没有开启Weex内存级缓存开关");
      return;
    }

    Intent n = new Intent("com.taobao.quatavio.intent.action.INIT_JSBUNDLE_CACHE");
    n.setPackage(CommonApplication.application.getPackageName());
    CommonApplication.application.startService(n);
  }

  /**
   * 套件接口
   */
  public static void setJSBundle(String pageName, String jsBundle) {
    boolean openInMemoryCache = Boolean.valueOf(OrangeConfigUtil.getConfig("OPEN_WEEX_MEMORY_CACHE", "false"));
    if (!openInMemoryCache) {
      LogUtil.logI("CacheService", "没有开启Weex内存级缓存开关");
      return;
    }

    TimingLogger t = new TimingLogger("CacheService", "耗时");
    // Empty names or bundles are skipped, which also keeps LruCache from throwing on a null key or
    // value.
    if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(jsBundle)) {
      MemoryCacheService.getInstance().putJSBundle(pageName, jsBundle);
      t.addSplit("setJSBundle");
      t.dumpToLog();
    }
  }

  /**
   * 套件接口
   */
  public static String getJSBundle(String pageName) {
    boolean openInMemoryCache = Boolean.valueOf(OrangeConfigUtil.getConfig("OPEN_WEEX_MEMORY_CACHE", "false"));
    if (!openInMemoryCache) {
      LogUtil.logI("CacheService", "没有开启Weex内存级缓存开关");
      return null;
    }

    String jsBundle = null;
    // An empty name, a cache miss and a switched-off cache all return null, so callers cannot tell
    // them apart.
    if (!TextUtils.isEmpty(pageName)) {
      jsBundle = MemoryCacheService.getInstance().getJSBundle(pageName);
    }
    return jsBundle;
  }
}
