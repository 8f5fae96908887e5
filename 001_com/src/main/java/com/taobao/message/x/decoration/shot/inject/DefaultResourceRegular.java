/*
 * Supplies the default resource rules. The cache key joins the page type, biz id and id with
 * underscores, so chat, b1, 7 gives chat_b1_7. There is no remote context, the data source type is
 * "resource" and the location is "-1".
 */
package com.taobao.message.x.decoration.shot.inject;

import com.taobao.message.x.decoration.shot.manager.IResourceRegular;

import java.util.HashMap;
import java.util.Map;

/**
 * default impl
 */
public class DefaultResourceRegular implements IResourceRegular {
    @Override
    public String getCacheKey(String pageType, String bizId, String id, Map<String, String> context) {
        return pageType + "_" + bizId + "_" + id;
    }

    @Override
    public Map<String, String> getRemoteContext(String cacheKey, String id, Map<String, String> context) {
        return new HashMap<>();
    }

    @Override
    public String getDataSourceType() {
        return "resource";
    }

    @Override
    public String getLocation() {
        return "-1";
    }
}
