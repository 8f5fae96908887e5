/*
 * Runs a cache-first flow for selected MTOP APIs. useApiCache starts a request cycle, then looks
 * up the stored response on a single background thread and, unless the network answer has already
 * arrived, posts it to the listener through a Handler. The framework reports progress with
 * setApiRequestingStatus and stores network results with cacheApiCache, under the request key that
 * the latest lookup recorded. It calls checkShouldUpdate so that a network result equal to the
 * shown cache data need not reach the UI. The three maps hold per-API state and compare API names
 * ignoring case; requestKeyMap is read and written only on the executor thread.
 */
package com.taobao.quatavio.cache.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.cache.db.NetCacheDaoManager;
import com.taobao.quatavio.cache.db.NetCacheEntity;
import com.taobao.quatavio.cache.enums.CacheAPIEnum;
import com.taobao.quatavio.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public class ApiCacheManager {

    public static final String TAG = "NetCache";
    public static ApiCacheManager instance = null;

    // One thread at the same time, use for async cache data
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();

    // 所有支持API缓存的请求状态，true表示请求中，false为请求完成，用于保证缓存不覆盖网络数据，网络数据不打乱UI缓存
    private TreeMap<String, Boolean> apiStatusMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    // 记录每个API最后一次请求的Key，用于刷新时的数据Key对比及缓存Key匹配，确保UI刷新后缓存不会打乱网络数据
    private TreeMap<String, String> requestKeyMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    // 记录每个API最后一次请求的返回Data，在UI刷新时对比给出是否进行UI刷新信息
    private TreeMap<String, String> apiRequestDataMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so cache
     * callbacks run on that thread; if that thread has no Looper, construction throws.
     */
    private Handler handler = new Handler();

    public static ApiCacheManager getInstance() {
        if (instance == null) {
            instance = new ApiCacheManager();
        }
        return instance;
    }

    private ApiCacheManager() {

    }

    /**
     * set request status for each api
     * @param requestApi  request api name
     * @param isRequest  request status, true for requesting
     */
    public void setApiRequestingStatus(String requestApi, boolean isRequest) {
        // APIs unknown to existApi get no status, so isApiFinish stays false for them.
        if (!TextUtils.isEmpty(requestApi) && CacheAPIEnum.existApi(requestApi)) {
            if (isRequest) {
                LogUtil.logD(TAG, "setApiRequestingStatus: " + requestApi + " isRunning:" + isRequest);
            }
            // Storing false makes isApiFinish true, which drops any cache result for this API that
            // has not yet been delivered.
            apiStatusMap.put(requestApi, isRequest);
        }
    }


    /**
     * call by framework to cache api data
     * @param mtopResponse
     * @param resultObject
     */
    public void cacheApiCache(final MtopResponse mtopResponse,
                              final BaseOutDo resultObject) {
        // Runs on the single-thread executor, so it sees requestKeyMap as left by tasks submitted
        // earlier, including the lookup queued by useApiCache.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (mtopResponse == null
                        || resultObject == null
                        || TextUtils.isEmpty(mtopResponse.getApi())
                        || TextUtils.isEmpty(mtopResponse.getV())
                        || !CacheAPIEnum.existApi(mtopResponse.getApi())) {
                    return;
                }

                // No key means no lookup has been recorded since the last startRequest, so the
                // response has no request to be filed under and is not stored.
                if (requestKeyMap.get(mtopResponse.getApi()) == null) {
                    return;
                }

                LogUtil.logD(TAG, "cacheApiCache " + mtopResponse.getApi());

                // The ID is rebuilt from the response's API and version plus the recorded request
                // JSON, so it equals the lookup's ID when API and version match those of the
                // lookup.
                NetCacheEntity cache = new NetCacheEntity(mtopResponse.getApi(), mtopResponse.getV(), requestKeyMap.get(mtopResponse.getApi()));
                cache.cacheTime = System.currentTimeMillis();
                // cacheObject1 keeps the whole response as fastjson text and cacheObject2 keeps
                // the result object; the first useApiCache parses them back in that order.
                cache.cacheObject1 = JSON.toJSONString(mtopResponse);
                cache.cacheObject2 = JSON.toJSONString(resultObject);

                // cache it locally
                NetCacheDaoManager.getInstance().cacheEntity(cache);
            }
        });
    }

    /**
     * call by framework to cache api data, for TEXT version
     * @param mtopResponse
     * @param outputString
     */
    public void cacheApiCache(final ResponseParameter mtopResponse,
                               final String outputString) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (mtopResponse == null
                        || mtopResponse.getMtopBaseReturn() == null) {
                    return;
                }

                // Here the API and version come from the wrapped base return, and cacheObject2
                // below stores the output string unchanged.
                String api = mtopResponse.getMtopBaseReturn().getApi();
                String version = mtopResponse.getMtopBaseReturn().getV();
                if(TextUtils.isEmpty(api)
                        || TextUtils.isEmpty(version)
                        || !CacheAPIEnum.existApi(api)) {
                    return;
                }

                if (requestKeyMap.get(api) == null) {
                    return;
                }

                LogUtil.logD(TAG, "cacheApiCache 1 :" + api);
                NetCacheEntity cache = new NetCacheEntity(api, version, requestKeyMap.get(api));
                cache.cacheTime = System.currentTimeMillis();
                cache.cacheObject1 = JSON.toJSONString(mtopResponse);
                cache.cacheObject2 = outputString;

                // cache it locally
                NetCacheDaoManager.getInstance().cacheEntity(cache);
            }
        });
    }

    /**
     * Builds the SDK MtopResponse that MTopBusinessListener receives from the app's own response
     * type, setting only the fields listed here.
     */
    private MtopResponse copyMTOPResponse(
            final com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopResponse baseReturn) {
        final MtopResponse copyObject = new MtopResponse();
        copyObject.setRetCode(baseReturn.getRetCode());
        copyObject.setRetMsg(baseReturn.getRetMsg());
        copyObject.setApi(baseReturn.getApi());
        copyObject.setV(baseReturn.getV());
        copyObject.setRet(baseReturn.getRet());
        copyObject.setDataJsonObject(baseReturn.getDataJsonObject());
        copyObject.setData(baseReturn.getData());
        copyObject.setBytedata(baseReturn.getBytedata());
        copyObject.setHeaderFields(baseReturn.getHeaderFields());
        copyObject.setResponseCode(baseReturn.getResponseCode());
        return copyObject;
    }

    /**
     * use api cache to and callback the ui
     * @param api target API
     * @param version target API version
     * @param request target API request
     * @param targetClass response Class type
     * @param listener callback listener
     */
    public void useApiCache(final String api,
                            final String version,
                            final IMTOPDataObject request,
                            final Class<?> targetClass,
                            final MTopBusinessListener listener) {
        // Invalid arguments, or an API that existApi does not accept, return before startRequest,
        // so no request cycle begins.
        if (TextUtils.isEmpty(api)
                || TextUtils.isEmpty(version)
                || targetClass == null
                || listener == null
                || !CacheAPIEnum.existApi(api)) {
            return;
        }

        LogUtil.logD(TAG, "useApiCache :" + api + " start useApiCache");
        // startRequest marks the API in progress and queues removal of the old request key ahead
        // of the lookup task below.
        startRequest(api);

        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The request object's fastjson text is both part of the lookup ID and the key
                // recorded for storing.
                String requestKey = JSON.toJSONString(request);
                NetCacheEntity queryEntity = new NetCacheEntity(api, version, requestKey);
                NetCacheEntity netCache = NetCacheDaoManager.getInstance().queryCacheEntity(queryEntity);
                // Recorded after the query so that cacheApiCache can file the coming network
                // result under the same request JSON. The map ignores case, so the framework's
                // original-case name finds this entry.
                requestKeyMap.put(api.toLowerCase(), requestKey);

                try {
                    // Checked here first so that parsing is skipped when the network answer has
                    // already arrived.
                    if (netCache != null && !isApiFinish(api)) {
                        final com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopResponse baseReturn = JSON.parseObject(netCache.cacheObject1, com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopResponse.class);
                        final MtopResponse copyObject = copyMTOPResponse(baseReturn);
                        // A parse error or a failed cast is caught below, and the cache is simply
                        // not used.
                        final BaseOutDo responseObject = (BaseOutDo) JSON.parseObject(netCache.cacheObject2, targetClass);
                        LogUtil.logD(TAG, "useApiCache :" + api + " hit cache");

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the Handler thread because the network answer
                                // may arrive between posting and running.
                                if (!isApiFinish(api)) {
                                    // Decoded with the platform default charset, the same way
                                    // checkShouldUpdate decodes the network bytes, so equal
                                    // payloads give equal strings.
                                    apiRequestDataMap.put(api, new String(copyObject.getBytedata()));
                                    LogUtil.logD(TAG, "useApiCache :" + api + " listener.onSuccess");
                                    listener.onSuccess(copyObject, responseObject, null);
                                } else {
                                    LogUtil.logD(TAG, "useApiCache :" + api + " has net callback");
                                }
                            }
                        });
                    } else {
                        LogUtil.logD(TAG, "useApiCache :" + api + " no cache");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * use api cache to and callback the ui
     * @param api target API
     * @param version target API version
     * @param request target API request
     * @param targetClass response Class type
     * @param listener callback listener
     */
    public void useApiCache(final String api,
                            final String version,
                            final RequestParameter request,
                            final Type targetClass,
                            final CallBack listener) {
        // Passes an empty prefix, which gives the same cache key as the seven-argument call with a
        // null or empty prefix.
        useApiCache(api, "", version, request, targetClass, listener, false);
    }

    /**
     * As above, with the cache kept per prefixCacheKey as well as per request. The data manager
     * passes true as the last argument; nothing here depends on it.
     */
    public void useApiCache(final String api,
                            final String prefixCacheKey,
                            final String version,
                            final RequestParameter request,
                            final Type targetClass,
                            final CallBack listener,
                            final boolean fromQuery) {
        if (TextUtils.isEmpty(api)
                || TextUtils.isEmpty(version)
                || targetClass == null
                || listener == null
                || !CacheAPIEnum.existApi(api)) {
            return;
        }

        LogUtil.logD(TAG, "useApiCache 1:" + api + " start useApiCache");
        startRequest(api);

        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Example: prefix "city1" and request JSON {"a":1} give city1{"a":1}; a null
                // prefix counts as empty.
                String requestKey = (prefixCacheKey == null ? "" : prefixCacheKey) + JSON.toJSONString(request);
                NetCacheEntity queryEntity = new NetCacheEntity(api, version, requestKey);
                final NetCacheEntity netCache = NetCacheDaoManager.getInstance().queryCacheEntity(queryEntity);
                requestKeyMap.put(api.toLowerCase(), requestKey);

                try {
                    if (netCache != null && !isApiFinish(api)) {
                        final ResponseParameter mtopResponse = JSON.parseObject(netCache.cacheObject1, ResponseParameter.class);
                        // If parsing into targetClass yields null, the cache hit is dropped
                        // without any callback.
                        Object parsedData = MtopRemoteCallback.parseData(mtopResponse.getMtopBaseReturn(), targetClass);
                        if(parsedData != null) {
                            mtopResponse.getMtopBaseReturn().setData(parsedData);
                            LogUtil.logD(TAG, "useApiCache 1:" + api + " hit cache");

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isApiFinish(api)) {
                                        // The stored output string is recorded here, matching the
                                        // string form that the text-version checkShouldUpdate
                                        // compares.
                                        apiRequestDataMap.put(api, netCache.cacheObject2);
                                        LogUtil.logD(TAG, "useApiCache 1:" + api + " listener.onSuccess");
                                        listener.callBack(mtopResponse);
                                    } else {
                                        LogUtil.logD(TAG, "useApiCache 1:" + api + " has net callback");
                                    }
                                }
                            });
                        }
                    } else {
                        LogUtil.logD(TAG, "useApiCache 1:" + api + " no cache");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * use by business check if the network requested api data is same as the cache data, if same, no need callback ui for data refresh
     *
     * @param mtopResponse api response
     * @param isRefresh if request by app, the data must be update
     */
    public boolean checkShouldUpdate(final MtopResponse mtopResponse, boolean isRefresh) {
        // Returns false only when a cached result was shown for this API in the current cycle and
        // either isRefresh is true or the network bytes decode to the same text; every other path
        // returns true. Example: if the shown data is {x:1}, a network body of {x:1} gives false
        // and {x:2} gives true.
        if (mtopResponse != null) {
            String api = mtopResponse.getApi();
            if (TextUtils.isEmpty(api) || !CacheAPIEnum.existApi(api)) {
                return true;
            }

            // Null means no cache result was delivered since the last startRequest.
            if (apiRequestDataMap.get(mtopResponse.getApi()) == null) {
                return true;
            }

            if (isRefresh) {
                return false;
            }

            // An empty body is delivered rather than treated as equal.
            String dataString = new String(mtopResponse.getBytedata());
            if (TextUtils.isEmpty(dataString)) {
                return true;
            }

            if (apiRequestDataMap.get(api).equals(dataString)) {
                LogUtil.logD(TAG, "checkShouldUpdate has cache not callback");
                return false;
            }
        }
        return true;
    }


    /**
     * use by business check if the network requested api data is same as the cache data, if same, no need callback ui for data refresh, for TEXT version
     *
     * @param mtopResponse
     * @param outputString
     * @param isRefresh
     */
    public boolean checkShouldUpdate(final ResponseParameter mtopResponse, final String outputString, boolean isRefresh) {
        // Same rules as above, comparing outputString with the recorded cached output string.
        if (mtopResponse != null && mtopResponse.getMtopBaseReturn() != null) {
            String api = mtopResponse.getMtopBaseReturn().getApi();
            if( TextUtils.isEmpty(api)
                    || !CacheAPIEnum.existApi(api)
                    || apiRequestDataMap.get(api) == null) {
                return true;
            }

            if (isRefresh) {
                return false;
            }

            if (TextUtils.isEmpty(outputString)) {
                return true;
            }

            if (apiRequestDataMap.get(api).equals(outputString)) {
                LogUtil.logD(TAG, "checkShouldUpdate1 : has cache not callback");
                return false;
            }
        }
        return true;
    }

    private void startRequest(final String apiName) {
        setApiRequestingStatus(apiName, true);
        apiRequestDataMap.remove(apiName);
        // Removal goes through the executor so it stays ordered with lookups and cache writes. A
        // cacheApiCache queued earlier still finds the old key, while the lookup queued next
        // starts without one.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                requestKeyMap.remove(apiName);
            }
        });
    }

    private boolean isApiFinish(String apiName) {
        // A missing status counts as not finished; only an explicit false counts as finished.
        return apiStatusMap.get(apiName) != null && !apiStatusMap.get(apiName);
    }
}
