/*
 * Exposes payment-code, authorization, push and ACCS messaging operations to Weex script as a
 * destroyable module. Most operations build an Inside request model and fill in the app key,
 * havanaId and sid through prepareCommonArguments. They then run it on one background thread
 * through executeActionAsync, so requests are handled one at a time in call order, and report the
 * OperationResult through fireCallbackEvent as a code, msg and result map. disablePush, enablePush
 * and sendACCSRequest instead run on the calling thread and share one lazily created
 * AlipayInsidePushListener; the service names enabled through it are remembered so destroy can
 * unregister them. The host context is held weakly and taken lazily from the Weex instance.
 */
package com.taobao.android.inside.plugin;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.request.AuthRequestModel;
import com.alipay.android.phone.inside.api.model.request.CreateCodeRequestModel;
import com.alipay.android.phone.inside.api.model.request.LoginOutModel;
import com.alipay.android.phone.inside.api.model.request.PreCheckModel;
import com.alipay.android.phone.inside.api.model.request.PushRequestModel;
import com.alipay.android.phone.inside.api.model.request.QueryPayModel;
import com.alipay.android.phone.inside.api.model.request.SwitchChannelModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.utils.WXUtils;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Implements IAlipayInsideOperation for one Weex instance; after destroy has shut the worker
 * thread down, the asynchronous operations are skipped without invoking their callbacks.
 */
public class WXAlipayInsideModule extends WXSDKEngine.DestroyableModule implements
        IAlipayInsideOperation {

    /**
     * Tag attached to every tlog entry written by saveTLog.
     */
    static final String TAG = "WXAlipayInsideModule";
    /**
     * Static, so it is shared by every module instance; volatile so a write made on one instance's
     * worker thread is visible to the worker threads of other instances.
     */
    private static volatile boolean hasRegisterEnvProvider = false;

    /**
     * Held weakly so the module does not keep the host context alive; once it has been collected,
     * get returns null and operations take their "context recycled" branch.
     */
    private WeakReference<Context> mWeakContext;
    /**
     * One listener serves both push data and ACCS responses; it is created by the first enablePush
     * or sendACCSRequest, and each later call installs a new emitter or response listener on this
     * same object.
     */
    private AlipayInsidePushListener mPushListener = null;
    /**
     * Only read and written inside doAction on the single worker thread, so generateCodeWithMap
     * needs no extra synchronization to switch policies after its first call.
     */
    private boolean isFirstGenerateCode = true;
    /**
     * Copy-on-write lets destroy iterate while enablePush or disablePush modify the set on another
     * thread without a ConcurrentModificationException; set semantics make enabling the same name
     * twice store it once.
     */
    private final Set<String> mPushServiceNames = new CopyOnWriteArraySet<>();

    @NonNull
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "alipay-inside-weex-plugin");
        }
    });

    /**
     * Queues the environment step as the first task, so it runs before any operation a caller
     * submits later; any Throwable is logged instead of escaping the worker task.
     */
    public WXAlipayInsideModule() {
        if(!mExecutorService.isShutdown()) {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        registerEnvProviderIfNeeded();
                    } catch (Throwable t) {
                        saveTLog("unexpected error:" + t.getMessage());
                    }
                }
            });
        }
    }

    /**
     * One unit of work for the worker thread; a RunInMainThreadException thrown from it is caught
     * and logged by executeActionAsync.
     */
    interface InsideOperation {
        void doAction()throws InsideOperationService.RunInMainThreadException;
    }
    /**
     * 在单线程池中异步执行 Inside 操作.
     */
    private void executeActionAsync(@NonNull final InsideOperation operation) {
        if(!mExecutorService.isShutdown()) {
            mExecutorService.execute(WXThread.secure(new Runnable() {
                @Override
                public void run() {
                    try {
                        registerEnvProviderIfNeeded();
                        operation.doAction();
                    }catch (InsideOperationService.RunInMainThreadException tx){
                        saveTLog(tx.getMessage()+"");
                    }
                }
            }));
        }
    }

    /**
     * Builds the map passed to script. For example, disablePush with an empty name sends
     * {code:"MSG_FAILED", msg:"serviceName is empty", result:null}. result may be null; a null
     * callback is only logged.
     */
    private static void fireCallbackEvent(@Nullable JSCallback callback,
                                          @NonNull String code,
                                          @NonNull String msg,
                                          @Nullable String result) {
        if (callback != null) {
            Map<String, Object> args = new HashMap<>();
            args.put("code", code);
            args.put("msg", msg);
            args.put("result", result);
            callback.invoke(args);
        } else {
            saveTLog("callback is null");
        }
    }

    @Nullable
    private Context getWeakContext() {
        if (mWeakContext == null) {
            if (mWXSDKInstance == null) {
                return null;
            }
            mWeakContext = new WeakReference<>(mWXSDKInstance.getContext());
        }
        return mWeakContext.get();
    }

    @NonNull
    private static ACCSManager.AccsRequest parseToACCSRequest(@NonNull JSONObject accsRequest) {
        //用户 id，未传时取 havanaId
        String userId = accsRequest.get("userId") == null ? EnvironmentUtils.getHavanaId() : (String) accsRequest.get("userId");
        //服务id
        String serviceId = (String) accsRequest.get("serviceId");
        //发送的内容
        byte[] data = TextUtils.isEmpty((String) accsRequest.get("data")) ? null : ((String) accsRequest.get("data")).getBytes();
        //请求id
        String dataId = (String) accsRequest.get("dataId");
        String target = (String) accsRequest.get("target");
        //接收数据的 service name
        String targetServiceName = (String) accsRequest.get("targetServiceName");
        //accs服务的地址
        String host = (String) accsRequest.get("host");
        // Stays null when host is empty or not a valid URL, because MalformedURLException is
        // swallowed rather than reported to script.
        URL remoteUrl = null;
        if (!TextUtils.isEmpty(host)) {
            try {
                remoteUrl = new URL(host);
            } catch (MalformedURLException ignore) {
                // do nothing
            }
        }
        //业务id
        String businessId = (String) accsRequest.get("businessId");
        //标签
        String tag = (String) accsRequest.get("tag");

        //传送超时时间
        int timeout = 2000;
        // Keeps 2000 when WXUtils throws on an unusual value; a missing key also yields 2000
        // through the default argument.
        try {
            timeout = WXUtils.getInteger(accsRequest.get("timeout"), 2000);
        } catch (Exception e) {
            // do nothing
        }
        //是否为单元化发送
        boolean isUnitBusiness = false;
        // Same fallback pattern as timeout: any exception leaves isUnitBusiness false.
        try {
            isUnitBusiness = WXUtils.getBoolean(accsRequest.get("isUnitBusiness"), false);
        } catch (Exception e) {
            // do nothing
        }
        // The constructor takes the core addressing fields; the optional ones are applied by the
        // setters below.
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(userId, serviceId, data, dataId,
                target, remoteUrl, businessId);
        request.setTargetServiceName(targetServiceName);
        request.setTag(tag);
        request.setTimeOut(timeout);
        request.setIsUnitBusiness(isUnitBusiness);
        return request;
    }


    @NonNull
    private static <T extends BaseModel> T prepareCommonArguments(@NonNull T request) {
        request.setAppKey(EnvironmentUtils.getAppKey());
        request.setHavanaId(EnvironmentUtils.getHavanaId());
        request.setSid(EnvironmentUtils.getSID());
        return request;
    }

    /**
     * Only sets the shared static flag the first time it runs; later calls on any instance do
     * nothing.
     */
    private void registerEnvProviderIfNeeded() throws InsideOperationService.RunInMainThreadException {
        if (!hasRegisterEnvProvider) {
            hasRegisterEnvProvider = true;
        }
    }

    /**
     * Any exception thrown by the logger is caught and printed, so a logging failure never
     * propagates into an operation or a callback.
     */
    private static void saveTLog(String content) {
        try {
            MJLogUtil.tlogI(TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void auth(@Nullable final String authData,
                     @Nullable final JSCallback callback) {
        // An empty authData is only logged and the callback is never invoked, so script receives
        // no response for this call.
        if (TextUtils.isEmpty(authData)) {
            saveTLog("[auth] authData is empty");
            return;
        }
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                // The context is resolved on the worker thread, so a context collected between the
                // call and the task running is detected here.
                Context context = WXAlipayInsideModule.this.getWeakContext();
                if (context != null) {
                    saveTLog("do auth");
                    AuthRequestModel request = prepareCommonArguments(new AuthRequestModel());
                    // The auth request carries the ACCS service id as its push device id.
                    request.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                    request.setAuthBizData(authData);
                    OperationResult result = InsideOperationService.getInstance().startAction(context, request);
                    // The full input and output, including sid and auth data, are logged only in
                    // debuggable builds.
                    if (WXEnvironment.isApkDebugable()) {
                        saveTLog("doAuth " +
                                " input" +
                                "[sid:" + request.getSid() +
                                ",appKey:" + request.getAppKey() +
                                ",havanaId:" + request.getHavanaId() +
                                ",deviceId:" + request.getPushDeviceId() +
                                ",authBizData:" + request.getAuthBizData() +
                                "] output[" + result.toJsonString() + "]");
                    }
                    // The result code's value and memo become the callback's code and msg, and the
                    // raw result string becomes result.
                    fireCallbackEvent(callback, result.getCode().getValue(), result.getCode().getMemo(), result.getResult());
                } else {
                    // No callback fires in this branch, so script is not told that the operation
                    // was skipped.
                    saveTLog("[auth] context recycled unexpectedly");
                }
            }
        });
    }

    @Override
    public void destroy() {
        saveTLog("module destroying");
        mExecutorService.shutdown();
        Context context = getWeakContext();
        // When the context is already gone the listeners are not unregistered, but the remembered
        // names are still cleared below.
        if (context != null) {
            for (String serviceName : mPushServiceNames) {
                try {
                    ACCSManager.unRegisterDataListener(context, serviceName);
                } catch (Throwable ignore) {
                    saveTLog(ignore.getMessage()+"");
                }
            }
        }
        mPushServiceNames.clear();
        // Clearing the cached reference means a later getWeakContext would resolve the context
        // from mWXSDKInstance again.
        mWeakContext = null;
        mPushListener = null;
    }

    @Override
    @JSMethod(uiThread = false)
    public void disablePush(@Nullable String serviceName,
                            @Nullable JSCallback callback) {
        // Runs on the calling thread; only failures fire the callback, while a successful
        // unregister completes silently.
        if (TextUtils.isEmpty(serviceName)) {
            fireCallbackEvent(callback, "MSG_FAILED", "serviceName is empty", null);
            return;
        }
        Context context = getWeakContext();
        if (context != null) {
            try {
                if(WXEnvironment.isApkDebugable()){
                    saveTLog("disable push. serviceName is "+serviceName);
                }
                ACCSManager.unRegisterDataListener(context, serviceName);
                // Removed only after unregister returns normally, so a name whose unregister threw
                // stays in the set and destroy tries it again.
                mPushServiceNames.remove(serviceName);
            } catch (Throwable ignore) {
                saveTLog(ignore.getMessage()+"");
            }
        } else {
            saveTLog("[disablePush] context recycled unexpectedly");
            fireCallbackEvent(callback, "MSG_FAILED", "context is null", null);
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void enablePush(@Nullable String serviceName,
                           @Nullable JSCallback callback) {
        if (TextUtils.isEmpty(serviceName)) {
            fireCallbackEvent(callback, "MSG_FAILED", "serviceName is empty", null);
            return;
        }
        final Context context = getWeakContext();
        if (context != null) {
            // One listener instance is reused for every enabled service name.
            if (mPushListener == null) {
                mPushListener = new AlipayInsidePushListener();
            }
            // The emitter is replaced on every call. Pushed data is forwarded as a global event
            // named after the service, and mWXSDKInstance is checked at emit time because a push
            // can arrive after the instance is gone.
            mPushListener.setGlobalEventEmitter(new AlipayInsidePushListener.EventEmitter() {
                @Override
                public void emit(@NonNull String serviceName, @NonNull Map<String, Object> dataMap) {
                    if (mWXSDKInstance != null) {
                        mWXSDKInstance.fireGlobalEventCallback(serviceName, dataMap);
                    } else {
                        saveTLog("fire global event failed.[serviceName:" + serviceName + "]");
                    }
                }
            });
            try {
                if(WXEnvironment.isApkDebugable()){
                    saveTLog("enable push. serviceName is "+serviceName);
                }
                // The name is recorded only after registration succeeds, so destroy unregisters
                // only listeners that were actually registered; success fires no callback.
                ACCSManager.registerDataListener(context, serviceName, mPushListener);
                mPushServiceNames.add(serviceName);
            } catch (Throwable ignore) {
                saveTLog(ignore.getMessage()+"");
            }
        } else {
            saveTLog("[enablePush] context recycled unexpectedly");
            fireCallbackEvent(callback, "MSG_FAILED", "context is null", null);
        }
    }

    @Override
    @JSMethod(uiThread = false)
    public void generateCode(@Nullable final String alipayUserId,
                             @Nullable final JSCallback callback) {
        // Requests a payment code for the given user, using the ACCS service id as the push device
        // id.
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = WXAlipayInsideModule.this.getWeakContext();
                if (context != null) {
                    saveTLog("gen code");
                    CreateCodeRequestModel request = prepareCommonArguments(new CreateCodeRequestModel());
                    request.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                    request.setAlipayUserId(alipayUserId);
                    OperationResult result = InsideOperationService.getInstance().startAction(context, request);
                    if (WXEnvironment.isApkDebugable()) {
                        saveTLog("genCode " +
                                " input" +
                                "[sid:" + request.getSid() +
                                ",appKey:" + request.getAppKey() +
                                ",havanaId:" + request.getHavanaId() +
                                ",deviceId:" + request.getPushDeviceId() +
                                "] output[" + result.toJsonString() + "]");
                    }
                    fireCallbackEvent(callback, result.getCode().getValue(), result.getCode().getMemo(), result.getResult());
                } else {
                    saveTLog("[genCode] context recycled unexpectedly");
                }
            }
        });
    }

    @Override
    @JSMethod(uiThread = false)
    public void generateCodeWithMap(@Nullable final Map<String, String> map,
                             @Nullable final JSCallback callback) {
        // Like generateCode but reads the user id from the "alipayUserId" entry of the map.
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = WXAlipayInsideModule.this.getWeakContext();
                if (context != null) {
                    saveTLog("gen code");
                    CreateCodeRequestModel request = prepareCommonArguments(new CreateCodeRequestModel());
                    request.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                    request.setAlipayUserId(map.get("alipayUserId"));
                    // Per module instance, the first call sends policy "default" and every later
                    // call sends "lastSelect"; for example, three calls send default, lastSelect
                    // and lastSelect. A new module instance starts again with "default".
                    if (isFirstGenerateCode) {
                        isFirstGenerateCode = false;
                        request.setPolicy("default");
                    } else {
                        request.setPolicy("lastSelect");
                    }
                    OperationResult result = InsideOperationService.getInstance().startAction(context, request);
                    if (WXEnvironment.isApkDebugable()) {
                        saveTLog("genCode " +
                                " input" +
                                "[sid:" + request.getSid() +
                                ",appKey:" + request.getAppKey() +
                                ",havanaId:" + request.getHavanaId() +
                                ",deviceId:" + request.getPushDeviceId() +
                                "] output[" + result.toJsonString() + "]");
                    }
                    fireCallbackEvent(callback, result.getCode().getValue(), result.getCode().getMemo(), result.getResult());
                } else {
                    saveTLog("[genCode] context recycled unexpectedly");
                }
            }
        });
    }

    @Override
    @JSMethod(uiThread = false)
    public void handleInsidePush(@Nullable final List<String> dynamicIds,
                                 @Nullable final String pushContext,
                                 @Nullable final JSCallback callback) {
        // Passes the dynamic ids and push context to the Inside service; unlike generateCode, no
        // push device id is set.
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = WXAlipayInsideModule.this.getWeakContext();
                if (context != null) {
                    saveTLog("handleInsidePush");
                    PushRequestModel request = prepareCommonArguments(new PushRequestModel());
                    request.setDynamicIds(dynamicIds);
                    request.setPushContext(pushContext);
                    //标记付款码页面可见
                    request.setPayCodePageVisible(true);
                    OperationResult result = InsideOperationService.getInstance().startAction(context, request);
                    if (WXEnvironment.isApkDebugable()) {
                        saveTLog("handleInsidePush " +
                                " input" +
                                "[sid:" + request.getSid() +
                                ",appKey:" + request.getAppKey() +
                                ",havanaId:" + request.getHavanaId() +
                                ",pushContext:" + request.getPushContext() +
                                ",dynamicIds:" + request.getDynamicIds() +
                                "] output[" + result.toJsonString() + "]");
                    }
                    fireCallbackEvent(callback, result.getCode().getValue(), result.getCode().getMemo(), result.getResult());
                } else {
                    saveTLog("[handleInsidePush] context recycled unexpectedly");
                }
            }
        });
    }

    @Override
    @JSMethod(uiThread = false)
    public void preCheck(@Nullable final String alipayUserId,
                         @Nullable final JSCallback callback) {
        // Same flow as generateCode, using a PreCheckModel with the user id and the ACCS service
        // id.
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = WXAlipayInsideModule.this.getWeakContext();
                if (context != null) {
                    saveTLog("do preCheck");
                    PreCheckModel request = prepareCommonArguments(new PreCheckModel());
                    request.setAlipayUserId(alipayUserId);
                    request.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                    OperationResult result = InsideOperationService.getInstance().startAction(context, request);
                    if (WXEnvironment.isApkDebugable()) {
                        saveTLog("preCheck " +
                                " input" +
                                "[sid:" + request.getSid() +
                                ",appKey:" + request.getAppKey() +
                                ",havanaId:" + request.getHavanaId() +
                                ",deviceId:" + request.getPushDeviceId() +
                                "] output[" + result.toJsonString() + "]");
                    }
                    fireCallbackEvent(callback, result.getCode().getValue(), result.getCode().getMemo(), result.getResult());
                } else {
                    saveTLog("[preCheck] context recycled unexpectedly");
                }
            }
        });

    }

    @Override
    @JSMethod(uiThread = false)
    public void queryPay(@Nullable final String dynamicId, @Nullable final JSCallback callback) {
        // An empty dynamicId is only logged and the callback is not invoked.
        if (TextUtils.isEmpty(dynamicId)) {
            saveTLog("[queryPay] dynamicId is empty");
            return;
        }
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = WXAlipayInsideModule.this.getWeakContext();
                if (context != null) {
                    saveTLog("query pay");
                    QueryPayModel request = prepareCommonArguments(new QueryPayModel());
                    // The app name and the dynamic id, sent as the pay code, are the only fields
                    // added beyond the common arguments.
                    request.setAppName(EnvironmentUtils.getAppName());
                    request.setPayCode(dynamicId);
                    OperationResult result = InsideOperationService.getInstance().startAction(context, request);
                    if (WXEnvironment.isApkDebugable()) {
                        saveTLog("queryPay " +
                                " input" +
                                "[sid:" + request.getSid() +
                                ",appKey:" + request.getAppKey() +
                                ",havanaId:" + request.getHavanaId() +
                                ",appName:" + request.getAppName() +
                                ",payCode:" + request.getPayCode() +
                                "] output[" + result.toJsonString() + "]");
                    }
                    fireCallbackEvent(callback, result.getCode().getValue(), result.getCode().getMemo(), result.getResult());
                } else {
                    saveTLog("[query pay] context recycled unexpectedly");
                }
            }
        });
    }

    @Override
    @JSMethod(uiThread = false)
    public void sendACCSRequest(@Nullable final String accsRequestString,
                                @Nullable final JSCallback callback) {
        // Validates on the calling thread and reports each of three failures through the callback
        // with code "MSG_FAILED": empty params, a recycled context, or text that does not parse to
        // a JSON object.
        if (TextUtils.isEmpty(accsRequestString)) {
            fireCallbackEvent(callback, "MSG_FAILED", "params is empty", null);
            return;
        }
        Context context = getWeakContext();
        if (context == null) {
            fireCallbackEvent(callback, "MSG_FAILED", "context recycled", null);
            return;
        }
        JSONObject accsRequest = null;
        // A parse exception is logged and leaves accsRequest null, so it is handled by the same
        // null check as a parse that returns null.
        try {
            accsRequest = JSON.parseObject(accsRequestString);
        } catch (Exception ignore) {
            saveTLog(ignore.getMessage()+"");
        }

        if (accsRequest == null) {
            fireCallbackEvent(callback, "MSG_FAILED", "params is not json", null);
            return;
        }

        ACCSManager.AccsRequest request = parseToACCSRequest(accsRequest);
        if (mPushListener == null) {
            mPushListener = new AlipayInsidePushListener();
        }
        // The response listener is installed before sendRequest so that a response arriving
        // quickly still finds it.
        mPushListener.setOnResponseListener(new AlipayInsidePushListener.OnResponseListener() {
            @Override
            public void onResponse(String serviceId, String dataId, int errorCode, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
                if (WXEnvironment.isApkDebugable()) {
                    saveTLog("[sendACCSRequest#onResponse]" +
                            " dataId:" + dataId +
                            ",errorCode:" + errorCode +
                            ",response:" + (data == null ? null : new String(data)));
                }
                // The code packs three values joined by "|". For example, serviceId "svc", dataId
                // "d1" and errorCode 200 give code "svc|d1|200" and msg "200", and result is the
                // response bytes decoded with the default charset, or null.
                fireCallbackEvent(callback, serviceId + "|" + dataId + "|" + errorCode, errorCode + "", data == null ? null : new String(data));
            }
        });
        // The send happens on the calling thread; the callback fires only from onResponse, not
        // when the send itself completes.
        ACCSManager.sendRequest(context, request);
    }

    @Override
    @JSMethod(uiThread = false)
    public void switchChannel(@Nullable String channelType, @Nullable final JSCallback callback) {
        // Sends a SwitchChannelModel that carries only the common arguments.
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = WXAlipayInsideModule.this.getWeakContext();
                if (context != null) {
                    saveTLog("handleInsidePush");
                    SwitchChannelModel request = prepareCommonArguments(new SwitchChannelModel());
                    OperationResult result = InsideOperationService.getInstance().startAction(context, request);
                    if (WXEnvironment.isApkDebugable()) {
                        saveTLog("handleInsidePush " +
                                " input" +
                                "[sid:" + request.getSid() +
                                ",appKey:" + request.getAppKey() +
                                ",havanaId:" + request.getHavanaId() +
                                "] output[" + result.toJsonString() + "]");
                    }
                    fireCallbackEvent(callback, result.getCode().getValue(), result.getCode().getMemo(), result.getResult());
                } else {
                    saveTLog("[handleInsidePush] context recycled unexpectedly");
                }
            }
        });
    }

    @Override
    @JSMethod(uiThread = false)
    public void unAuth(@Nullable final String authData, @Nullable final JSCallback callback) {
        // An empty authData is only logged and the callback is not invoked.
        if (TextUtils.isEmpty(authData)) {
            saveTLog("[unAuth] authData is empty");
            return;
        }
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = WXAlipayInsideModule.this.getWeakContext();
                if (context != null) {
                    saveTLog("unAuth");
                    // Sends a LoginOutModel carrying the same auth data format that auth accepts.
                    LoginOutModel request = prepareCommonArguments(new LoginOutModel());
                    request.setAuthBizData(authData);
                    OperationResult result = InsideOperationService.getInstance().startAction(context, request);
                    if (WXEnvironment.isApkDebugable()) {
                        saveTLog("unAuth " +
                                " input" +
                                "[sid:" + request.getSid() +
                                ",appKey:" + request.getAppKey() +
                                ",havanaId:" + request.getHavanaId() +
                                ",authBizData:" + request.getAuthBizData() +
                                "] output[" + result.toJsonString() + "]");
                    }
                    fireCallbackEvent(callback, result.getCode().getValue(), result.getCode().getMemo(), result.getResult());
                } else {
                    saveTLog("[unAuth] context recycled unexpectedly");
                }
            }
        });

    }
}
