/* Stand-in for the AliVFS cache SDK (com.taobao.alivfssdk.*): a file cache in the app's cache folder. See README. */
package com.taobao.alivfssdk.cache;

import java.io.File;

/** The cache of one module: its file cache in a folder. */
public class AVFSCache {
    private final File dir;
    private long limitSize;
    private IAVFSCache fileCache;

    AVFSCache(File dir) {
        this.dir = dir;
    }

    public void moduleConfig(AVFSCacheConfig config) {
        if (config != null) {
            limitSize = config.limitSize;
        }
    }

    public synchronized IAVFSCache getFileCache() {
        if (fileCache == null) {
            fileCache = new FileCache(dir, limitSize);
        }
        return fileCache;
    }
}
