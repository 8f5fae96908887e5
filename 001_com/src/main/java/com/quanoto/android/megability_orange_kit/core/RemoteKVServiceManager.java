/*
 * Keeps one IRemoteKVService per namespace in a static concurrent map, creating and initialising
 * each one on first request with the namespace as its group and the current appId. setAppId
 * affects only services created after the call, because existing ones keep the appId they were
 * initialised with. The no-argument getInstance uses the default group.
 */
package com.quanoto.android.megability_orange_kit.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 远程KV服务管理器，配置远程服务并获取配置的值
 */
public class RemoteKVServiceManager {

    private final static Map<String, IRemoteKVService> serviceMap = new ConcurrentHashMap<>();

    private static String group = "android_miaojie";

    private static String appId = "wireless/Android/2C/miaojie_builder";


    public static void setAppId(String appId) {
        RemoteKVServiceManager.appId = appId;
    }

    public static String getAppId() {
        return RemoteKVServiceManager.appId;
    }


    public static IRemoteKVService getInstance() {
        return getInstance(group);
    }

    /**
     * 获取配置文件
     *
     * @param namespace 配置文件的命名空间
     * @return 模块文件的单例配置对象
     */
    public static IRemoteKVService getInstance(String namespace) {
        // The unlocked read skips the lock once a namespace exists; the second read under the
        // class lock stops two threads from creating the same namespace twice.
        if (serviceMap.get(namespace) == null) {
            synchronized (RemoteKVServiceManager.class) {
                if (serviceMap.get(namespace) == null) {
                    RemoteKVServiceImpl serviceImpl = new RemoteKVServiceImpl();
                    Map<String, Object> params = new HashMap<>();
                    params.put("group", namespace);
                    params.put("appId", appId);
                    serviceImpl.init(params);
                    serviceMap.put(namespace, serviceImpl);
                }
            }
        }
        return serviceMap.get(namespace);
    }



    /**
     * 获取所有的远程服务
     * @return 所有已经初始化的远程服务
     */
    public static Map<String, IRemoteKVService> getServiceMap(){
        // Returns the live map itself, so callers see services added later.
        return serviceMap;
    }
}
