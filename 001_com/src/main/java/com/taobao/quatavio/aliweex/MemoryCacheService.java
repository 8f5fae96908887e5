/*
 * Keeps Weex JS bundle text in one process-wide LRU cache keyed by page name and limited by byte
 * size. The constructor builds the cache and then loads it at once from the disk cache that
 * WeexCacheManager lists. isCacheFulled is shared between the eviction callback and that load
 * loop, which stops adding once anything has been evicted. Reads and writes after that go straight
 * to the same cache.
 */
package com.taobao.quatavio.aliweex;

import androidx.collection.LruCache;
import android.text.TextUtils;

import com.taobao.quatavio.aliweex.cache.WeexCacheManager;
import com.taobao.quatavio.aliweex.cache.WeexJsonObject;
import com.taobao.quatavio.utils.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 内存级别的缓存
 */
public class MemoryCacheService {
  /**
   * The instance is created eagerly, so the disk load in the constructor runs during class
   * initialization, before the first getInstance call returns.
   */
  private static final MemoryCacheService ourInstance = new MemoryCacheService();
  private static LruCache cache; // 注意，缓存中的 key 为 pageName, 而不是 url

  private boolean isCacheFulled; // 缓存是否已满

  public static MemoryCacheService getInstance() {
    return ourInstance;
  }

  private MemoryCacheService() {
    // The limit is 10 * 1024 * 1024 = 10,485,760, in the same byte units that sizeOf returns.
    cache = new LruCache<String, String>(10 * 1024 * 1024) { // 最大值10 M
      @Override
      protected int sizeOf(String key, String value) {
        try {
          long start = System.currentTimeMillis();
          // Java's UTF-16 encoder adds a 2-byte byte-order mark, so a 1,000-character bundle
          // counts as 2,002 bytes.
          byte[] serializedDataArr = value.getBytes("UTF-16"); // UTF-16 占两个字节
          long end = System.currentTimeMillis();

          LogUtil.logI("CacheService", String.format("sizeOf, size: %f K, 耗时: %d ms", serializedDataArr.length / 1000.0, end - start));
          return serializedDataArr.length;
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }

        // The base LruCache sizeOf returns 1, so this entry then counts as a single unit instead
        // of its byte size.
        return super.sizeOf(key, value);
      }

      @Override
      protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
        // The flag is true after any eviction. It goes back to false when an entry is replaced or
        // removed without eviction.
        isCacheFulled = evicted;
        if (evicted) {
          LogUtil.logI("CacheService", "内存级别的缓存被占满");
        }
      }
    };

    initJSBundleCache();
  }

  public String getJSBundle(String key) {
    // LruCache throws NullPointerException for a null key, and returns null for a key it does not
    // hold.
    return (String) cache.get(key);
  }

  public String putJSBundle(String key, String jsBundle) {
    // Returns the bundle that was stored under this key before, or null if there was none.
    return (String) cache.put(key, jsBundle);
  }

  /**
   * 从磁盘读取缓存
   */
  public void initJSBundleCache() {
    String path = getDiskCachePath();
    WeexJsonObject json = getCacheJSON();

    // Of the path, only null is checked. An empty or missing file list means nothing is loaded.
    if (path == null || json == null || json.files == null || json.files.size() <= 0) {
      return;
    }

    for (String url : json.files) {
      // The flag is checked before each put, so the put that causes an eviction still completes,
      // and the loop stops at the next file.
      if (isCacheFulled) {
        LogUtil.logI("CacheService", "initJSBundleCache: 内存级别的缓存已占满，不能往增加缓存");
        return;
      }

      String pageName = getPageName(url);
      String jsBundle = WeexCacheManager.getInstance().getJSBundleByUrl(url);

      if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(jsBundle)) {
        cache.put(pageName, jsBundle); // 内存缓存保存的 key 为 pageName
        LogUtil.logI("CacheService", String.format("initJSBundleCache: pageName: %s, %s", pageName, buildLog(jsBundle)));
      }
    }
  }

  public void clearCache() {
    cache.evictAll();
  }

  private String getPageName(String url) {
    String pageName = null;
    try {
      // For a file named order-list-1.0.js this keeps the text between the last "/" and the last
      // "-", giving "order-list". A name without "-" throws, so null is returned and that file is
      // skipped.
      pageName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("-"));
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
    }
    return pageName;
  }

  private String getDiskCachePath() {
    return WeexCacheManager.getInstance().getCachePath();
  }

  private WeexJsonObject getCacheJSON() {
    return WeexCacheManager.getInstance().getCacheJSON();
  }

  private String buildLog(String jsBundle) {
    return jsBundle.substring(0, Math.min(50, jsBundle.length())); // 只取前 50 个字符，LogCat 不能输出太长的内容
  }


}
