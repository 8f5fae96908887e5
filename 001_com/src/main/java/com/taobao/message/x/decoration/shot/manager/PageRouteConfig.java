package com.taobao.message.x.decoration.shot.manager;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

/**
 * Page Route Config
 */
public class PageRouteConfig {
    /**
     * conversation id
     */
    public String cid;
    /**
     * business type info
     */
    public String bizType;
    /**
     * self biz domain
     */
    public String selfBizDomain;
    /**
     * target account id
     */
    public String targetAccountId;
    /**
     * target biz domain
     */
    public String targetBizDomain;

    /**
     * Never returns null. A null or empty map gives a config with every field null.
     */
    public static PageRouteConfig obtain(Map<String, String> map){
        PageRouteConfig config = new PageRouteConfig();
        if (!CollectionUtil.isEmpty(map)) {
            // The map keys read here match the field names exactly.
            config.cid = ValueUtil.getString(map, "cid");
            config.bizType = ValueUtil.getString(map, "bizType");
            config.selfBizDomain = ValueUtil.getString(map, "selfBizDomain");
            config.targetAccountId = ValueUtil.getString(map, "targetAccountId");
            config.targetBizDomain = ValueUtil.getString(map, "targetBizDomain");
        }
        return config;
    }

    /**
     * the config built from the map, as a JSON string
     */
    public static String obtainStr(Map<String, String> map){
        // By default fastjson leaves out null fields, so an empty or null map serializes to "{}".
        return JSON.toJSONString(obtain(map));
    }
}
