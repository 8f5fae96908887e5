/*
 * A cache of RpcCache entries grouped into named blocks, read, written and removed by block and
 * key.
 */
package com.quanoto.android.mtop.cache;

public interface Cache {

    /**
     * 获取缓存中对应的
     *
     * @param blockName
     * @param key
     * @return
     */
    RpcCache get(String blockName, String key);

    boolean put(String blockName, String key, RpcCache value);

    boolean remove(String key);

    boolean remove(String blockName, String key);

    boolean uninstall(String blockName);
}
