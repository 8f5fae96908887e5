/* Stand-in for the mtop remote business layer (com.taobao.tao.remotebusiness.*): answers from the local folder of mtopsdk.mtop.intf.Mtop. */
package com.taobao.tao.remotebusiness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopConvert;

import java.util.Map;

/**
 * An mtop call with a business listener. {@link #startRequest(Class)} sends it (answered as
 * {@link Mtop} describes) and delivers on the main thread, or on the handler given with
 * {@link #handler(Handler)}: {@link IRemoteListener#onSuccess} with the answer filled into the
 * given response class, {@link IRemoteBaseListener#onSystemError} for the network error (no answer
 * file) and other system failures, {@link IRemoteListener#onError} for business errors.
 */
public class MtopBusiness extends MtopBuilder {

    /** The response class the answer is filled into (null: none). */
    public Class<?> clazz;
    protected int requestType;
    protected boolean showLoginUI = true;
    protected Handler handler;
    protected ApiID apiID;
    private volatile boolean isCanceled;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    protected MtopBusiness(Mtop mtop, IMTOPDataObject dataObject, String ttid) {
        super(mtop, dataObject, ttid);
    }

    private static Mtop inner(Context context) {
        return Mtop.instance(Mtop.Id.INNER, context);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject dataObject) {
        return new MtopBusiness(mtop, dataObject, null);
    }

    public static MtopBusiness build(MtopRequest request) {
        return new MtopBusiness(inner(null), request, null);
    }

    public static MtopBusiness build(Context context, MtopRequest request, String ttid) {
        return new MtopBusiness(inner(context), request, ttid);
    }

    // ---- settings (kept and read back) ----

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public MtopBusiness addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) {
        // Nothing in this stub reads the flag, so a session failure goes straight to the listener;
        // in the mtop SDK the flag decides whether such a failure opens the sign-in page.
        this.showLoginUI = show;
        return this;
    }

    /** Delivers to the listener on this handler's thread instead of the main thread. */
    public MtopBusiness handler(Handler handler) {
        this.handler = handler;
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object requestContext) {
        super.reqContext(requestContext);
        return this;
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public MtopBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MtopBusiness addHttpQueryParameter(String key, String value) {
        super.addHttpQueryParameter(key, value);
        return this;
    }

    @Override
    public MtopBusiness ttid(String ttid) {
        super.ttid(ttid);
        return this;
    }

    @Override
    public MtopBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public MtopBusiness useWua(int wuaVersion) {
        super.useWua(wuaVersion);
        return this;
    }

    @Override
    public MtopBusiness setUnitStrategy(String unitStrategy) {
        super.setUnitStrategy(unitStrategy);
        return this;
    }

    @Override
    public MtopBusiness useCache() {
        super.useCache();
        return this;
    }

    @Override
    public MtopBusiness retryTime(int retryTimes) {
        super.retryTime(retryTimes);
        return this;
    }

    @Override
    public MtopBusiness setConnectionTimeoutMilliSecond(int timeout) {
        super.setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness setSocketTimeoutMilliSecond(int timeout) {
        super.setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public MtopBusiness setBizId(int bizId) {
        super.setBizId(bizId);
        return this;
    }

    @Override
    public MtopBusiness setPageUrl(String pageUrl) {
        super.setPageUrl(pageUrl);
        return this;
    }

    public int getRequestType() {
        return requestType;
    }

    // ---- sending ----

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> clazz) {
        startRequest(0, clazz);
    }

    public void startRequest(int requestType, Class<?> clazz) {
        this.requestType = requestType;
        this.clazz = clazz;
        this.isCanceled = false;
        this.apiID = asyncRequest();
    }

    public void cancelRequest() {
        isCanceled = true;
        if (apiID != null) {
            apiID.cancelApiCall();
        }
    }

    public boolean isTaskCanceled() {
        return isCanceled;
    }

    /** Posts the delivery to the handler, or else to the main thread. */
    @Override
    protected void dispatch(Runnable delivery) {
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(delivery);
    }

    @Override
    protected void deliver(MtopListener target, MtopResponse response, Object context) {
        if (!isCanceled) {
            deliverRemote(target, response, context);
        }
    }

    /** Headers and progress first, then success, system error or error. */
    protected void deliverRemote(MtopListener target, MtopResponse response, Object context) {
        if (target == null) {
            return;
        }
        deliverHeaderAndProgress(target, response, context);
        boolean success = response.isApiSuccess();
        BaseOutDo outDo = null;
        // An abstract answer class (BaseOutDo itself) has no object to fill: the caller reads the data JSON.
        if (success && clazz != null && BaseOutDo.class.isAssignableFrom(clazz)
                && !java.lang.reflect.Modifier.isAbstract(clazz.getModifiers())) {
            outDo = MtopConvert.mtopResponseToOutputDO(response, clazz);
            if (outDo == null) {
                response.setRetCode(ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR);
                response.setRetMsg(ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR);
                success = false;
            }
        }
        onAnswer(target, response, outDo, success, !success && isSystemError(response), context);
    }

    /** The failures that go to onSystemError rather than onError. */
    protected static boolean isSystemError(MtopResponse response) {
        return response.isNetworkError() || response.isSessionInvalid() || response.isSystemError()
                || response.isExpiredRequest() || response.is41XResult() || response.isApiLockedResult()
                || response.isMtopSdkError() || response.isMtopServerError();
    }

    /** Calls the listener; subclasses add their own listener types. */
    protected void onAnswer(MtopListener target, MtopResponse response, BaseOutDo outDo,
                            boolean success, boolean systemError, Object context) {
        if (target instanceof IRemoteListener) {
            IRemoteListener remote = (IRemoteListener) target;
            if (success) {
                remote.onSuccess(requestType, response, outDo, context);
            } else if (systemError && target instanceof IRemoteBaseListener) {
                ((IRemoteBaseListener) target).onSystemError(requestType, response, context);
            } else {
                remote.onError(requestType, response, context);
            }
        } else if (target instanceof MtopCallback.MtopFinishListener) {
            MtopFinishEvent event = new MtopFinishEvent(response);
            event.context = context;
            ((MtopCallback.MtopFinishListener) target).onFinished(event, context);
        }
    }
}
