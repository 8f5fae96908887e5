/*
 * Sends Mtop requests for the service classes through JustEasy, using four doQuery overloads that
 * differ in how the API is named and how caching is handled. Each network path builds an
 * EasyContext from the API name, version, request object and return type, and logs the request as
 * JSON. It then wraps the caller's CallBack in an MTopCallback with an empty process body and runs
 * it with cancelPreThenExecute, adding needLogin first when that overload's login flag is set. The
 * Api and two-string overloads then also pass the same arguments to ApiCacheManager. The
 * ApiProvider overload makes no cache call, and the eight-argument overload decides by its
 * useCache value. Nothing is returned; results go only to the CallBack.
 */
package com.taobao.quatavio.business.datamanager;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.callback.MTopCallback;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.EasyContext;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.JustEasy;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopInfo;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.cache.manager.ApiCacheManager;
import com.taobao.quatavio.logger.Logger;

import java.lang.reflect.Type;

public class QueryUtils {

    /**
     * Values for the useCache argument of the eight-argument doQuery. As interface constants they
     * are compile-time ints, so they can serve as switch case labels.
     */
    public interface CacheEnum {

        int onlyCache = 1;      // 请求网络，并缓存网络数据

        int queryAndCache = 2;  // 有缓存就返回，再去查询网络接口

        int noCache = 3;        // 网络请求的数据不要cache

        int queryLocalCacheNotQuestNet = 4; // 只判断本地缓存，本地缓存无数据，也不去请求网络。
    }

    /**
     * 访问Mtop
     *
     * @param api             api信息
     * @param requestParam    请求参数
     * @param callBack        回调函数
     * @param responseDataCls 返回参数类型
     */
    public static void doQuery(Api api, RequestParameter requestParam, CallBack callBack, Type responseDataCls) {

        // Builds the request context; the Api constant supplies both the name and the version.
        EasyContext<MtopInfo, MtopRemoteCallback> context = JustEasy.getMtop()
                .apiAndVersionIs(api.api, api.version)
                .parameterIs(requestParam)
                .returnClassIs(responseDataCls);

        Logger.d("MtopRequest: " + api.toString() + ",  " + JSON.toJSONString(requestParam));
        // process is left empty. The caller's CallBack goes to MTopCallback's constructor together
        // with a fresh ResponseParameter, so each call gets its own callback object.
        MTopCallback mTopCallback = new MTopCallback<ResponseParameter>(new ResponseParameter(), callBack) {
            @Override
            public void process(ResponseParameter data, Object context) {

            }
        };

        // api.needLogin chooses between the login-requiring and the plain execution; both go
        // through cancelPreThenExecute.
        if (api.needLogin) {
            context.needLogin().cancelPreThenExecute(mTopCallback);
        } else {
            context.cancelPreThenExecute(mTopCallback);
        }

        // The cache manager is called after the network request has started, with the same
        // parameters and the same CallBack, so that CallBack is handed to both.
        ApiCacheManager.getInstance().useApiCache(api.api, api.version, requestParam, responseDataCls, callBack);
    }

    /**
     * 访问Mtop
     *
     * @param apiName         接口名称
     * @param requestParam    请求参数
     * @param callBack        回调函数
     * @param responseDataCls 返回参数类型
     */
    public static void doQuery(String apiName, RequestParameter requestParam, CallBack callBack, Type responseDataCls) {
        // findApi turns the name into an ApiInfo holding api, version and needLogin. The result is
        // used without a null check, so the name must be one that findApi resolves.
        ApiProvider.ApiInfo apiInfo = ApiProvider.findApi(apiName);

        EasyContext<MtopInfo, MtopRemoteCallback> context = JustEasy.getMtop()
                .apiAndVersionIs(apiInfo.api, apiInfo.version)
                .parameterIs(requestParam)
                .returnClassIs(responseDataCls);

        Logger.d("MtopRequest: " + apiInfo.toString() + ",  " + JSON.toJSONString(requestParam));
        MTopCallback mTopCallback = new MTopCallback<ResponseParameter>(new ResponseParameter(), callBack) {
            @Override
            public void process(ResponseParameter data, Object context) {
            }
        };

        // Unlike the Api overload, this one makes no ApiCacheManager call after executing.
        if (apiInfo.needLogin) {
            context.needLogin().cancelPreThenExecute(mTopCallback);
        } else {
            context.cancelPreThenExecute(mTopCallback);
        }
    }

    public static void doQuery(String api, String apiVersion, boolean needLogin, RequestParameter requestParam, CallBack callBack, Type responseDataCls) {
        // Defaults to CacheEnum.queryAndCache with no cache-key prefix.
        doQuery(api, apiVersion, needLogin, CacheEnum.queryAndCache, null, requestParam, callBack, responseDataCls);
    }

    public static void doQuery(String api, String apiVersion, boolean needLogin, int useCache, String prefixCacheKey, RequestParameter requestParam, CallBack callBack, Type responseDataCls) {

        // Cases 1 to 3 share the network path, and case 4 only consults the cache manager. Any
        // other value matches no case, so no request is made and the CallBack is handed nowhere.
        switch (useCache) {
            case CacheEnum.onlyCache:
            case CacheEnum.queryAndCache:
            case CacheEnum.noCache:
                EasyContext<MtopInfo, MtopRemoteCallback> context = JustEasy.getMtop()
                        .apiAndVersionIs(api, apiVersion)
                        .parameterIs(requestParam)
                        .returnClassIs(responseDataCls);

                // Only this overload sets connection and socket timeouts and a retry count, and
                // only when the context exposes a RemoteContext. When getRemoteContext returns
                // null, the request runs with the context's existing settings.
                RemoteContext<MtopInfo, Object, MtopRemoteCallback> mRemoteContext = context.getRemoteContext();
                if (mRemoteContext != null) {
                    // 10 * 1000 and 15 * 1000 give 10000 and 15000, and setRetryTimes receives 2.
                    mRemoteContext.setConnTimeout(10 * 1000);
                    mRemoteContext.setSocketTimeout(15 * 1000);
                    mRemoteContext.setRetryTimes(2);
                }

                Logger.d("MtopRequest: " + api + ",  " + JSON.toJSONString(requestParam));
                MTopCallback mTopCallback = new MTopCallback<ResponseParameter>(new ResponseParameter(), callBack) {
                    @Override
                    public void process(ResponseParameter data, Object context) {

                    }
                };
                // The prefix and the cache flag are set before execution, so the callback already
                // holds them when it runs. setCacheApiCache gets false only for noCache and true
                // for onlyCache and queryAndCache; e.g. useCache 1 gives true.
                mTopCallback.setApiNamePreFixCacheKey(prefixCacheKey);
                mTopCallback.setCacheApiCache(useCache != CacheEnum.noCache);

                if (needLogin) {
                    context.needLogin().cancelPreThenExecute(mTopCallback);
                } else {
                    context.cancelPreThenExecute(mTopCallback);
                }

                // Only queryAndCache also calls the cache manager here, after the request has
                // started; onlyCache and noCache go to the network alone.
                if (useCache == CacheEnum.queryAndCache) {
                    ApiCacheManager.getInstance().useApiCache(api, prefixCacheKey, apiVersion, requestParam, responseDataCls, callBack, true);
                }

                break;
            case CacheEnum.queryLocalCacheNotQuestNet:
                // queryLocalCacheNotQuestNet builds no context and sends nothing. Its only action
                // is this cache manager call, made with the same arguments as in the queryAndCache
                // case.
                ApiCacheManager.getInstance().useApiCache(api, prefixCacheKey, apiVersion, requestParam, responseDataCls, callBack, true);
                break;
        }
    }

    /**
     * 访问Mtop
     *
     * @param api             api名称
     * @param apiVersion      api版本
     * @param requestParam    请求参数
     * @param callBack        回调函数
     * @param responseDataCls 返回参数类型
     */
    public static void doQuery(String api, String apiVersion, RequestParameter requestParam, CallBack callBack, Type responseDataCls) {


        // This overload takes no login flag, so it never calls needLogin, and it sets no timeouts
        // or retries.
        EasyContext<MtopInfo, MtopRemoteCallback> context = JustEasy.getMtop()
                .apiAndVersionIs(api, apiVersion)
                .parameterIs(requestParam)
                .returnClassIs(responseDataCls);


        Logger.d("MtopRequest: " + api + ",  " + JSON.toJSONString(requestParam));
        MTopCallback mTopCallback = new MTopCallback<ResponseParameter>(new ResponseParameter(), callBack) {
            @Override
            public void process(ResponseParameter data, Object context) {

            }
        };
        context.cancelPreThenExecute(mTopCallback);
        // As in the Api overload, the cache manager is called after the request starts, with the
        // same CallBack.
        ApiCacheManager.getInstance().useApiCache(api, apiVersion, requestParam, responseDataCls, callBack);
    }

}
