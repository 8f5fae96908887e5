/*
 * Caches JS module code and combined combo responses in two in-memory LRU caches weighed by byte
 * size, and writes module code from zcache or network to a disk cache as well. One background
 * HandlerThread processes cache messages. For a Package it writes each dependency's code into its
 * item's combo buffer, caches the eligible modules, stores complete combos by MD5, and then
 * persists mDiskCacheMap, which maps a name derived from a module path to the MD5 key of its
 * current disk entry. init must run before the caches are used; it restores that map from disk on
 * another thread and may then warm the memory cache from disk. Combo reads come from memory, or
 * are rebuilt module by module with an optional disk fallback.
 */
package com.taobao.pha.core.rescache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.taobao.pha.core.rescache.disk.IDiskCache;
import com.taobao.pha.core.rescache.disk.PackageCacheDiskLru;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.WorkFlow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageCache implements Handler.Callback {
    private static final String PACKAGE_SPLITER = "/\\*combo\\*/";
    /**
     * Disk key under which the whole name-to-key map is stored as one object.
     */
    private static final String DISK_CACHE_MAP_KEY = "diskcache_keyname_map";
    private static PackageCache sInstance;
    /**
     * Static, so init does its work once per process. It is set as soon as the restore work is
     * started, which can be before that work finishes.
     */
    private static boolean mInited;
    /**
     * Maps a package name from getPkgName to the MD5 cache key of its current disk entry. Access
     * is synchronized on this instance, and init may replace the whole map with the merged one.
     */
    private HashMap<String, String> mDiskCacheMap = new HashMap<>();
    private IDiskCache mDiskCacheLru;
    private LruCache<String, Package.Info> memoryCache;
    private LruCache<String, Package.ComboInfo> resMemoryCache;
    /**
     * Handler bound to the ResCache thread, so queued messages are handled one at a time in the
     * order they were sent.
     */
    private Handler cacheHandler;
    private static final int CACHE_RESOURCE = 4;
    private static final int CACHE_COMBO_KEY = 5;
    private static final int REMOVE_COMBO_KEY = 6;

    private PackageCache() {
        HandlerThread cacheThread = new HandlerThread("ResCache");
        cacheThread.start();
        cacheHandler = new Handler(cacheThread.getLooper(), this);
    }

    private IDiskCache getDiskCache() {
        return mDiskCacheLru;
    }

    /**
     * Creates the singleton on first call. The class lock keeps two concurrent first calls from
     * creating two instances.
     */
    public static PackageCache getInstance() {
        if (sInstance == null) {
            synchronized (PackageCache.class) {
                if (sInstance == null) {
                    sInstance = new PackageCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * The memory caches are created here on the caller's thread, so they exist once init returns.
     * Disk cache initialization and the map restore run later on a new thread.
     */
    public void init(Context context) {
        LogUtils.loge("Package Cache init:" + mInited);
        if (mInited) {return;}

        mDiskCacheLru = new PackageCacheDiskLru(context);
        memoryCache = new LruCache<String, Package.Info>(5 * 1024 * 1024) { // 5M
            @Override
            protected int sizeOf(String key, Package.Info Package) {
                // Weighs an entry by the byte length of its code in the platform default charset.
                // For example, a 20,000-character ASCII module counts 20,000 toward the 5 MB
                // limit.
                return Package.code.getBytes().length;
            }
        };

        resMemoryCache = new LruCache<String, Package.ComboInfo>(5 * 1024 * 1024) { // 5M
            @Override
            protected int sizeOf(String key, Package.ComboInfo Package) {
                // Weighs a combo by the bytes written to its buffer, not by its separate bytes
                // array.
                return Package.baos.size();
            }
        };

        WorkFlow.Work.make()
            .runOnNewThread()
            .next(new WorkFlow.EndAction<Void>() {
            @Override
            public void end(Void v) {
                mDiskCacheLru.init();
                Object obj = getObjectFromDisk(DISK_CACHE_MAP_KEY);
                if (obj instanceof HashMap) {
                    synchronized (PackageCache.this) {
                        HashMap<String, String> diskMap = (HashMap<String, String>) obj;
                        // Merges the stored map with entries put since startup. The entries in
                        // memory win. Where one gives a name a different key, the older disk entry
                        // is deleted. Example: disk has a->k1 and memory has a->k2, so k1 is
                        // removed and the merged map keeps a->k2.
                        for (Map.Entry<String, String> entry : mDiskCacheMap.entrySet()) {
                            String oldKey = diskMap.get(entry.getKey());
                            if (!TextUtils.isEmpty(oldKey) && !oldKey.equals(entry.getValue())) {
                                removeOneItemFromDisk(oldKey);
                            }
                        }
                        diskMap.putAll(mDiskCacheMap);
                        mDiskCacheMap = diskMap;
                        LogUtils.logd("init from DiskCacheMap size:" + mDiskCacheMap.size());
                    }
                    // Warming is attempted only when a map object was found on disk.
                    tryToPutDiskPackageIntoMemroyCache();
                }
            }
        }).flow();
        mInited = true;
    }

    /**
     * Sends the key to the cache thread inside the message Bundle, under "key".
     */
    public void cacheComboKey(String comboKey) {
        Message message = Message.obtain();
        message.what = CACHE_COMBO_KEY;
        Bundle data = new Bundle();
        data.putString("key", comboKey);
        message.setData(data);
        cacheHandler.sendMessage(message);
    }

    /**
     * Hands the package to the cache thread, so all work in handleMessage runs off the caller's
     * thread.
     */
    public void cacheResource(Package pkg){
        Message message = Message.obtain();
        message.what = CACHE_RESOURCE;
        message.obj = pkg;
        cacheHandler.sendMessage(message);
    }

    /**
     * Returns true only for a CACHE_RESOURCE message carrying a Package. Every other message
     * returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case CACHE_RESOURCE:
                if (msg.obj instanceof Package) {
                    System.currentTimeMillis();
                    final Package pkg = (Package) msg.obj;
                    LogUtils.logd("\u5f00\u59cb\u7f13\u5b58\u6a21\u5757\u5230\u672c\u5730");
                    LogUtils.logd("PackageCache cache resource start");
                    // Processes each item of the package. The loop after flow() reads the combo
                    // buffers and flags that this action sets.
                    WorkFlow.Work.make(pkg.pkgItems).next(new WorkFlow.Action<Package.Item, Package.RemoteInfo>() {

                        @Override
                        public Package.RemoteInfo call(Package.Item item) {
                            Package.ComboInfo comboInfo = item.comboInfo;
                            // A newly created buffer starts marked full. It stays full only if
                            // every dependency below writes non-empty code without an IOException.
                            // An existing buffer keeps whatever flag it already had.
                            if (comboInfo.baos == null) {
                                comboInfo.baos = new ByteArrayOutputStream();
                                item.comboInfo.isFullComboBaos = true;
                            }
                            Package.RemoteInfo remoteInfo = item.remoteInfo;
                            if (!TextUtils.isEmpty(remoteInfo.comboJsData)){
                                // Splits the combined network response back into modules.
                                // remoteInfoIndex gives the depInfos position for each piece, so
                                // pieces 0 and 1 with indexes [2, 5] fill depInfos 2 and 5. If the
                                // piece count differs from the index count, no code is assigned.
                                String[] jsCodes = remoteInfo.comboJsData.split(PACKAGE_SPLITER);
                                if (jsCodes.length == remoteInfo.remoteInfoIndex.size()) {
                                    for (int i = 0; i < jsCodes.length; i++) {
                                        int position = remoteInfo.remoteInfoIndex.get(i);
                                        Package.Info info = item.depInfos.get(position);
                                        info.code = jsCodes[i];
                                        info.from = "network";
                                    }
                                }
                            }
                            // Appends code in depInfos order, so the combo bytes are the modules
                            // concatenated in that order.
                            for (Package.Info info: item.depInfos) {
                                try {
                                    if (!TextUtils.isEmpty(info.code)) {
                                        item.comboInfo.baos.write(info.code.getBytes());
                                        if (!TextUtils.isEmpty(info.from)) {
                                            // Code from zcache or network goes to memory and disk,
                                            // code from avfs goes to memory only, and code from
                                            // any other source is not cached on its own.
                                            if ("zcache".equals(info.from)
                                                || "network".equals(info.from)) {
                                                LogUtils.logd("cache resource to memory && disk:" + info.path + " from " + info.from);
                                                putCache(info);
                                            } else if ("avfs".equals(info.from)) {
                                                LogUtils.logd("cache resource to memory:" + info.path + " from " + info.from);
                                                putPackageInfoToMemoryCache(info);
                                            }
                                        }
                                    } else {
                                        // A module with no code means this combo cannot be
                                        // complete.
                                        item.comboInfo.isFullComboBaos = false;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    item.comboInfo.isFullComboBaos = false;
                                }
                            }
                            return item.remoteInfo;
                        }
                    }).flow();
                    // Only complete combos that have an MD5 are copied into bytes and cached. All
                    // others drop their buffer.
                    for (Package.Item item: pkg.pkgItems){
                        if (!TextUtils.isEmpty(item.comboInfo.comboMd5) && item.comboInfo.isFullComboBaos && item.comboInfo.baos != null) {
                            LogUtils.logd("cache combo to memory");
                            item.comboInfo.bytes = item.comboInfo.baos.toByteArray();
                            resMemoryCache.put(item.comboInfo.comboMd5, item.comboInfo);
                        } else {
                            item.comboInfo.baos = null;
                        }
                    }
                    // Rewrites the whole map after each package so the disk copy includes the keys
                    // added above. The old stored object is removed first. An empty map is not
                    // written.
                    synchronized (this) {
                        if (mDiskCacheMap != null && mDiskCacheMap.size() > 0) {
                            LogUtils.logd("put disk map size:" + mDiskCacheMap.size());
                            removeOneItemFromDisk(DISK_CACHE_MAP_KEY);
                            putObjectToDiskCache(DISK_CACHE_MAP_KEY, mDiskCacheMap);
                        }
                    }
                    LogUtils.logd("PackageCache cache resource end");
                    return true;
                }
                return false;
            case CACHE_COMBO_KEY:
            case REMOVE_COMBO_KEY:
                break;
            default:
                return false;
        }
        return false;
    }

    public void destroy() {

    }

    // 二方模块缓存
    String getPackageInfoFromDisk(String key) {
        return getContentFromDisk(key);
    }

    /**
     * Always writes both tiers. The memory tier may keep an entry that already exists.
     */
    public void putCache(Package.Info info) {
        putPackageInfoToMemoryCache(info);
        putPackageInfoToDiskCache(info);
    }

    public void putPackageInfoToMemoryCache(Package.Info info) {
        String key = info.getMD5CacheKey();
        // If an entry already exists under this MD5 key, it is put back unchanged, which refreshes
        // its LRU position, and info itself is not stored. Otherwise the result of
        // Package.Info.cloneInstance(info) is stored.
        Package.Info memoryPackageInfo = getPackageInfoFromMemCache(key);
        if (memoryPackageInfo == null) {
            memoryPackageInfo = Package.Info.cloneInstance(info);
        }
        memoryCache.put(key, memoryPackageInfo);
    }

    public Package.Info getPackageInfoFromMemCache(String key) {
        return memoryCache.get(key);
    }

    private void putPackageInfoToDiskCache(Package.Info Package) {
        // Keeps one disk entry per package name. When the name already maps to a different MD5
        // key, the old entry is removed before the map points to the new key. Content is written
        // even when no name can be derived from the path.
        String name = getPkgName(Package.path);
        synchronized (this) {
            if (!TextUtils.isEmpty(name) && mDiskCacheMap != null) {
                String keyName = mDiskCacheMap.get(name);
                if (!TextUtils.isEmpty(keyName)) {
                    if (!keyName.equals(Package.getMD5CacheKey())) {
                        LogUtils.logd("remove DiskCacheMap name:" + name);
                        // 需要删除老 cache
                        removeOneItemFromDisk(keyName);
                    }
                }
                mDiskCacheMap.put(name, Package.getMD5CacheKey());
            }
        }
        putContentToDiskCache(Package.getMD5CacheKey(), Package.code);
    }

    public void putContentToDiskCache(String key, byte[] content) {
        getDiskCache().putContentToDiskCache(key, content);
    }

    public void putContentToDiskCache(String key, String content) {
        getDiskCache().putContentToDiskCache(key, content);
    }

    public String getContentFromDisk(String key) {
        return getDiskCache().getContentFromDisk(key);
    }

    /**
     * Multi-key reads are only available on PackageCacheDiskLru. Any other disk cache returns null
     * here.
     */
    ByteArrayOutputStream getContentFromDisk(List<String> keys) {
        if (getDiskCache() instanceof PackageCacheDiskLru) {
            return ((PackageCacheDiskLru)getDiskCache()).getContentFromDisk(keys);
        } else {
            return null;
        }
    }

    public String getPageFromDisk(String key) {
        return getContentFromDisk(key);
    }

    void removeJsServiceModsMap(String key) {
        removeOneItemFromDisk(key);
    }

    public void removeOneItemFromDisk(String key) {
        getDiskCache().removeOneItemFromDisk(key);
    }

    public void removeComboKey(String comboKey) {
        Message message = Message.obtain();
        message.what = REMOVE_COMBO_KEY;
        Bundle data = new Bundle();
        data.putString("key", comboKey);
        message.setData(data);
        cacheHandler.sendMessage(message);
    }

    private void clearDisk() {
        getDiskCache().clear();
    }

    /**
     * Returns null for a missing combo or one with no bytes, so the caller falls back to
     * rebuilding it.
     */
    InputStream getComboResFromMemCache(String key) {
        Package.ComboInfo info = resMemoryCache.get(key);
        if (info != null && info.bytes != null && info.bytes.length > 0) {
            return new ByteArrayInputStream(info.bytes);
        }
        return null;
    }

    /**
     * 从内存缓存拼装 combo 资源，允许时回退到磁盘缓存
     *
     */
    InputStream getComboResFromMemCache(String url, String comboKey, String[] pathParams, String start) {
        InputStream is = getComboResFromMemCache(comboKey);
        if (is != null) {
            LogUtils.logd("getComboResFromMemCache get combo");
        }
        if (is == null) {
            // Rebuilds the combo from the modules in pathParams order. If any module is missing
            // from memory and from the disk fallback (when allowed), the method returns null and
            // nothing is cached.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            for (int i = 0; i < pathParams.length; i++) {
                String path = pathParams[i];
                String fullPath;
                // Makes each path absolute against start. With start "//host/" and path "a.js",
                // the key is computed for "//host/a.js". A path that already begins with start is
                // used unchanged.
                if (path.indexOf(start) == 0) {
                    fullPath = path;
                } else {
                    fullPath = start + path;
                }
                String key = Package.getMD5CacheKey(fullPath);
                Package.Info info = getPackageInfoFromMemCache(key);
                if (info == null || info.bytes == null || info.bytes.length <= 0) {
                    boolean enable = enableH5ResDiskCache(url);
                    if (enable) {
                        info = new Package.Info();
                        // For the disk lookup, relpath holds the path with start removed, while
                        // path keeps the full form.
                        if (path.indexOf(start) == 0) {
                            path = path.substring(start.length());
                        }
                        info.relpath = path;
                        info.path = fullPath;
                        info.key = key;
                        info = PackageRepository.getInstance().tryToGetFromDiskCache(info);
                        if (info.bytes != null && info.bytes.length > 0) {
                            LogUtils.logd("getComboResFromDiskCache info:" + info.path + " index:" + i);
                        } else {
                            LogUtils.logd("getComboResFromDiskCache null info:" + info.path + " index:" + i);
                            return null;
                        }
                    } else {
                        LogUtils.logd("getComboResFromMemCache null info:" + pathParams[i] + " index:" + i);
                        return null;
                    }
                }
                try {
                    baos.write(info.bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // Caches the rebuilt combo under comboKey, so the next request returns from the memory
            // lookup at the top.
            byte[] bytes = baos.toByteArray();
            Package.ComboInfo comboInfo = new Package.ComboInfo();
            comboInfo.comboMd5 = comboKey;
            comboInfo.bytes = bytes;
            comboInfo.baos = baos;
            resMemoryCache.put(comboKey, comboInfo);
            LogUtils.logd("getComboResFromMemCache get memory combo");
            is = new ByteArrayInputStream(bytes);
        }
        return is;
    }

    /**
     * Disk fallback is on when a hierarchical URL has a wh_h5cachedisk parameter that Uri reads as
     * true, meaning any value other than false or 0. Otherwise the ResCache config decides, called
     * with "false", and with no config it is off.
     */
    private boolean enableH5ResDiskCache(String url) {
        // url 参与决策
        if (!TextUtils.isEmpty(url)) {
            Uri requestUri = Uri.parse(url);
            if (requestUri != null && requestUri.isHierarchical()) {
                String param = requestUri.getBooleanQueryParameter("wh_h5cachedisk", false) + "";
                if (param.equals("true")||param.equals("1")) {
                    return true;
                }
            }
        }
        IResCacheConfig config = ResCache.getInstance().getResCacheConfig();
        if (null != config) {
            return config.enableWithDiskCache("false");
        }
        return false;
    }

    private void putObjectToDiskCache(String key, Object value) {
        getDiskCache().putContentObjectToDiskCache(key, value);
    }

    Object getObjectFromDisk(String key) {
        return getDiskCache().getContentObjectFromDisk(key);
    }

    private void tryToPutDiskPackageIntoMemroyCache() {
        // Runs as a serial task with the argument 1000. It copies the map under the lock so that
        // the disk reads happen without holding it. Each non-empty stored content is loaded under
        // its MD5 key and put in the memory cache.
        WorkFlow.Work.make().runOnSerialTask(1000).next(new WorkFlow.Action<Void, Void>() {
            @Override
            public Void call(Void v) {
                IResCacheConfig resCacheConfig = ResCache.getInstance().getResCacheConfig();
                if (resCacheConfig != null && resCacheConfig.enablePrePutDiskCacheToMemory("true")) {
                    HashMap<String, String> diskCacheMap = null;
                    synchronized (PackageCache.this) {
                        if (mDiskCacheMap != null && mDiskCacheMap.size() > 0) {
                            diskCacheMap = new HashMap<>(mDiskCacheMap);
                        }
                    }
                    if (diskCacheMap != null) {
                        for (Map.Entry<String, String> entry: diskCacheMap.entrySet()) {
                            String key = entry.getValue();
                            String content = getContentFromDisk(key);
                            if (!TextUtils.isEmpty(content)) {
                                Package.Info Package = new Package.Info();
                                Package.code = content;
                                Package.bytes = content.getBytes();
                                Package.key = key;
                                putPackageInfoToMemoryCache(Package);
                            }
                        }
                    }
                }
                return null;
            }
        }).flow();
    }

    private String getPkgName(String url) {
        String pkgStr = null;
        String httpS = "/";
        if (!TextUtils.isEmpty(url)) {
            String[] params = url.split(httpS);
            if (params.length > 5) {
                // http s 两个 ：占用了三个元素的位置
                pkgStr = "//" + params[2] + httpS + params[3] + httpS + params[4];
                for (int i = 6; i < params.length; i++) {
                    pkgStr = pkgStr + httpS + params[i];
                }
                return pkgStr;
            }
        }
        return pkgStr;
    }
}
