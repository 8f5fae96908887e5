/* Stand-in for the AliVFS cache SDK (com.taobao.alivfssdk.*): a file cache in the app's cache folder. See README. */
package com.taobao.alivfssdk.cache;

/** The settings of a module's cache. */
public class AVFSCacheConfig {
    /** The most bytes the cache holds; older files go first beyond it (0 means no limit). */
    public long limitSize;
}
