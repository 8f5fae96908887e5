/*
 * Sends Mtop requests, turns each JSON result into a model with a Converter and hands it to an
 * ICallBack, and keeps a per-path JSON cache on disk. Cache writes, deletes and reads run on the
 * MwExecutor io pool, and read results are delivered on the main looper. A request given a cache
 * path stores the raw response JSON there on success. getNetCache can later replay that JSON,
 * falling back to a raw resource when the cache is empty.
 */
package com.taobao.quatavio.mtop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.quatavio.JsonStorageUtils;
import com.taobao.quatavio.StreamUtils;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.mtop.INetworkContract.Converter;
import com.taobao.quatavio.mtop.INetworkContract.ErrorMessage;
import com.taobao.quatavio.mtop.INetworkContract.ICallBack;
import com.taobao.quatavio.threadpool.MwExecutor;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.json.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class NetworkUtils {

    /**
     * An empty path is ignored. Deletion runs asynchronously, so it may not have finished when
     * this returns.
     */
    public static void cleanCache(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MwExecutor.io().submit(() -> JsonStorageUtils.deleteJson(CommonApplication.sApp, path));
    }

    /**
     * 获取缓存，
     * @param cachePath 缓存路径
     * @param converter 如何将json转化为object对象的转换器
     */
    public static <T> void getNetCache(String cachePath, Converter<T> converter, ICallBack<T> back) {
        // Passes rawId -1, which means there is no fallback resource, so an empty cache ends in
        // setError.
        getNetCache(cachePath, converter, back, -1);
    }

    /**
     * Skips an empty path or empty JSON, so nothing empty is ever written.
     */
    private static void saveCache(String cachePath, String json) {
        if (TextUtils.isEmpty(cachePath) || TextUtils.isEmpty(json)) {
            return;
        }
        MwExecutor.io().submit(() -> JsonStorageUtils.writeCacheJson(CommonApplication.sApp, cachePath, json));
    }

    /**
     * Overload that drops the result: an identity converter and an empty callback discard it, and
     * no cache is used.
     */
    public static <T> MtopBusiness sendRequest(IMTOPDataObject requestData) {
        return sendRequest(requestData, new Converter<String>() {
            @Override
            public String convertJsonToModel(String json) {
                return json;
            }
        }, new ICallBack<String>() {
            @Override
            public void setData(String data) {

            }

            @Override
            public void setError(ErrorMessage errorMessage) {

            }
        });
    }

    /**
     * Reads the cache off the main thread, then converts and calls back on the main looper. A
     * non-empty cache is converted, and a null model means error. An empty cache with rawId -1
     * errors at once; otherwise the raw resource text is converted the same way.
     */
    public static <T> void getNetCache(String cachePath, Converter<T> converter, ICallBack<T> back, int rawId) {
        MwExecutor.io().submit(() -> {
            String cacheJson = JsonStorageUtils.readCacheJson(CommonApplication.sApp, cachePath).toString();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!TextUtils.isEmpty(cacheJson)) {
                    T t = converter.convertJsonToModel(cacheJson);
                    if (t != null) {
                        back.setData(t);
                    } else {
                        back.setError(new ErrorMessage());
                    }
                } else {
                    if (rawId == -1) {
                        back.setError(new ErrorMessage());
                        return;
                    }
                    String streamCache = StreamUtils.get(CommonApplication.sApp, rawId);
                    T t = converter.convertJsonToModel(streamCache);
                    if (t != null) {
                        back.setData(t);
                    } else {
                        back.setError(new ErrorMessage());
                    }
                }
            });
        });
    }


    public static <T> MtopBusiness sendRequest(IMTOPDataObject requestData, Converter<T> converter, ICallBack<T> callback) {
        return sendRequest(requestData, converter, callback, null);
    }

    /**
     * 发送请求，并且如果设置了缓存路径，会将请求结果写入到缓存路径中
     * @param requestData 请求的mtop data
     * @param converter object的返回格式的转化器
     * @param callback 请求结果的回调
     * @param cachePath 请求命中的缓存路径，null表示不使用
     * @return 请求的mtop client
     */
    public static <T> MtopBusiness sendRequest(IMTOPDataObject requestData, Converter<T> converter, ICallBack<T> callback, String cachePath) {
        // Uses the Mtop instance named "INNER". An MtopRequest is built directly; any other data
        // object goes through the other build overload.
        Mtop mtop = Mtop.instance("INNER", CommonApplication.sApp);
        MtopBusiness mtopBusiness;
        if (requestData instanceof MtopRequest)
            mtopBusiness = MtopBusiness.build(mtop, (MtopRequest) requestData);
        else
            mtopBusiness = MtopBusiness.build(mtop, requestData);

        mtopBusiness.useWua();
        mtopBusiness.listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                //获取JSONObject类型的返回结果
                JSONObject object = mtopResponse.getDataJsonObject();
                String json = object.toString();
                // The raw JSON is cached before conversion, so it is stored even when the
                // converter returns null.
                saveCache(cachePath, json);
                T t = converter.convertJsonToModel(json);
                if (t != null) {
                    callback.setData(t);
                } else {
                    callback.setError(new ErrorMessage());
                }

            }

            // Business errors and system errors both map to an empty ErrorMessage, so callers
            // cannot tell them apart.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                callback.setError(new ErrorMessage());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                callback.setError(new ErrorMessage());
            }
        };
        // Returns the started request so callers keep a handle on it.
        mtopBusiness.startRequest();
        return mtopBusiness;
    }
}
