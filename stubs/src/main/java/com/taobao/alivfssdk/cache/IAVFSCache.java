/* Stand-in for the AliVFS cache SDK (com.taobao.alivfssdk.*): a file cache in the app's cache folder. See README. */
package com.taobao.alivfssdk.cache;

/** A key-value store of byte arrays. */
public interface IAVFSCache {
    Object objectForKey(String key);

    boolean setObjectForKey(String key, byte[] value);

    boolean containObjectForKey(String key);

    boolean removeAllObject();
}
