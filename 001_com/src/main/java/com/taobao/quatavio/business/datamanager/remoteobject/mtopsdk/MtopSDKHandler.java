/*
 * Sends MtopSDK requests for the remote-object framework and turns the responses into callback
 * calls. preProcess builds an MtopRequest from the context's info and parameter and stores it as
 * the context's internal request. process reads that request back, applies POST, wua, JSON type
 * and headers to a builder, and starts it asynchronously with a listener. The listener delivers
 * progress, failure and string results on the handler's callback queue. The Android context, post,
 * wua and wuaApis are handler fields, so they apply to every request sent through the same
 * handler.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.RequestParamterBase;
import com.taobao.quatavio.business.datamanager.remoteobject.core.BaseHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.core.ClientInfo;
import com.taobao.quatavio.business.datamanager.remoteobject.core.HttpResponseInterceptor;
import com.taobao.quatavio.business.datamanager.remoteobject.core.Monitor;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.exception.RemoteObjectException;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopEnv;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopInfo;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopRemoteCallback;
import com.taobao.quatavio.utils.LocationManager;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopProgressEvent;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopSDKHandler<I extends MtopInfo, P, C extends MtopRemoteCallback> extends BaseHandler<I, P, C>
        implements RemoteHandler<I, P, C> {

    /**
     * Created on first call of getMtopSDKDefault under the class lock. EasyMtopSDK and MtopSDKInfo
     * fall back to this same instance.
     */
    private static MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> INSTANCE;
    public static final String IS_CACHED_KEY = "isCached";

    private Context androidContext;
    protected JsonTypeEnum jsonType;
    protected boolean post;
    protected boolean wua = false;

    /**
     * Entries are compared with "api_version" keys in process. A match turns on wua for that
     * request only.
     */
    protected List<String> wuaApis;

    protected HttpResponseInterceptor httpResponseInterceptor;

    public static void disableSPDY() {
        // 关闭全局SPDY开关
        SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
    }

    /**
     * Returns null until setAndroidContext has been called. enableMtopSDKLog and setEnv turn that
     * null into an IllegalArgumentException.
     */
    private Mtop getMtop() {
        if (this.getAndroidContext() == null) {
            return null;
        }
        return Mtop.instance(this.getAndroidContext());
    }

    public synchronized static MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback> getMtopSDKDefault() {
        if (null == INSTANCE) {
            INSTANCE = new MtopSDKHandler<MtopSDKInfo, Object, MtopRemoteCallback>();
        }

        return INSTANCE;
    }

    public static void setAppKeyIndex(int online, int daily) {
        Mtop.setAppKeyIndex(online, daily);
    }

    public MtopSDKHandler() {

    }

    public MtopSDKHandler(String name) {
        super(name);
    }

    public void enableMtopSDKLog() {
        Mtop mtop = this.getMtop();
        if (mtop == null) {
            throw new IllegalArgumentException("please setAndroidContext first!");
        } else {
            mtop.logSwitch(true);
        }
    }

    public Context getAndroidContext() {
        return androidContext;
    }

    public HttpResponseInterceptor getHttpResponseInterceptor() {
        return httpResponseInterceptor;
    }

    @Override
    public String getMonitorKey(RemoteContext<I, P, C> remoteContext) {
        I info = remoteContext.getInfo();
        // Key has the form api_version: api "a.b" and version "1.0" give "a.b_1.0", the same form
        // as wuaApis entries.
        return String.format("%s_%s", new Object[]{info.getApi(), info.getVersion()});
    }

    @Override
    public Monitor.Type getMonitorType() {
        return Monitor.Type.MTOP_SDK;
    }

    public List<String> getWuaApis() {
        return wuaApis;
    }

    /**
     * Calls setAndroidContext before enableMtopSDKLog and setEnv, because both throw when no
     * context is set. The config can only switch post and wua on: a false value leaves the current
     * field unchanged, and a null JSON type keeps the existing one.
     */
    public void initConfig(MtopSDKInitConfig config) {
        // When SPDY is wanted nothing is done here. Otherwise the global SPDY switch is turned
        // off, and this method never turns it back on.
        if(config.isNeedSPDY()) {
        } else {
            disableSPDY();
        }

        setAppKeyIndex(config.getOnlineIdx(), config.getDailyIdx());
        setAndroidContext(config.getAndroidContext());
        if(config.isNeedLog()) {
            enableMtopSDKLog();
        }

        setEnv(config.getEnv());
        if (config.getJsonTypeEnum() != null) {
            setJsonType(config.getJsonTypeEnum());
        }
        if (config.isNeedPost()){
            setPost(config.isNeedPost());
        }
        if (config.isNeedWua()) {
            wua = config.isNeedWua();
        }
    }

    public boolean isWua() {
        return wua;
    }

    public void logout() {
        final Mtop mtop = getMtop();
        if (mtop != null) {
            // Logout runs on the main queue. It runs inline when the caller is already there,
            // otherwise through sync, which blocks the caller until it finishes.
            if (DispatchUtil.isMainQueue()) {
                mtop.logout();
            } else {
                DispatchUtil.getMainQueue().sync(new Runnable() {
                    @Override
                    public void run() {
                        mtop.logout();
                    }
                });
            }
        }
    }

    @Override
    public boolean preProcess(RemoteContext<I, P, C> remoteContext) {
        // Returning false leaves no internal request on the context, and process depends on that
        // request.
        if(this.getAndroidContext() == null) {
            return false;
        } else {
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(remoteContext.getInfo().getApi());
            mtopRequest.setVersion(remoteContext.getInfo().getVersion());
            mtopRequest.setNeedEcode(remoteContext.getInfo().isNeedEcode());
            mtopRequest.setNeedSession(true);

            if (remoteContext.getParameter() != null) {
                // A RequestParamterBase with a non-null paramMap sends only that map as JSON. Any
                // other non-null parameter is serialized whole, and a null parameter sends no
                // data.
                if(remoteContext.getParameter() instanceof RequestParamterBase
                        && ((RequestParamterBase) remoteContext.getParameter()).paramMap != null) {
                    RequestParamterBase parambase = (RequestParamterBase) remoteContext.getParameter();
                    // 未禁止定位的接口附带当前经纬度
                    if (!RequestParameter.prohibitLocation(remoteContext.getInfo().getApi())) {
                        if (LocationManager.getInstance().getLocation() != null) {
                            parambase.paramMap.put("lng", LocationManager.getInstance().getLocationLng());
                            parambase.paramMap.put("lat", LocationManager.getInstance().getLocationLat());
                        }
                    }
                    String strJson = JSON.toJSONString(parambase.paramMap);
                    mtopRequest.setData(strJson);
                } else {
                    String strJson = JSON.toJSONString(remoteContext.getParameter());
                    mtopRequest.setData(strJson);
                }
            }

            remoteContext.setInternalRequest(mtopRequest);
            return true;
        }
    }

    @Override
    public void process(RemoteContext<I, P, C> remoteContext) {

        I info = remoteContext.getInfo();
        // Both flags stay false when the info is not an MtopSDKInfo.
        boolean needCache = false;
        boolean needWua = false;
        if(info instanceof MtopSDKInfo) {
            MtopSDKInfo mtopInfo = (MtopSDKInfo)info;
            needCache = mtopInfo.isNeedCache();
            needWua = mtopInfo.isNeedWua();
        }

        List<String> wuaApiList = getWuaApis();
        if (wuaApiList != null && !wuaApiList.isEmpty()) {
            Iterator<String> iterator = getWuaApis().iterator();
            while(iterator.hasNext()) {
                String api = iterator.next();
                // Api "x.y" with version "1.0" gives "x.y_1.0", which must equal a wuaApis entry
                // exactly to turn wua on.
                String apiKey = String.format("%s_%s", new Object[]{info.getApi(), info.getVersion()});
                if(apiKey.equals(api)) {
                    needWua = true;
                    break;
                }
            }
        }
        // 全局开启wua时所有请求都使用wua
        if (wua) {
            needWua = true;
        }
        // Reads the MtopRequest stored by preProcess. getMtop needs the Android context to be set
        // for the build call.
        MtopRequest mtopRequest = (MtopRequest) remoteContext.getInternalRequest();
        MtopBuilder builder = getMtop().build(mtopRequest, ClientInfo.getInstance().getTtid());

        if (post) {
            builder.reqMethod(MethodEnum.POST);
        }
        if (needWua) {
            builder.useWua();
        }
        if(jsonType != null){
            builder.setJsonType(jsonType);
        }

        try {
            // A failure while appending headers is only printed, and the request is still sent
            // without them.
            Map<String, String> headers = MTopBusiness.appendHeaders(builder.request.getApiName());
            builder.headers(headers);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MtopCallback.MtopFinishListener listener;
        // The cache-aware listener also implements MtopCacheListener, so onCached results can
        // reach the callback. Otherwise only finish, progress and header events are handled.
        if(needCache) {
            listener = new MtopSDKHandler.DefaultCallBackWithCache(remoteContext, httpResponseInterceptor, this.getCallbackQueue());
        } else {
            listener = new MtopSDKHandler.DefaultCallBack(remoteContext, httpResponseInterceptor, this.getCallbackQueue());
        }

        builder.addListener(listener);
        builder.asyncRequest();

    }

    /**
     *
     * 注册长Session信息
     * @param sid
     * @param ecode
     * @param userId
     */
    public void registerSessionInfo(final String sid, final String ecode, final String userId) {
        // Follows the same main-queue rule as logout, and does nothing when no Android context is
        // set.
        final Mtop mtop = getMtop();
        if (mtop != null) {
            if (DispatchUtil.isMainQueue()) {
                mtop.registerSessionInfo(sid, ecode, userId);
            } else {
                DispatchUtil.getMainQueue().sync(new Runnable() {
                    @Override
                    public void run() {
                        mtop.registerSessionInfo(sid, ecode, userId);
                    }
                });
            }
        }
    }

    public void setAndroidContext(Context androidContext) {
        this.androidContext = androidContext;
    }

    public void setEnv(MtopEnv env) {

        Mtop mtop = this.getMtop();
        if (mtop == null) {
            throw new IllegalArgumentException("please setAndroidContext first!");
        } else {
            // Only Release, PreRelease and Daily switch the mode; any other value leaves the
            // current environment unchanged.
            switch (env) {
                case Release:
                    mtop.switchEnvMode(EnvModeEnum.ONLINE);
                    break;
                case PreRelease:
                    mtop.switchEnvMode(EnvModeEnum.PREPARE);
                    break;
                case Daily:
                    mtop.switchEnvMode(EnvModeEnum.TEST);
            }
        }

    }

    public void setHttpResponseInterceptor(HttpResponseInterceptor httpResponseInterceptor) {
        this.httpResponseInterceptor = httpResponseInterceptor;
    }

    public void setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setWua(boolean wua) {
        this.wua = wua;
    }

    public void setWuaApis(List<String> wuaApis) {
        this.wuaApis = wuaApis;
    }

    /**
     * Listener for one request. It copies the context's callback when built, so a callback set on
     * the context later is not seen. Callbacks run on the given queue: inline when already on it,
     * otherwise posted with async.
     */
    public static class DefaultCallBack<I extends MtopInfo, P, C extends MtopRemoteCallback> implements MtopCallback.MtopFinishListener,
            MtopCallback.MtopProgressListener, MtopCallback.MtopHeaderListener {

        protected Queue callbackQueue;
        protected MtopRemoteCallback callback;
        protected RemoteContext remoteContext;
        protected HttpResponseInterceptor httpResponseInterceptor;

        public DefaultCallBack(RemoteContext<I, P, C> context, HttpResponseInterceptor interceptor, Queue queue) {
            remoteContext = context;
            callback = context.getCallback();
            httpResponseInterceptor = interceptor;
            callbackQueue = queue;
        }

        /**
         * Uses the raw body when present. With no body it builds a JSON MtopBaseReturn carrying
         * api, version and a ret entry "code::msg": retCode "E1" and retMsg "busy" give ret
         * ["E1::busy"].
         */
        protected byte[] convertFromResponse(MtopResponse mtopResponse) {
            byte[] bt = mtopResponse.getBytedata();
            if(bt == null) {
                MtopBaseReturn mtopBaseReturn = new MtopBaseReturn();
                if(remoteContext != null && remoteContext.getInfo() != null && (remoteContext.getInfo()) instanceof MtopInfo) {
                    MtopInfo info = (MtopInfo) (remoteContext.getInfo());
                    mtopBaseReturn.setApi(info.getApi());
                    mtopBaseReturn.setV(info.getVersion());
                }

                mtopBaseReturn.setRet(new String[]{String.format("%s::%s", new Object[]{mtopResponse.getRetCode(), mtopResponse.getRetMsg()})});
                bt = JSON.toJSONBytes(mtopBaseReturn);
            }
            return bt;
        }

        @Override
        public void onDataReceived(final MtopProgressEvent event, Object arg) {

            if (callback != null) {
                 if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                    // The first argument is always 0 here; size and total come from the progress
                    // event.
                    callback.downloadProgress(0, event.getSize(), event.getTotal());
                } else {
                     callbackQueue.async(new Runnable() {
                         @Override
                         public void run() {
                             callback.downloadProgress(0, event.getSize(), event.getTotal());
                         }
                     });
                 }
            }
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object arg) {
            MtopResponse mtopResponse = event.getMtopResponse();
            onMtopResponseFinished(mtopResponse);
        }

        @Override
        public void onHeader(MtopHeaderEvent event, Object arg) {
            // Headers go to the interceptor on whatever thread delivers the event, not on the
            // callback queue.
            if (httpResponseInterceptor != null) {
                httpResponseInterceptor.onHeaderReturn(event.getHeader());
            }
        }

        /**
         * onRequestComplete is called first, directly on the current thread. An error response
         * then produces onFailed with its retCode and returns, and any other response is decoded
         * as UTF-8 and passed to onStringReturn. The extra map holds the MtopResponse under its
         * class name.
         */
        protected void onMtopResponseFinished(final MtopResponse mtopResponse) {
            if (callback != null) {
                final HashMap extra = new HashMap();
                extra.put(MtopResponse.class.getName(), mtopResponse);
                callback.onRequestComplete(remoteContext, extra, mtopResponse);
                // Only these error kinds count as failure. Any other result, including one with no
                // body, goes to onStringReturn.
                if (mtopResponse.isSystemError() || mtopResponse.isNetworkError() || mtopResponse.isExpiredRequest()
                        || mtopResponse.is41XResult() || mtopResponse.isApiLockedResult() || mtopResponse.isMtopSdkError()) {
                    if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                        callback.onFailed(remoteContext, extra, new RemoteObjectException(mtopResponse.getRetCode()));
                    } else {
                        callbackQueue.async(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(remoteContext, extra, new RemoteObjectException(mtopResponse.getRetCode()));
                            }
                        });
                    }
                    return;
                }
                byte[] bytes = convertFromResponse(mtopResponse);
                final byte[] finalBytes = bytes;
                if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                    callback.onStringReturn(remoteContext, extra, new String(finalBytes, Charset.forName("UTF-8")));
                } else {
                    callbackQueue.async(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStringReturn(remoteContext, extra, new String(finalBytes, Charset.forName("UTF-8")));
                        }
                    });
                }
            }
        }
    }

    public static class DefaultCallBackWithCache<I extends MtopInfo, P, C extends MtopRemoteCallback> extends MtopSDKHandler.DefaultCallBack<I, P, C>
            implements MtopCallback.MtopCacheListener {

        public DefaultCallBackWithCache(RemoteContext<I, P, C> context, HttpResponseInterceptor interceptor, Queue queue) {
            super(context, interceptor, queue);
        }

        /**
         * Cached responses skip the error check and onRequestComplete and go straight to
         * onStringReturn. They carry isCached true in the extra map, which lets callers tell them
         * apart from finished results.
         */
        @Override
        public void onCached(MtopCacheEvent mtopCacheEvent, Object arg) {

            if (callback != null) {
                final MtopResponse mtopResponse = mtopCacheEvent.getMtopResponse();
                final HashMap extra = new HashMap();
                extra.put(MtopResponse.class.getName(), mtopResponse);
                extra.put(MtopSDKHandler.IS_CACHED_KEY, true);

                final byte[] bt = this.convertFromResponse(mtopResponse);
                if (callbackQueue.equals(DispatchUtil.getCurrentQueue())) {
                    callback.onStringReturn(remoteContext, extra, new String(bt, Charset.forName("UTF-8")));
                } else {
                    callbackQueue.async(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStringReturn(remoteContext, extra, new String(bt, Charset.forName("UTF-8")));
                        }
                    });
                }
            }
        }

    }
}
