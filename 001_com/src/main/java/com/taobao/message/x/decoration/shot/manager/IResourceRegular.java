package com.taobao.message.x.decoration.shot.manager;

import java.util.Map;

/**
 * ResourceRegular
 */
public interface IResourceRegular {
    /**
     * get cache key
     */
    String getCacheKey(String pageType, String bizId, String id, Map<String, String> context);

    /**
     * get remote context
     */
    Map<String, String> getRemoteContext(String cacheKey, String id, Map<String, String> context);

    /**
     * the datasource resource
     */
    String getDataSourceType();

    /**
     * get location name of your business
     */
    String getLocation();
}
