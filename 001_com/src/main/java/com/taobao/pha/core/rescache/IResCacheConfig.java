package com.taobao.pha.core.rescache;

/**
 * Switches of the resource cache, given by the app's adapter. Each takes the default the caller
 * wants when the setting is absent ("true" or "false") and answers the setting.
 */
public interface IResCacheConfig {
    boolean enableLocalResourceParallel(String defaultValue);

    boolean enableRemoteResourceParallel(String defaultValue);

    boolean enableWithDiskCache(String defaultValue);

    boolean enablePrePutDiskCacheToMemory(String defaultValue);
}
