/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.intf;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.common.MtopProgressEvent;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.MtopConvert;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One call being set up on an Mtop instance, then sent with {@link #syncRequest()} or
 * {@link #asyncRequest()} (answered as Mtop describes).
 */
public class MtopBuilder {

    /** Delivers asyncRequest() answers, one after another, off the caller's thread. */
    private static final ExecutorService DELIVERY = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mtop-standin");
        t.setDaemon(true);
        return t;
    });

    public MtopRequest request;
    public MtopNetworkProp mtopProp = new MtopNetworkProp();
    public MtopListener listener;
    /** The caller's own object, handed back with every event. */
    protected Object requestContext;
    Mtop mtopInstance;

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop;
        this.request = request;
        this.mtopProp.ttid = ttid;
    }

    public MtopBuilder(Mtop mtop, IMTOPDataObject dataObject, String ttid) {
        this(mtop, MtopConvert.inputDoToMtopRequest(dataObject), ttid);
    }

    // ---- settings the callers make (kept, read back, copied into Mtop.sent()) ----

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBuilder reqContext(Object requestContext) {
        this.requestContext = requestContext;
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            mtopProp.method = method;
        }
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            mtopProp.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        mtopProp.jsonType = jsonType;
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            mtopProp.requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder addHttpQueryParameter(String key, String value) {
        if (key != null && value != null) {
            mtopProp.queryParameterMap.put(key, value);
        }
        return this;
    }

    public MtopBuilder ttid(String ttid) {
        mtopProp.ttid = ttid;
        return this;
    }

    public MtopBuilder useWua() {
        mtopProp.useWua = true;
        mtopProp.wuaFlag = true;
        return this;
    }

    public MtopBuilder useWua(int wuaVersion) {
        useWua();
        mtopProp.wuaVersion = wuaVersion;
        return this;
    }

    public MtopBuilder setUnitStrategy(String unitStrategy) {
        mtopProp.unitStrategy = unitStrategy;
        return this;
    }

    public MtopBuilder useCache() {
        mtopProp.useCache = true;
        return this;
    }

    public MtopBuilder retryTime(int retryTimes) {
        mtopProp.retryTimes = retryTimes;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        mtopProp.connTimeout = timeout;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        mtopProp.socketTimeout = timeout;
        return this;
    }

    public MtopBuilder setBizId(int bizId) {
        mtopProp.bizId = bizId;
        return this;
    }

    public MtopBuilder setPageUrl(String pageUrl) {
        mtopProp.pageUrl = pageUrl;
        return this;
    }

    public MtopBuilder setUserInfo(String userInfo) {
        mtopProp.userInfo = userInfo;
        return this;
    }

    public MtopBuilder setMiniAppKey(String miniAppKey) {
        mtopProp.miniAppKey = miniAppKey;
        return this;
    }

    public MtopBuilder setRequestSourceAppKey(String requestSourceAppKey) {
        mtopProp.requestSourceAppKey = requestSourceAppKey;
        return this;
    }

    public MtopBuilder setOpenBizData(String openBizData) {
        mtopProp.openBizData = openBizData;
        return this;
    }

    public MtopBuilder setOpenBiz(String openBiz) {
        mtopProp.openBiz = openBiz;
        return this;
    }

    public MtopBuilder setPTraceId(String pTraceId) {
        mtopProp.pTraceId = pTraceId;
        return this;
    }

    public MtopBuilder setCustomDomain(String customDomain) {
        mtopProp.customDomain = customDomain;
        return this;
    }

    public MtopBuilder setCustomDomain(String online, String pre, String daily) {
        mtopProp.customOnlineDomain = online;
        mtopProp.customPreDomain = pre;
        mtopProp.customDailyDomain = daily;
        return this;
    }

    // ---- sending ----

    /** The response object this builder answers into; subclasses give their own response type. */
    protected MtopResponse newResponse() {
        return new MtopResponse();
    }

    /** Keeps the call in Mtop.sent() and answers it, on the caller's thread. */
    protected MtopResponse answer() {
        MtopResponse response = newResponse();
        Mtop.send(this, response);
        answered(response);
        return response;
    }

    /** Called with every answer before it is delivered; subclasses may look at it. */
    protected void answered(MtopResponse response) {
    }

    /** Sends the call and returns its answer on the caller's thread; no listener is called. */
    public MtopResponse syncRequest() {
        return answer();
    }

    /**
     * Sends the call now (so Mtop.sent() keeps the callers' order) and delivers the answer to the
     * listener on a background thread, unless the returned ApiID is cancelled first.
     */
    public ApiID asyncRequest() {
        final ApiID apiID = newApiID();
        final MtopResponse response = answer();
        final MtopListener target = listener;
        final Object context = requestContext;
        dispatch(() -> {
            if (!apiID.isCancelled()) {
                deliver(target, response, context);
            }
        });
        return apiID;
    }

    /** Runs a delivery: here on the background thread; subclasses choose their own thread. */
    protected void dispatch(Runnable delivery) {
        DELIVERY.execute(delivery);
    }

    protected ApiID newApiID() {
        return new ApiID(this);
    }

    /** Hands an answer to the MtopCallback listener: headers, progress, then the finish event. */
    protected void deliver(MtopListener target, MtopResponse response, Object context) {
        deliverHeaderAndProgress(target, response, context);
        if (target instanceof MtopCallback.MtopFinishListener) {
            MtopFinishEvent event = new MtopFinishEvent(response);
            event.context = context;
            ((MtopCallback.MtopFinishListener) target).onFinished(event, context);
        }
    }

    /** The answer's headers (if one came) and its bytes as one piece of progress (if any). */
    protected void deliverHeaderAndProgress(MtopListener target, MtopResponse response, Object context) {
        if (target instanceof MtopCallback.MtopHeaderListener && response.getResponseCode() > 0) {
            MtopHeaderEvent event = new MtopHeaderEvent(response.getResponseCode(), response.getHeaderFields());
            event.context = context;
            ((MtopCallback.MtopHeaderListener) target).onHeader(event, context);
        }
        if (target instanceof MtopCallback.MtopProgressListener && response.getBytedata() != null) {
            int size = response.getBytedata().length;
            MtopProgressEvent event = new MtopProgressEvent(null, size, size);
            event.context = context;
            ((MtopCallback.MtopProgressListener) target).onDataReceived(event, context);
        }
    }
}
