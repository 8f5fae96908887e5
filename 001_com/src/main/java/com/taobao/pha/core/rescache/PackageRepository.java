/*
 * Fills in the dependency modules of a Package from a layered cache and then asks for the rest
 * from remote. For each item's depInfos it tries the memory cache, then the handler's external
 * cache ("zcache"), then disk. Each module that still has no code gets its relpath appended to a
 * "group??a,b" combo string, and its index is recorded in remoteInfo. After that, the handler's
 * requestRemotePackageItem is called once per item. getPackages runs the local pass before the
 * remote pass on the same Package object, which both passes change in place. Config flags choose
 * WorkFlow-parallel or sequential variants, and sequential is used when there is no config.
 */
package com.taobao.pha.core.rescache;

import android.text.TextUtils;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.WorkFlow;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class PackageRepository {

  private final static String REQUEST_DEP_PKGS_URL_BASE = "https://dep.example/wh/fragment/act/weexdep";
  private final static String REQUEST_DEP_PKGS_URL_BASE_PRE = "https://pre.example/wh/fragment/act/weexdep";
  private final static String REQUEST_DEP_PKGS_URL_BASE_LEGACYE = "https://pages.example/wh/fragment/act/weexdep";

  public static class RequestRemotePackageFailedException extends RuntimeException {
    public RequestRemotePackageFailedException(String detailMessage) {
      super(detailMessage);
    }
  }

  private static PackageRepository sInstance;

  private PackageRepository() {
    CommonUtils.isApkDebug();
  }

  public static PackageRepository getInstance() {
    if (sInstance == null) {
      synchronized (PackageRepository.class) {
        if (sInstance == null) {
          sInstance = new PackageRepository();
        }
      }
    }
    return sInstance;
  }

  /**
   * The local pass must run first because it records, in each item's remoteInfo, which indices and
   * combo string the remote request works from.
   */
  public Package getPackages(Package pkg) {
    LogUtils.logd("开始查询模块存储");
    Package pkgExist = getExistPackages(pkg);
    getRemotePackages(pkgExist);
    return pkgExist;
  }

  /**
   * A null config means the sequential lookup; otherwise the config's enableLocalResourceParallel
   * answer decides. The same pkg is returned after being updated in place.
   */
  Package getExistPackages(Package pkg) {
    boolean useParallel;
    IResCacheConfig resCacheConfig = ResCache.getInstance().getResCacheConfig();
    if (resCacheConfig != null) {
      useParallel = resCacheConfig.enableLocalResourceParallel("false");
    } else {
      useParallel = false;
    }
    LogUtils.logd("PackageRepository getExistPackages useParallel:"+useParallel);
    if (useParallel) {
      getPackagesParallel(pkg);
    } else {
      getPackagesSequency(pkg);
    }
    return pkg;
  }

  /**
   * Chooses between the parallel and sequential remote request the same way as getExistPackages,
   * using enableRemoteResourceParallel instead.
   */
  Package getRemotePackages(Package pkg) {
    boolean useParallel;
    IResCacheConfig resCacheConfig = ResCache.getInstance().getResCacheConfig();
    if (resCacheConfig != null) {
      useParallel = resCacheConfig.enableRemoteResourceParallel("false");
    } else {
      useParallel = false;
    }
    LogUtils.logd("PackageRepository getRemotePackages useParallel:"+useParallel);
    LogUtils.logd("开始异步请求模块");
    if (useParallel) {
      requestRemoteDepPkgsParallel(pkg);
    } else {
      requestRemoteDepPkgsSequency(pkg);
    }
    LogUtils.logd("异步请求模块结束");
    return pkg;
  }

  /**
   * Looks the module up by its MD5 cache key. On a hit it stamps the cached object with
   * from="memory" and the lookup time. On a miss it returns null.
   */
  private Package.Info tryToGetFromMemoryCache(String url, String md5) {
    long startTime = System.currentTimeMillis();
    Package.Info info = PackageCache.getInstance().getPackageInfoFromMemCache(md5);
    if (info != null) {
      long fetchTime = System.currentTimeMillis() - startTime;
      info.from = "memory";
      info.requestTime = fetchTime;
      LogUtils.logd(String.format("hit memory cache:%s", info.path));
    }
    return info;
  }

  /**
   * On a hit this writes the string and its default-charset bytes into the given info itself, so
   * callers do not need to replace the list entry. It returns null on a miss, on an empty string
   * or when no handler is registered.
   */
  public Package.Info tryToGetFromZcache(String referer, String url, Package.Info info) {
    long startTime = System.currentTimeMillis();
    IResCacheHandler handler = PHAGlobal.instance().resCacheHandler();
    if (handler != null) {
      String resCacheItem = handler.getResCacheItemExternal(referer, url);
      long fetchTime = System.currentTimeMillis() - startTime;
      if (!TextUtils.isEmpty(resCacheItem)) {
        info.from = "zcache";
        info.requestTime = fetchTime;
        info.code = resCacheItem;
        info.bytes = resCacheItem.getBytes();

        LogUtils.logd(String.format("hit zcache:%s", info.path));
        return info;
      }
    }
    return null;
  }

  /**
   * Returns info whether or not the disk had it, so callers check info.code rather than the return
   * value. The code and bytes are filled only when the disk string is non-empty.
   */
  public Package.Info tryToGetFromDiskCache(Package.Info info) {
    long startTime = System.currentTimeMillis();
    String diskCache = PackageCache.getInstance().getPackageInfoFromDisk(info.key);
    long fetchTime = System.currentTimeMillis() - startTime;
    if (!TextUtils.isEmpty(diskCache)) {
      info.code = diskCache;
      info.bytes = diskCache.getBytes();
      info.from = "avfs";
      info.requestTime = fetchTime;

      LogUtils.logd(String.format("hit disk cache:%s", info.path));
      return info;
    }
    return info;
  }

  /**
   * Delegates straight to PackageCache's memory lookup for a combo resource.
   */
  public InputStream getComboRes(String url, String key, String[] check, String referer) {
    return PackageCache.getInstance().getComboResFromMemCache(url, key, check, referer);
  }

  ByteArrayOutputStream getComboResFromDisk(List<String> keys) {
    return PackageCache.getInstance().getContentFromDisk(keys);
  }

  /**
   * Parallel form of getPackagesSequency: one outer work per item and one parallel branch per
   * depInfo. When an item's branches are merged, the item's combo string is written to
   * remoteInfo.depComboUrl.
   */
  private void getPackagesParallel(final Package pkg) {
    WorkFlow.Work
        .make(pkg.pkgItems)
        .next(new WorkFlow.EndAction<Package.Item>() {
          @Override
          public void end(final Package.Item item) {
            final String group = item.group;
            final StringBuffer check = new StringBuffer();
            // check is shared by every branch of this item, which is why it is a StringBuffer and
            // is appended to under mLock.
            check.append(group).append("??");
            WorkFlow.Work.make()
                .branch(new WorkFlow.BranchParallel<Package.Info, Void, Package.Info>(item.depInfos) {
                  @Override
                  public Package.Info branch(int index, Package.Info info) {
                    String link = info.path;
                    String newkey = info.getMD5CacheKey();

                    Package.Info module = tryToGetFromMemoryCache(link, newkey);

                    // A memory hit is a different object from the requested info, so it replaces
                    // the list entry at this index.
                    if (module != null) {
                      synchronized (mLock) {
                        item.depInfos.set(index, module);
                        item.cachedInfoIndex.add(index);
                      }
                      return module;
                    }

                    module = tryToGetFromZcache(pkg.referer, link, info);
                    if (module != null) {
                      item.cachedInfoIndex.add(index);
                      return module;
                    }

                    // The disk lookup writes into info itself; a non-empty info.code afterwards
                    // means it was found.
                    tryToGetFromDiskCache(info);

                    if (!TextUtils.isEmpty(info.code)) {
                      item.cachedInfoIndex.add(index);
                      return info;
                    }

                    // Order of appends follows branch completion, so relpaths in the combo string
                    // may not follow list order.
                    synchronized (mLock) {
                      String relpath = info.relpath;

                      /* 远程去拉取的模块只记录相对路径 */
                      check.append(relpath + ",");
                      item.remoteInfo.remoteInfoIndex.add(index);
                    }
                    return null;
                  }
                })
                .next(new WorkFlow.EndAction<WorkFlow.ParallelMerge<Package.Info>>() {
                  @Override
                  public void end(WorkFlow.ParallelMerge<Package.Info> input) {
                    String checkStr = check.toString();
                    if (checkStr.endsWith(",")) {
                      checkStr = checkStr.substring(0, checkStr.length() - 1);
                    }

                    // Unlike the sequential path, this is assigned even when no module was queued,
                    // in which case the value is just "group??".
                    item.remoteInfo.depComboUrl = checkStr;
                  }
                })
                .flow();
          }
        })
        .flow();
  }

  /**
   * Checks each item's modules in list order and stops at the first cache layer that has the
   * module. Indices of found modules go to cachedInfoIndex and the others go to
   * remoteInfo.remoteInfoIndex.
   */
  private void getPackagesSequency(Package pkg) {
    // 按group拼多个??url
    for (int i = 0; i < pkg.pkgItems.size(); ++i) {
      Package.Item item = pkg.pkgItems.get(i);

      // 按顺序查询模块
      String group = item.group;
      // Example: group "g" with two misses whose relpaths are "a.js" and "b.js" builds
      // "g??a.js,b.js," and the trailing comma is trimmed below.
      StringBuilder check = new StringBuilder();
      check.append(group).append("??");
      for (int j = 0; j < item.depInfos.size(); ++j) {
        Package.Info info = item.depInfos.get(j);
        String link = info.path;
        String newkey = info.getMD5CacheKey();

        Package.Info module = tryToGetFromMemoryCache(link, newkey);

        if (module != null) {
          item.depInfos.set(j, module);
          item.cachedInfoIndex.add(j);
          continue;
        }

        module = tryToGetFromZcache(pkg.referer, link, info);
        if (module != null) {
          item.cachedInfoIndex.add(j);
          continue;
        }

        tryToGetFromDiskCache(info);

        if (!TextUtils.isEmpty(info.code)) {
          item.cachedInfoIndex.add(j);
          continue;
        }

        String relpath = info.relpath;

        /* 远程去拉取的模块只记录相对路径 */
        check.append(relpath + ",");
        item.remoteInfo.remoteInfoIndex.add(j);
      }

      // depComboUrl is left untouched when every module came from a cache.
      if (item.remoteInfo.remoteInfoIndex.size() > 0) {
        String checkStr = check.toString();
        if (checkStr.endsWith(",")) {
          checkStr = checkStr.substring(0, checkStr.length() - 1);
        }

        item.remoteInfo.depComboUrl = checkStr;
      }
    }
  }

  /**
   * Makes one handler request per item, passing the package's urlKey. The handler is fetched again
   * for each item, and an item is skipped while none is registered.
   */
  private Package requestRemoteDepPkgsSequency(final Package pkg) {
    for (int i = 0; i < pkg.pkgItems.size(); ++i) {
      final Package.Item item = pkg.pkgItems.get(i);

      IResCacheHandler handler =  PHAGlobal.instance().resCacheHandler();
      if (handler != null) {
        handler.requestRemotePackageItem(pkg.urlKey, item);
      }
    }
    return pkg;
  }

  /**
   * Makes the same per-item handler requests as the sequential form, as parallel branches. Each
   * branch returns null and the merge step does nothing, so results reach the package only through
   * what the handler does to each item.
   */
  private Package requestRemoteDepPkgsParallel(final Package pkg) {
    WorkFlow.Work
        .make()
        .branch(new WorkFlow.BranchParallel<Package.Item, Void, String>(pkg.pkgItems) {
          @Override
          public String branch(int index, Package.Item item) {
            IResCacheHandler handler =  PHAGlobal.instance().resCacheHandler();
            if (handler != null) {
              handler.requestRemotePackageItem(pkg.urlKey, item);
            }
            return null;
          }
        })
        .next(new WorkFlow.EndAction<WorkFlow.ParallelMerge<String>>() {
          @Override
          public void end(WorkFlow.ParallelMerge<String> packages) {
          }
        })
        .flow();

    return pkg;
  }

  /**
   * Lock shared by the parallel branches for replacing memory hits in depInfos and for remote
   * bookkeeping (check buffer and remoteInfoIndex).
   */
  private final Object mLock = new Object();
}
