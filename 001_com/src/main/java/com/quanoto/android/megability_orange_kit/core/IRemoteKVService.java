package com.quanoto.android.megability_orange_kit.core;

import java.util.Map;

/**
 * 远程开关配置服务的接口
 */
public interface IRemoteKVService {
    /**
     * 初始化 KV服务
     * @param params 初始化参数，支持 group 和 appId
     */
    boolean init(Map<String, Object> params);


    /**
     * 主动获取远程配置并写入本地
     */
    void getRemoteConfigInfo();

    /**
     * In RemoteKVServiceImpl the no-argument overload sends null into the same fetch-and-save
     * path. Implementations must therefore accept a missing callback. Results are reported here
     * only when a callback is given.
     */
    void getRemoteConfigInfo(OrangeCallback callback);

    /**
     * 判断远程配置是否有变化
     */
    void isRemoteConfigUpdate(CheckOrangeCallback callback);


    /**
     * 获取 KV值
     *
     * @param key 传入 key
     * @return key 的真实值
     */
    String getValue(String key);

    /**
     * 获取 KV值
     *
     * @param key          传入 key
     * @param defaultValue 未配置时返回的默认值
     * @return key 的真实值
     */
    String getValue(String key, String defaultValue);

    /**
     * 使用泛型支持的获取值的方法
     *
     * @param key          传入的 key
     * @param defaultValue 默认值
     * @param clazz        泛型类
     * @param <T>          默认值类型
     * @return key 的真实值
     */
    <T> T getValue(String key, T defaultValue, Class<T> clazz);

    /**
     * 判断某一原始key值的后台配置（逗号分割）是否包含某项
     *
     * @param key          传入的 key，如 orange_key，其配置如 orange_key=C001,C002,C003
     * @param value        需要查找的项
     * @param defaultValue 未配置该 key 时的默认值
     * @return 配置为 ALL 或包含 value 时返回 true，其余返回 false
     */
    boolean isInArray(String key, String value, boolean defaultValue);

    /**
     * 从远程配置中查找 key 的值（未配置时使用传入的 value）是否包含某一项
     *
     * @param key     传入的 key
     * @param value   远程未配置时使用的值
     * @param appCode 需要查找的项
     * @return 值为 ALL 或包含 appCode 时返回 true
     */
    boolean isInArray(String key, String value, String appCode);

    /**
     * 手动更新文件缓存中远程 Orange 的 KV 配置
     *
     * @param jsonString json 格式的kv配置
     */
    void updateRemoteKV(String jsonString);


    /**
     * 获取本地缓存中的远程数据
     */
    String getConfigInfoFromLocal();

}
