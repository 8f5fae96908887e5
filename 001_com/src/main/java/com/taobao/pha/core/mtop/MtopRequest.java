/*
 * Turns a JSON description of an mtop call into a RemoteBusiness request and reports the outcome
 * to an IDataCallback as a string. request parses the fields into MtopServerParams, builds the
 * mtopsdk request and the RemoteBusiness, registers an RbListener, and runs the callbacks on this
 * object's HandlerThread. RbListener chooses between the live response and a cached one: a cache
 * event starts a timer, and whichever comes first, the live success or error or the timer, is
 * dispatched while flags suppress the other. Every dispatch quits the HandlerThread, and a thread
 * cannot be started twice, so each instance serves one request.
 */
package com.taobao.pha.core.mtop;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;

import org.json.JSONArray;

public class MtopRequest {

    private static final String TAG = "MtopRequest";
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";
    private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";
    /**
     * One scheduler thread shared by all instances, used only to fire cache timeouts.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

    /**
     * Created with the object and started in request; dispatchToMainThread quits it.
     */
    private HandlerThread mMtopHandler = new HandlerThread("mtop-ht");

    /**
     * Despite the name, the callback runs on the calling thread. An empty result string calls
     * neither onSuccess nor onFail.
     */
    private void dispatchToMainThread(MtopResult mtopResult) {
        try {
            String result = mtopResult.toString();
            if (mtopResult.getCallback() != null) {
                if (!TextUtils.isEmpty(result)) {
                    IDataCallback<String> h5Callback = mtopResult.getCallback();
                    if (h5Callback != null) {
                        if (mtopResult.isSuccess()) {
                            h5Callback.onSuccess(result);
                        } else {
                            h5Callback.onFail(result);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only a fastjson exception from building the string is caught. The finally block
            // still quits the thread.
            e.printStackTrace();
        } finally {
            // 任务结束，关闭handlerthread
            if (mMtopHandler != null) {
                mMtopHandler.quit();
            }
        }
    }

    private MtopServerParams parseParams(JSONObject data) {
        MtopServerParams params = new MtopServerParams();
        params.api = data.getString("api");
        params.v = data.getString("v");
        // A missing version becomes the wildcard "*".
        if (TextUtils.isEmpty(params.v)) {
            params.v = "*";
        }

        String type = data.getString("type");
        // type 为 GET/POST 时以 type 决定请求方法，否则读取 post 字段
        if ("GET".equalsIgnoreCase(type) || "POST".equalsIgnoreCase(type)) {
            String method = data.getString("type");
            if (TextUtils.isEmpty(method)) {
                method = "GET";
            }
            params.post = "POST".equalsIgnoreCase(method);
        } else {
            // Without a usable type, post may be a Boolean or a number. For example, post 1 gives
            // true, and an absent post reads as 0 and gives false.
            Object postObject = data.get("post");
            if (postObject instanceof Boolean) {
                params.post = (Boolean) postObject;
            } else {
                int isPost = data.getIntValue("post");
                params.post = isPost != 0;
            }
        }
        String dataType = data.getString("dataType");
        params.type = TextUtils.isEmpty(dataType) ? "originaljson" : dataType;
        // needLogin wins over loginRequest, which wins over a nonzero ecode.
        params.ecode = data.containsKey("needLogin") ? data.getBooleanValue("needLogin") :
                (data.containsKey("loginRequest") ? data.getBooleanValue("loginRequest") : data.getIntValue("ecode") != 0);
        // secType is preferred over isSec; a value above 0 turns on useWua in buildRemoteBusiness.
        params.wuaFlag = data.getIntValue(data.containsKey("secType") ? "secType" : "isSec");
        params.ttid = data.getString("ttid");
        // 优先使用 timeout 字段，否则使用 timer 字段
        if (data.containsKey("timeout")) {
            Integer timeInteger = data.getInteger("timeout");
            int timeout = timeInteger == null ? 20000 : timeInteger;
            params.timer = timeout;
        } else {
            Integer timer = data.getInteger("timer");
            timer = timer == null ? 500 : timer;
            params.timer = timer;
        }
        String sessionOption = data.getString("sessionOption");
        // Only AutoLoginOnly hides the login UI, so this default allows manual login.
        params.sessionOption = TextUtils.isEmpty(sessionOption) ? AUTO_LOGIN_WITH_MANUAL : sessionOption;
        JSONObject jsonObject = data.getJSONObject("data");

        if (jsonObject == null) {
            // The payload is read from data, or from param when data is absent.
            jsonObject = data.getJSONObject("param");
        }
        if (jsonObject != null) {
            Set<String> keys = jsonObject.keySet();
            // Each non-null value goes into the data map as a string. Scalars are also rewritten
            // in place, so dataString carries strings: for example, {"page":1} becomes
            // {"page":"1"}. Nested arrays and objects keep their JSON form, and null values are
            // skipped.
            for (String key : keys) {
                Object obj = jsonObject.get(key);
                if (obj == null) {
                    continue;
                }
                String value = obj.toString();
                params.addData(key, value);
                if (!(obj instanceof com.alibaba.fastjson.JSONArray) && !(obj instanceof JSONObject)) {
                    jsonObject.put(key, value);
                }
            }
            params.dataString = jsonObject.toString();
        }
        JSONObject json_headers = data.getJSONObject("ext_headers");
        if (json_headers != null) {
            Set<String> header_keys = json_headers.keySet();
            for (String key : header_keys) {
                String value = json_headers.getString(key);
                // Headers with an empty key or value are dropped.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.addHeader(key, value);
                }
            }
        }

        return params;

    }

    private mtopsdk.mtop.domain.MtopRequest buildRequest(MtopServerParams params) {
        mtopsdk.mtop.domain.MtopRequest mtopRequest = new mtopsdk.mtop.domain.MtopRequest();
        mtopRequest.setApiName(params.api);
        mtopRequest.setVersion(params.v);
        mtopRequest.setNeedEcode(params.ecode);
        // A session is always requested; whether login is needed comes from ecode.
        mtopRequest.setNeedSession(true);
        // The request body is set only when the payload is not blank, but the string map is always
        // attached.
        if (StringUtils.isNotBlank(params.dataString)) {
            mtopRequest.setData(params.dataString);
        }
        mtopRequest.dataParams = params.getDataMap();
        return mtopRequest;

    }

    private RemoteBusiness buildRemoteBusiness(mtopsdk.mtop.domain.MtopRequest request, MtopServerParams params, String ua) {

        // A blank ttid falls back to the SDK's global ttid.
        String ttid = StringUtils.isBlank(params.ttid) ? SDKConfig.getInstance().getGlobalTtid() : params.ttid;
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request, ttid);
        remoteBusiness.showLoginUI(!AUTO_LOGIN_ONLY.equals(params.sessionOption));
        remoteBusiness.protocol(ProtocolEnum.HTTP);
        remoteBusiness.useCache();
        if (params.wuaFlag > 0) {
            remoteBusiness.useWua();
        }

        remoteBusiness.reqMethod(params.post ? MethodEnum.POST : MethodEnum.GET);
        if (params.getHeaders() != null) {
            remoteBusiness.headers(params.getHeaders());
        }
        // The user agent travels as an x-ua header, added after any ext_headers.
        if (StringUtils.isNotBlank(ua)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("x-ua", ua);
            remoteBusiness.headers(headers);
        }
        // set the response json type
        if (!StringUtils.isBlank(params.type) && ("json".equals(params.type) || "originaljson".equals(params.type))) {
            remoteBusiness.setJsonType(JsonTypeEnum.valueOf(params.type.toUpperCase(Locale.ROOT)));
        }
        return remoteBusiness;
    }

    /**
     * 从对象中获取到api等字段的值，解析组装并发送mtop请求
     *
     * @param dataObject 请求参数, 如 api, v, ecode, type, dataType, data, ext_headers, sessionOption 等
     * @param callback 请求结果回调
     */
    public void request(JSONObject dataObject, final IDataCallback callback) {

        MtopResult result;
        try {
            MtopServerParams params = parseParams(dataObject);
            if (params == null) {
                result = new MtopResult(callback);
                result.addData("ret", new JSONArray().put("HY_PARAM_ERR"));
                dispatchToMainThread(result);
                return;
            }
            mtopsdk.mtop.domain.MtopRequest mtopSDKRequest = buildRequest(params);
            String ua = dataObject.getString("userAgent");
            // The caller's userAgent wins; otherwise one is assembled.
            RemoteBusiness remoteBusiness = buildRemoteBusiness(mtopSDKRequest, params, TextUtils.isEmpty(ua) ? CommonUtils.assembleUserAgent() : ua);

            remoteBusiness.registeListener(new RbListener(callback, remoteBusiness, params.timer));
            if (mMtopHandler != null) {
                // Starting the thread and handing its looper to RemoteBusiness makes the listener
                // callbacks run on that thread. getLooper waits until the looper exists.
                mMtopHandler.start();
                Handler handler = new Handler(mMtopHandler.getLooper());
                remoteBusiness.handler(handler);
            }
            remoteBusiness.startRequest();
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "send Request failed" + e);
            result = new MtopResult(callback);
            result.addData("ret", new JSONArray().put("HY_FAILED"));
            dispatchToMainThread(result);
        }
    }

    /**
     * 将mtop响应转换成结果对象
     *
     * @return 返回给H5的结果, 包含 ret、code 或原始响应字符串
     */
    private MtopResult parseResult(IDataCallback callback, MtopResponse mtopResponse) {
        long start = System.currentTimeMillis();

        MtopResult mtopResult = new MtopResult(callback);
        // Every result starts as a failure; later steps override it.
        mtopResult.addData("ret", new JSONArray().put("HY_FAILED"));
        if (mtopResponse == null) {
            // A null response, such as a timeout with no cached response, is reported with code
            // -1.
            mtopResult.addData("code", "-1");
            TBSdkLog.d(TAG, "parseResult: time out");
            return mtopResult;
        }

        mtopResult.addData("code", String.valueOf(mtopResponse.getResponseCode()));
        if (mtopResponse.isSessionInvalid()) {
            // An invalid session returns early with its own ret and no body.
            mtopResult.addData("ret", new JSONArray().put("ERR_SID_INVALID"));
            return mtopResult;
        }
        try {
            if (mtopResponse.getBytedata() != null) {
                // When a body exists, it replaces the ret/code JSON in toString, so even failed
                // responses deliver the raw body text.
                mtopResult.setDataString(new String(mtopResponse.getBytedata(), "utf-8"));
            }
            if (mtopResponse.isApiSuccess()) {
                // Only API success makes dispatch call onSuccess; otherwise the ret code is kept
                // and onFail is used.
                mtopResult.setSuccess(true);
            } else {
                mtopResult.setRetCode(mtopResponse.getRetCode());
            }
        } catch (Exception e) {
            // A failure while reading the body is only logged; the result built so far is still
            // returned.
            if (TBSdkLog.isPrintLog()) {
                TBSdkLog.e(TAG, "parseResult mtop response parse fail, content: " + mtopResponse.toString());
            }
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "parseResult cost time(ms):" + (System.currentTimeMillis() - start));
        }
        return mtopResult;
    }

    /**
     * mtop rb callback
     */
    private class RbListener implements IRemoteListener, IRemoteCacheListener {
        /**
         * isTimeout blocks a late live response, and isFinish blocks a late timeout. All the
         * callbacks are synchronized on the listener, so the checks and the dispatch do not
         * interleave.
         */
        private boolean isTimeout = false;
        private boolean isFinish = false;
        private IDataCallback callback;
        private long timer;
        /**
         * Held weakly so the listener does not keep the RemoteBusiness alive just to cancel it.
         */
        private WeakReference<RemoteBusiness> rbWeakRef;
        private MtopResponse cachedResponse;

        public RbListener(IDataCallback callback, RemoteBusiness remoteBusiness, long timer) {
            this.callback = callback;
            this.timer = timer;
            rbWeakRef = new WeakReference<>(remoteBusiness);
        }

        @Override
        public synchronized void onCached(MtopCacheEvent event, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "RemoteBusiness callback onCached");
            }
            if (null != event) {
                cachedResponse = event.getMtopResponse();
                // The timer starts at the cache event, not at request start, and no timeout is
                // scheduled without one. For example, with timer 500, a live response 300 ms after
                // the cache event wins; otherwise the request is cancelled and the cached response
                // is delivered.
                scheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        onTimeOut();
                    }
                }, timer, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public synchronized void onError(int requestType, MtopResponse response, Object requestContext) {
            // Null responses and anything after a timeout are ignored.
            if (response != null && !isTimeout) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "RemoteBusiness callback onError");
                }
                isFinish = true;
                MtopResult mtopResult = parseResult(callback, response);
                dispatchToMainThread(mtopResult);
            }
        }

        @Override
        public synchronized void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
            if (response != null && !isTimeout) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "RemoteBusiness callback onSuccess");
                }
                isFinish = true;
                MtopResult mtopResult = parseResult(callback, response);
                dispatchToMainThread(mtopResult);
            }
        }

        public synchronized void onTimeOut() {
            // A live response already dispatched makes the timeout a no-op.
            if (isFinish == true) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "callback onTimeOut");
            }
            isTimeout = true;
            RemoteBusiness remoteBusiness = rbWeakRef.get();
            if (remoteBusiness != null) {
                remoteBusiness.cancelRequest();
            }
            // The cached response may itself carry no response, in which case parseResult reports
            // code -1.
            MtopResult mtopResult = parseResult(callback, cachedResponse);
            dispatchToMainThread(mtopResult);
        }
    }

    public interface Callback {

        void invoke(String data);
    }
}
