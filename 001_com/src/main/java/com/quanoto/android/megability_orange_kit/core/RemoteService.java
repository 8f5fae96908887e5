/*
 * Singleton that builds and sends three signed requests to the Orange server, with the JSON flag
 * set: fetch one namespace's config, ask whether a namespace has changed, and fetch configs for
 * several namespaces. Each call creates a fresh InTimeRequest and EasyRequestHelper and installs a
 * new HeaderSignAdapter on the shared HeaderSignBeforeFilter. It then starts the request
 * asynchronously, so results arrive only through the ICallback. The three requests expect
 * RemoteKVResponse, CheckRemoteResponse and ConfigListResponse in that order.
 */
package com.quanoto.android.megability_orange_kit.core;

import com.quanoto.android.megability_orange_kit.SDKConfig;
import com.quanoto.android.megability_orange_kit.core.model.CheckRemoteResponse;
import com.quanoto.android.megability_orange_kit.core.model.ConfigListResponse;
import com.quanoto.android.megability_orange_kit.core.model.RemoteKVResponse;
import com.quanoto.android.megability_orange_kit.core.sign.HeaderSignAdapter;
import com.quanoto.android.net_core.net.ICallback;
import com.quanoto.android.net_core.net.InTimeRequest;
import com.quanoto.android.net_core.request.EasyRequestHelper;
import com.quanoto.android.net_core.request.filter.before.HeaderSignBeforeFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * 持有远程的接口服务，提供服务调用
 */
public class RemoteService {

    private static RemoteService instance;

    /**
     * 远程配置服务为单例模式
     */
    public static RemoteService getInstance() {
        // Lazily created under the class lock; since the constructor is private, this is the only
        // way to get an instance.
        if (instance == null) {
            synchronized (RemoteService.class) {
                if (instance == null) {
                    instance = new RemoteService();
                }
            }
        }
        return instance;
    }


    private RemoteService() {
    }

    /**
     * A new helper per request, each initialised with the same env parameter, so no helper state
     * is shared between calls.
     */
    private EasyRequestHelper initRequestHelper() {
        EasyRequestHelper requestHelper = new EasyRequestHelper();
        Map<String, Object> params = new HashMap<>();
        params.put("env", 1);
        requestHelper.init(params);
        return requestHelper;
    }


    /**
     * 通过 Name Space 拉取远程开关配置
     *
     * @param appCode   开关配置所属的 appCode
     * @param nameSpace 开关配置所属的namespace
     * @param callback  Orange 异步回调
     */
    public void loadRemoteConfig(String appCode, String nameSpace, ICallback callback) {
        InTimeRequest request = new InTimeRequest(null, null, false, "获取远程配置", RemoteKVResponse.class);
        // The URL is the SDKConfig base joined to a relative path by plain concatenation, so the
        // base must end with "/" for the result to be well formed.
        request.setBaseUrl(SDKConfig.getOrangeServerUrl() + "api/v1/getConfig");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "2");
        params.put("namespace", nameSpace);
        params.put("appCode", appCode);
        request.setParams(params);
        request.setUrlApplicationJSON(true);
        // The sign builder is set on the filter singleton before every request, and a new adapter
        // replaces the previous one each time.
        HeaderSignBeforeFilter.getInstance().setHeaderSignBuilder(new HeaderSignAdapter());
        EasyRequestHelper requestHelper = initRequestHelper();
        // setupRequest must come before startAsyncRequest; the method returns before any response,
        // which reaches only the callback.
        requestHelper.setupRequest(request, callback);
        requestHelper.startAsyncRequest();
    }


    /**
     * 使用 namespace 检查远程配置是否有变更
     *
     * @param appCode   开关配置所属的 appCode
     * @param nameSpace 开关配置所属的namespace
     * @param callback  Orange 异步回调
     */
    public void checkRemoteConfig(String appCode, String nameSpace, ICallback callback) {
        InTimeRequest request = new InTimeRequest(null, null, false, "获取远程配置", CheckRemoteResponse.class);
        request.setBaseUrl(SDKConfig.getOrangeServerUrl() + "api/v1/isChange");
        Map params = new HashMap<>();
        params.put("uid", "2");
        params.put("namespace", nameSpace);
        params.put("appCode", appCode);
        // Sends the locally cached "version" of the same namespace, read as a Long, with 0 when it
        // is missing or unparsable; this lookup may itself create and initialise that namespace's
        // service through RemoteKVServiceManager.
        params.put("version", RemoteKVServiceManager.getInstance(nameSpace).getValue("version", 0L, Long.class));
        request.setParams(params);
        request.setUrlApplicationJSON(true);
        HeaderSignBeforeFilter.getInstance().setHeaderSignBuilder(new HeaderSignAdapter());
        EasyRequestHelper requestHelper = initRequestHelper();
        requestHelper.setupRequest(request, callback);
        requestHelper.startAsyncRequest();
    }


    /**
     * 批量获取远程开关配置
     *
     * @param appCode   开关配置所属的 appCode
     * @param nameSpace 开关配置所属的namespace 列表，为空时不传
     * @param callback  Orange 异步回调
     */
    public void getConfigList(String appCode, String[] nameSpace, ICallback callback) {
        InTimeRequest request = new InTimeRequest(null, null, false, "批量获取远程group名列表", ConfigListResponse.class);
        request.setBaseUrl(SDKConfig.getOrangeServerUrl() + "api/v1/getConfigList");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "2");
        // A null or empty array leaves out the namespace key instead of sending an empty list.
        if (nameSpace != null && nameSpace.length > 0) {
            params.put("namespace", nameSpace);
        }
        params.put("appCode", appCode);
        request.setParams(params);
        request.setUrlApplicationJSON(true);
        HeaderSignBeforeFilter.getInstance().setHeaderSignBuilder(new HeaderSignAdapter());
        EasyRequestHelper requestHelper = initRequestHelper();
        requestHelper.setupRequest(request, callback);
        requestHelper.startAsyncRequest();
    }
}
