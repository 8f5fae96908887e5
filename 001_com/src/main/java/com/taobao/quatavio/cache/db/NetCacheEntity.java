/*
 * Describes one cached API response and builds the ID it is stored under. The three-argument
 * constructor fills the query fields and joins API name, API version, app version and a remotely
 * configured data version into key. getQueryKey then adds the request JSON and hashes the result.
 * The caller sets cacheTime and the two payload fields before storing.
 */
package com.taobao.quatavio.cache.db;

import com.j256.ormlite.field.DatabaseField;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.OrangeConfigUtil;

public class NetCacheEntity {

    public static final String FIELD_ID = "ID";
    public static final String FIELD_CACHE_KEY = "CACHE_KEY";
    public static final String FIELD_REQUEST_KEY = "REQUEST";
    public static final String FIELD_CACHE_TIME = "CACHE_NAME";
    public static final String FIELD_CACHE_OBJECT1_VERSION = "CACHE_OBJECT1";
    public static final String FIELD_CACHE_OBJECT2_VERSION = "CACHE_OBJECT2";

    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    public int id;

    @DatabaseField(canBeNull = false, columnName = FIELD_CACHE_KEY)
    public String key;

    @DatabaseField(canBeNull = false, columnName = FIELD_REQUEST_KEY)
    public String requestKey;

    /**
     * Milliseconds since the epoch, set when the response is stored and compared with the
     * freshness cutoff on reads.
     */
    @DatabaseField(canBeNull = false, columnName = FIELD_CACHE_TIME)
    public long cacheTime;

    @DatabaseField(canBeNull = true, columnName = FIELD_CACHE_OBJECT1_VERSION)
    public String cacheObject1;

    @DatabaseField(canBeNull = true, columnName = FIELD_CACHE_OBJECT2_VERSION)
    public String cacheObject2;

    /** ---------------------------- fields used for query beans ----------------------------------**/

    // API 名称
    public String apiName;

    // API 版本
    public String apiVersion;

    // APP 版本
    public String clientVersion;

    // APP 数据版本
    public String orangeVersion;

    /** ---------------------------- -------------------------- ----------------------------------**/

    public NetCacheEntity() {

    }

    /**
     * @param api  API 名称
     * @param version  API 版本
     * @param requestDataJson 请求数据Json
     */
    public NetCacheEntity(String api, String version, String requestDataJson) {
        // Lower-casing means API names that differ only in case share keys; a null api throws
        // NullPointerException here.
        this.apiName = api.toLowerCase();
        this.apiVersion = version;
        this.clientVersion = GlobalVar.versionName;
        // Changing this config value changes every key, so entries stored under the old value are
        // no longer found. Example key: mtop.a.b&1.0&2.3.0&0.
        this.orangeVersion = OrangeConfigUtil.getConfig("NET_CACHE_VERSION_KEY", "0");
        this.key = apiName + "&"
                + apiVersion + "&"
                + clientVersion + "&"
                + orangeVersion;
        this.requestKey = requestDataJson;
    }

    /**
     * 请求包含 参数, 可用做查询依据
     */
    public String getQueryKey() {
        // Returns the decimal String.hashCode of key, "&" and the request JSON; a null requestKey
        // joins as the text null.
        String md5Key = this.key + "&" + requestKey;
        return "" + md5Key.hashCode();
    }

    @Override
    public String toString() {
        return "NetCacheEntity{" +
                "key='" + key + '\'' +
                ", requestKey='" + requestKey + '\'' +
                '}';
    }
}
