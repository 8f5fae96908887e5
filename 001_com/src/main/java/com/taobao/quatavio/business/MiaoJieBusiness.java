/*
 * Runs one MTOP request at a time through RemoteBusiness and reports the outcome to a Handler
 * under a single message code. The constructors fix the cache, login UI, Wua and HTTP method
 * options. startRequest cancels any earlier request, builds a new RemoteBusiness with those
 * options and forwards success, error and system error to sendMsg, which wraps them in
 * ResponseData. synRequest does the same setup but runs synchronously and returns the response.
 */
package com.taobao.quatavio.business;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.logger.Logger;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class MiaoJieBusiness {
    /**
     * Held weakly so a pending request does not keep the handler alive; results that arrive after
     * it is collected are dropped.
     */
    private WeakReference<Handler> handler;
    /**
     * The same message code is used for every outcome; receivers tell success from failure by
     * ResponseData.success.
     */
    private int what;

    /**
     * cache
     */
    private boolean mIsUseCache;
    private boolean mIsUseWua;

    private boolean mShowLoginUI;

    private MethodEnum mRequestMode;

    private RemoteBusiness mRemoteBusiness;

    public MiaoJieBusiness(Handler mhandler, int what, boolean isUseCache, boolean isShowLoginUI, boolean isUseWua) {
        init(mhandler, what, isUseCache, isShowLoginUI, isUseWua, MethodEnum.GET);
    }

    public MiaoJieBusiness(Handler mhandler, int what, boolean isUseCache, boolean isShowLoginUI) {
        init(mhandler, what, isUseCache, isShowLoginUI, false, MethodEnum.GET);
    }

    public MiaoJieBusiness(Handler mhandler, int what) {
        init(mhandler, what, false, false, false, MethodEnum.GET);
    }

    public MiaoJieBusiness(Handler mhandler, int what, MethodEnum methodEnum) {
        init(mhandler, what, false, false, false, methodEnum);
    }

    private void init(Handler mhandler, int what, boolean isUseCache, boolean isShowLoginUI,
                      boolean isUseWua, MethodEnum methodEnum) {
        mIsUseCache = isUseCache;
        mShowLoginUI = isShowLoginUI;
        mRequestMode = methodEnum;
        mIsUseWua = isUseWua;

        handler = new WeakReference<Handler>(mhandler);
        this.what = what;
    }

    public void startRequest(final IMTOPDataObject request, Class<?> pojoClass) {
    	// Detaches the previous request's listener and cancels that request before a new one
    	// replaces it.
    	destroyPreRequest();
        mRemoteBusiness = RemoteBusiness.build(CommonApplication.application, request, Constant.TTID);

        mRemoteBusiness.showLoginUI(mShowLoginUI);
        mRemoteBusiness.reqMethod(mRequestMode);


        if (mIsUseCache) {
            mRemoteBusiness.useCache();
        }
        if (mIsUseWua) {
            mRemoteBusiness.useWua();
        }

        // All three outcomes go to sendMsg; error and system error both send success false with a
        // null pojo.
        mRemoteBusiness.registeListener(new IRemoteBaseListener() {

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                sendMsg(false, requestType, response, null, requestContext);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext) {
                sendMsg(true, requestType, response, pojo, requestContext);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                sendMsg(false, requestType, response, null, requestContext);
            }
        });

        Logger.d("MtopRequest: " + JSON.toJSONString(request));

        mRemoteBusiness.startRequest(pojoClass);
    }

    private void sendMsg(boolean success, int requestType, MtopResponse response, BaseOutDo pojo, Object object) {

        Handler mHandler = handler.get();
        if (mHandler != null) {
            ResponseData data = new ResponseData();
            data.success = success;
            data.requestType = requestType;
            data.response = response;
            data.requestContext = object;
            data.pojo = pojo;

            // The message carries ResponseData as obj; nothing is sent if the handler has been
            // collected.
            mHandler.sendMessage(mHandler.obtainMessage(what, data));
        }
    }

    // 同步请求
    public MtopResponse synRequest(IMTOPDataObject request) {
    	destroyPreRequest();

        mRemoteBusiness = RemoteBusiness.build(CommonApplication.application, request, Constant.TTID);

        // Login UI is always off here and no request method is set, unlike startRequest; no
        // listener is registered because the response is returned directly.
        mRemoteBusiness.showLoginUI(false);


        if (mIsUseCache) {
            mRemoteBusiness.useCache();
        }
        if (mIsUseWua) {
            mRemoteBusiness.useWua();
        }

        return mRemoteBusiness.syncRequest();
    }


    public static class ResponseData {
        public boolean success;
        public int requestType;
        public MtopResponse response;
        public BaseOutDo pojo;
        public Object requestContext;
    }

    public RemoteBusiness getRemoteBusiness() {
        return mRemoteBusiness;
    }

    public void setRemoteBusiness(RemoteBusiness mRemoteBusiness) {
        this.mRemoteBusiness = mRemoteBusiness;
    }

    public void destroy() {
        destroyPreRequest();
    }

    public void destroy(boolean isDestroy) {
        // Example: with cache enabled, destroy(false) leaves the request running and destroy(true)
        // cancels it; without cache, both cancel.
        if (!mIsUseCache || isDestroy) {
            destroyPreRequest();
        }
    }

    private void destroyPreRequest() {
        if (mRemoteBusiness != null) {
            // The listener is cleared before cancelling, then the reference is dropped, so a
            // second call does nothing.
            mRemoteBusiness.listener = null;
            mRemoteBusiness.cancelRequest();
            mRemoteBusiness = null;
        }
    }

    /**
     * The mode is read at each startRequest, so a change affects only requests started afterwards.
     */
    public void setRequestMode(MethodEnum requestMode) {
        this.mRequestMode = requestMode;
    }

}
