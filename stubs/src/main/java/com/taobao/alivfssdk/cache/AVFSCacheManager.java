/* Stand-in for the AliVFS cache SDK (com.taobao.alivfssdk.*): a file cache in the app's cache folder. See README. */
package com.taobao.alivfssdk.cache;

import android.app.Application;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives each module its file cache, a folder "avfs/&lt;module&gt;" in the app's cache folder (found
 * through the running application).
 */
public class AVFSCacheManager {
    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();

    private final Map<String, AVFSCache> caches = new HashMap<>();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    /** The cache of the module (made on first use); null when there is no application yet. */
    public synchronized AVFSCache cacheForModule(String module, boolean sql) {
        AVFSCache cache = caches.get(module);
        if (cache == null) {
            Application app = currentApplication();
            if (app == null) {
                return null;
            }
            cache = new AVFSCache(new File(new File(app.getCacheDir(), "avfs"), module));
            caches.put(module, cache);
        }
        return cache;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
