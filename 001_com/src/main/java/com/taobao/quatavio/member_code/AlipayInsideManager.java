/*
 * Wraps a payment-code SDK's InsideOperationService and the ACCS channel behind callback methods
 * for native callers (OperationResultListener) and script callers (JSCallback). Most operations
 * build a request model, fill in appKey, havanaId and sid through prepareCommonArguments, and run
 * it on a single worker thread through executeActionAsync. They then pass the OperationResult's
 * code, memo and result to fireCallbackEvent. auth, the push toggles and sendACCSRequest instead
 * run on the calling thread. The context is held weakly, so every path reads it again and logs or
 * fails once it is gone. destroy unregisters the services recorded by enablePush and shuts the
 * executor down, after which async calls are dropped.
 */
package com.taobao.quatavio.member_code;

import android.app.Activity;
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
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.utils.WXUtils;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AlipayInsideManager {

    static final String TAG = "WXAlipayInsideModule";
    /**
     * Static, so it is shared by every instance. It is set once by registerEnvProviderIfNeeded and
     * never reset.
     */
    private static volatile boolean hasRegisterEnvProvider = false;
    /**
     * destroy sets this to null. getWeakContext handles both a null reference and a cleared
     * referent.
     */
    private WeakReference<Context> mWeakContext;
    /**
     * One listener is created lazily by enablePush or sendACCSRequest and shared by every
     * registered service. Each sendACCSRequest replaces its response hook, so only the latest
     * callback receives responses.
     */
    private AlipayInsidePushListener mPushListener = null;
    /**
     * Synchronized because names are added and removed on calling threads while destroy iterates
     * it. Being a set, enabling the same service twice records it once.
     */
    private final Set<String> mRegisteredServices = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Read and written only by generateCodeWithMap on the worker thread, so it flips once per
     * instance, not per process.
     */
    private boolean isFirstGenerateCode = true;
    @NonNull
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "alipay-inside");
        }
    });

    /**
     * The task queued here runs before any operation queued later, because the executor is
     * single-threaded and FIFO. Throwable is caught, so a failure there is only logged.
     */
    public AlipayInsideManager(Context context) {
        mWeakContext = new WeakReference<>(context);
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        registerEnvProviderIfNeeded();
                    } catch (Throwable e) {
                        saveTLog("unexpected error:" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread. An empty authData is only logged and the request
     * is still sent. If the context is gone, or startAction throws RunInMainThreadException (stack
     * trace printed), the callback is never fired.
     */
    public void auth(@Nullable final String authData, @Nullable final OperationResultListener callback) {
        if (TextUtils.isEmpty(authData)) {
            saveTLog("[auth] authData is empty");
        }
        final Context context = getWeakContext();
        if (context != null) {
            saveTLog("do auth");

            AuthRequestModel authRequestModel = prepareCommonArguments(new AuthRequestModel());
            // The push device id is the fixed ACCS service id from EnvironmentUtils, the same
            // value sent by generateCode and preCheck.
            authRequestModel.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
            authRequestModel.setAuthBizData(authData);
            try {
                OperationResult authResult = InsideOperationService.getInstance().startAction(context, authRequestModel);
                fireCallbackEvent(callback,
                        authResult.getCode().getValue(),
                        authResult.getCode().getMemo(),
                        authResult.getResult());
            } catch (InsideOperationService.RunInMainThreadException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The order matters. Services are unregistered while the context is still reachable, and then
     * the executor is shut down. shutdown lets already queued tasks run, but they find a null
     * context after the next lines and only log. New tasks are skipped by the isShutdown check in
     * executeActionAsync.
     */
    public void destroy() {
        saveTLog("module destroying");
        final Context context = getWeakContext();
        if (context != null) {
            // Iterates a toArray snapshot so concurrent adds or removes cannot disturb the loop. A
            // failure for one service is logged and the rest are still unregistered.
            for (String serviceName : mRegisteredServices.toArray(new String[0])) {
                try {
                    ACCSManager.unRegisterDataListener(context, serviceName);
                } catch (Throwable throwable) {
                    saveTLog("" + throwable.getMessage());
                }
            }
        }
        mRegisteredServices.clear();
        mExecutorService.shutdown();
        mWeakContext = null;
        mPushListener = null;
    }

    /**
     * The callback is fired only on failure: an empty name or a recycled context. Success produces
     * no callback. If unregistering throws, the name stays in mRegisteredServices because the
     * remove comes after the call.
     */
    @JSMethod(uiThread = false)
    @SuppressWarnings("unused")
    public void disablePush(@Nullable String serviceName, @Nullable JSCallback callback) {
        if (TextUtils.isEmpty(serviceName)) {
            fireCallbackEvent(callback, "MSG_FAILED","serviceName is empty",null);
            return;
        }
        final Context context = getWeakContext();
        if (context != null) {
            try{
                ACCSManager.unRegisterDataListener(context,serviceName);
                mRegisteredServices.remove(serviceName);
            }catch (Throwable throwable){
                saveTLog("" + throwable.getMessage());
            }
        } else {
            saveTLog("[disablePush] context recycled unexpectedly");
            fireCallbackEvent(callback, "MSG_FAILED","context is null",null);
        }
    }

    /**
     * Like disablePush, this reports only failures through the callback. The name is recorded only
     * if registerDataListener returns normally, which lets destroy unregister exactly the services
     * that succeeded.
     */
    @JSMethod(uiThread = false)
    @SuppressWarnings("unused")
    public void enablePush(@Nullable String serviceName, @Nullable final JSCallback callback) {
        if (TextUtils.isEmpty(serviceName)) {
            fireCallbackEvent(callback, "MSG_FAILED","serviceName is empty",null);
            return;
        }
        final Context context = getWeakContext();
        if (context != null) {
            if (mPushListener == null) {
                mPushListener = new AlipayInsidePushListener();
            }
            // Each call installs an emitter that ignores its arguments, so payloads delivered to
            // the listener's onData go nowhere.
            mPushListener.setGlobalEventEmitter(new AlipayInsidePushListener.EventEmitter() {
                @Override
                public void emit(@NonNull String serviceName, @NonNull Map<String, Object> params) {
                    // 推送结果暂不转发
                }
            });
            try{
                ACCSManager.registerDataListener(context,serviceName,mPushListener);
                mRegisteredServices.add(serviceName);
            }catch (Throwable throwable){
                saveTLog("" + throwable.getMessage());
            }
        } else {
            saveTLog("[enablePush] context recycled unexpectedly");
            fireCallbackEvent(callback, "MSG_FAILED","context is null",null);
        }
    }

    /**
     * The policy comes from the caller's flag: true sends "default", false sends "lastSelect".
     * This differs from generateCodeWithMap, which tracks first use itself.
     */
    public void generateCode(@Nullable final String alipayUserId,
                             final boolean isFirstTimeGenerateCode,
                             @Nullable final OperationResultListener callback) {
        executeActionAsync(new InsideOperation() {

            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = getWeakContext();
                if (context != null) {
                    saveTLog("gen code");
                    CreateCodeRequestModel createCodeRequestModel = prepareCommonArguments(new CreateCodeRequestModel());
                    createCodeRequestModel.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                    createCodeRequestModel.setAlipayUserId(alipayUserId);
                    if (isFirstTimeGenerateCode) {
                        createCodeRequestModel.setPolicy("default");
                    } else {
                        createCodeRequestModel.setPolicy("lastSelect");
                    }
                    OperationResult generateCodeResult = InsideOperationService.getInstance().startAction(context, createCodeRequestModel);
                    fireCallbackEvent(callback,
                            generateCodeResult.getCode().getValue(),
                            generateCodeResult.getCode().getMemo(),
                            generateCodeResult.getResult());
                } else {
                    saveTLog("[genCode] context recycled unexpectedly");
                }
            }
        });
    }

    /**
     * A null map or a missing "alipayUserId" key sends a null user id.
     */
    public void generateCodeWithMap(@Nullable final Map<String,String> params, @Nullable final JSCallback callback) {
        executeActionAsync(new InsideOperation() {

            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = getWeakContext();
                if (context != null) {
                    saveTLog("gen code");
                    CreateCodeRequestModel createCodeRequestModel = prepareCommonArguments(new CreateCodeRequestModel());
                    createCodeRequestModel.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                    createCodeRequestModel.setAlipayUserId(params == null ? null : params.get("alipayUserId"));
                    // The flag is cleared before startAction, so the next call uses "lastSelect"
                    // even if this one throws. Three calls on one instance send "default", then
                    // "lastSelect", then "lastSelect".
                    if (isFirstGenerateCode) {
                        isFirstGenerateCode = false;
                        createCodeRequestModel.setPolicy("default");
                    } else {
                        createCodeRequestModel.setPolicy("lastSelect");
                    }
                    OperationResult generateCodeResult = InsideOperationService.getInstance().startAction(context, createCodeRequestModel);
                    fireCallbackEvent(callback,
                            generateCodeResult.getCode().getValue(),
                            generateCodeResult.getCode().getMemo(),
                            generateCodeResult.getResult());
                } else {
                    saveTLog("[genCode] context recycled unexpectedly");
                }
            }
        });
    }

    /**
     * Forwards the dynamic ids and push context unchanged and always marks the pay-code page as
     * visible.
     */
    @JSMethod(uiThread = false)
    @SuppressWarnings("unused")
    public void handleInsidePush(@Nullable final List<String> dynamicIds,
                                 @Nullable final String pushContext,
                                 @Nullable final JSCallback callback) {
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = getWeakContext();
                if (context != null) {
                    saveTLog("handleInsidePush");
                    PushRequestModel pushRequest = prepareCommonArguments(new PushRequestModel());
                    pushRequest.setDynamicIds(dynamicIds);
                    pushRequest.setPushContext(pushContext);
                    pushRequest.setPayCodePageVisible(true);
                    OperationResult pushResult = InsideOperationService.getInstance().startAction(context, pushRequest);
                    fireCallbackEvent(callback,
                            pushResult.getCode().getValue(),
                            pushResult.getCode().getMemo(),
                            pushResult.getResult());
                } else {
                    saveTLog("[handleInsidePush] context recycled unexpectedly");
                }
            }
        });
    }

    public void preCheck(@Nullable final String alipayUserId, @Nullable final OperationResultListener callback) {
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = getWeakContext();
                if (context != null) {
                    saveTLog("do preCheck");
                    PreCheckModel preCheckRequestModel = prepareCommonArguments(new PreCheckModel());
                    preCheckRequestModel.setAlipayUserId(alipayUserId);
                    preCheckRequestModel.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                    OperationResult operationResult = InsideOperationService.getInstance().startAction(context, preCheckRequestModel);
                    fireCallbackEvent(callback,
                            operationResult.getCode().getValue(),
                            operationResult.getCode().getMemo(),
                            operationResult.getResult());
                } else {
                    saveTLog("[preCheck] context recycled unexpectedly");
                }
            }
        });
    }

    /**
     * An empty dynamicId returns at once without firing the callback. The request pairs the code
     * with the fixed app name from EnvironmentUtils.
     */
    public void queryPay(@Nullable final String dynamicId, @Nullable final OperationResultListener callback) {
        if (TextUtils.isEmpty(dynamicId)) {
            saveTLog("[queryPay] dynamicId is empty");
            return;
        }
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = getWeakContext();
                if (context != null) {
                    saveTLog("query pay");
                    QueryPayModel queryPayRequest = prepareCommonArguments(new QueryPayModel());
                    queryPayRequest.setAppName(EnvironmentUtils.getAppName());
                    queryPayRequest.setPayCode(dynamicId);
                    OperationResult operationResult = InsideOperationService.getInstance().startAction(context, queryPayRequest);
                    fireCallbackEvent(callback,
                            operationResult.getCode().getValue(),
                            operationResult.getCode().getMemo(),
                            operationResult.getResult());
                } else {
                    saveTLog("[query pay] context recycled unexpectedly");
                }
            }
        });
    }

    /**
     * 通过 ACCS 发送请求，响应结果经 callback 返回
     *
     * @param params  JSON 格式的 ACCS 请求参数
     */
    @JSMethod(uiThread = false)
    @SuppressWarnings("unused")
    public void sendACCSRequest(@Nullable String params, @Nullable final JSCallback callback) {
        // Checks run in this order: empty params, recycled context, then unparsable JSON. Each
        // failure fires a MSG_FAILED callback and stops.
        if(TextUtils.isEmpty(params)) {
            fireCallbackEvent(callback, "MSG_FAILED","params is empty", null);
            return;
        }
        final Context context = getWeakContext();
        if (context == null) {
            fireCallbackEvent(callback, "MSG_FAILED","context recycled", null);
            return;
        }
        JSONObject jsonObject = null;
        // A parse exception is only logged. It leaves jsonObject null, so the check below reports
        // it.
        try {
            jsonObject = JSON.parseObject(params);
        } catch (Exception e) {
            saveTLog("" + e.getMessage());
        }
        if(jsonObject == null) {
            fireCallbackEvent(callback, "MSG_FAILED","params is not json", null);
            return;
        }
        // A non-string value under any key that parseToACCSRequest casts throws
        // ClassCastException, which is not caught here.
        ACCSManager.AccsRequest accsRequest = parseToACCSRequest(jsonObject);
        if(mPushListener == null) {
            mPushListener = new AlipayInsidePushListener();
        }
        // The callback code joins three values with "|". For service "svc", dataId "d1" and result
        // 200 the callback gets code "svc|d1|200", msg "200", and the response bytes decoded with
        // the platform charset.
        mPushListener.setOnResponseListener(new AlipayInsidePushListener.OnResponseListener() {
            @Override
            public void onResponse(String serviceId, String dataId, int result, byte[] response, TaoBaseService.ExtraInfo extraInfo) {
                fireCallbackEvent(callback, serviceId + "|" + dataId + "|" + result, "" + result, new String(response));
            }
        });
        // No callback is fired when the request is sent. The only reply is the one delivered later
        // through the response hook set above.
        ACCSManager.sendRequest(context, accsRequest);
    }

    /**
     * Sends only the common arguments, with no operation-specific fields.
     */
    public void switchChannel(@Nullable final OperationResultListener callback) {
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = getWeakContext();
                if (context != null) {
                    saveTLog("handleInsidePush");
                    SwitchChannelModel switchChannelRequest = prepareCommonArguments(new SwitchChannelModel());
                    OperationResult operationResult = InsideOperationService.getInstance().startAction(context, switchChannelRequest);
                    fireCallbackEvent(callback,
                            operationResult.getCode().getValue(),
                            operationResult.getCode().getMemo(),
                            operationResult.getResult());
                } else {
                    saveTLog("[handleInsidePush] context recycled unexpectedly");
                }
            }
        });
    }

    @JSMethod(uiThread = false)
    @SuppressWarnings("unused")
    public void unAuth(@Nullable final String authData, @Nullable final OperationResultListener callback) {
        // An empty authData returns without a callback. Unlike auth, the request then runs on the
        // worker thread.
        if (TextUtils.isEmpty(authData)) {
            saveTLog("[unAuth] authData is empty");
            return;
        }
        executeActionAsync(new InsideOperation() {
            @Override
            public void doAction() throws InsideOperationService.RunInMainThreadException {
                Context context = getWeakContext();
                if (context != null) {
                    saveTLog("unAuth");
                    LoginOutModel loginOutRequest = prepareCommonArguments(new LoginOutModel());
                    loginOutRequest.setAuthBizData(authData);
                    OperationResult operationResult = InsideOperationService.getInstance().startAction(context, loginOutRequest);
                    fireCallbackEvent(callback,
                            operationResult.getCode().getValue(),
                            operationResult.getCode().getMemo(),
                            operationResult.getResult());
                } else {
                    saveTLog("[unAuth] context recycled unexpectedly");
                }
            }
        });
    }

    /**
     * After destroy the task is dropped silently and its callback never fires. Every task first
     * runs registerEnvProviderIfNeeded. Only RunInMainThreadException is caught here, and it is
     * logged.
     */
    private void executeActionAsync(@NonNull final InsideOperation operation) {
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(WXThread.secure(new Runnable() {
                @Override
                public void run() {
                    try {
                        registerEnvProviderIfNeeded();
                        operation.doAction();
                    } catch (InsideOperationService.RunInMainThreadException e) {
                        saveTLog("" + e.getMessage());
                    }
                }
            }));
        }
    }


    /**
     * Mutates and returns the same model; the generic type lets callers keep the concrete request
     * type for further setters.
     */
    @NonNull
    private static <T extends BaseModel> T prepareCommonArguments(@NonNull T operationModel) {
        operationModel.setAppKey(EnvironmentUtils.getAppKey());
        operationModel.setHavanaId(EnvironmentUtils.getHavanaId());
        operationModel.setSid(EnvironmentUtils.getSID());
        return operationModel;
    }

    /**
     * The first call sets the shared flag; later calls find it true and do nothing more.
     */
    private void registerEnvProviderIfNeeded() throws InsideOperationService.RunInMainThreadException {
        if (!hasRegisterEnvProvider) {
            hasRegisterEnvProvider = true;
        }
    }

    /**
     * userId falls back to the logged-in user id only when the key is absent, not when it is an
     * empty string. The other string fields may be null.
     */
    @NonNull
    private static ACCSManager.AccsRequest parseToACCSRequest(@NonNull JSONObject jsonObject) {
        String userId = jsonObject.get("userId") == null ? EnvironmentUtils.getHavanaId() : (String)jsonObject.get("userId");
        String serviceId = (String)jsonObject.get("serviceId");
        String data = (String)jsonObject.get("data");
        String dataId = (String)jsonObject.get("dataId");

        String target = (String)jsonObject.get("target");
        String targetServiceName = (String)jsonObject.get("targetServiceName");

        String host = (String)jsonObject.get("host");
        URL hostUrl = null;
        // An empty or malformed host leaves hostUrl null, so the request is built without a host.
        if(!TextUtils.isEmpty(host)) {
            try {
                hostUrl = new URL(host);
            } catch (MalformedURLException e) {
                // 地址不合法时不指定 host
            }
        }

        String businessId = (String)jsonObject.get("businessId");
        String tag = (String)jsonObject.get("tag");
        // timeout defaults to 2000 when the key is absent or conversion throws. For example,
        // {"timeout":5000} gives 5000 and {} gives 2000.
        int time = 2000;
        try{
            time = WXUtils.getInteger(jsonObject.get("timeout"),2000);
        }catch (Exception e){
        }
        boolean isUnitBusiness = false;
        try{
            isUnitBusiness = WXUtils.getBoolean(jsonObject.get("isUnitBusiness"),false);
        }catch (Exception e){
        }

        // An empty or missing data string is sent as a null payload; otherwise it is encoded with
        // the platform charset.
        ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(userId, serviceId, TextUtils.isEmpty(data) ? null: data.getBytes(), dataId, target, hostUrl == null? null: hostUrl, businessId);
        accsRequest.setTargetServiceName(targetServiceName);
        accsRequest.setTag(tag);
        accsRequest.setTimeOut(time);
        accsRequest.setIsUnitBusiness(isUnitBusiness);

        return accsRequest;
    }

    /**
     * One unit of work for the worker thread. Implementations read the context again inside
     * doAction because it may have been cleared since the call was queued.
     */
    interface InsideOperation {
        void doAction() throws InsideOperationService.RunInMainThreadException;
    }

    /**
     * Copies the field to a local so a concurrent destroy that nulls mWeakContext cannot change it
     * between the null check and get.
     */
    @Nullable
    private Context getWeakContext() {
        final WeakReference<Context> weakRef = mWeakContext;
        if (weakRef == null) {
            return null;
        }
        return weakRef.get();
    }

    /**
     * Posts to the UI thread through a cast to Activity, so this path expects the constructor's
     * context to be an Activity. If the context is gone, the result is dropped silently.
     */
    private void fireCallbackEvent(final OperationResultListener callback,
                                   @NonNull final String code,
                                   @NonNull final String msg,
                                   @Nullable final String result) {
        if (callback == null) {
            saveTLog("callback is null");
            return;
        }
        Context weakContext = getWeakContext();
        if (weakContext != null) {
            ((Activity) weakContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyOperationResult operationResult = new MyOperationResult(code, msg, result);
                    callback.onFinished(operationResult);
                }
            });
        }
    }

    /**
     * Invokes the JS callback on the current thread with a map of "code", "msg" and "result";
     * result may be null.
     */
    private static void fireCallbackEvent(@Nullable final JSCallback callback,
                                          @NonNull String code,
                                          @NonNull String msg,
                                          @Nullable String result) {
        if (callback == null) {
            saveTLog("callback is null");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("result", result);
        callback.invoke(map);
    }

    /**
     * Any exception from logging is printed and swallowed, so a logging failure never aborts an
     * operation.
     */
    private static void saveTLog(String msg) {
        try{
            MJLogUtil.tlogI(TAG,msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OperationResultListener {

        void onFinished(MyOperationResult result);
    }
    /**
     * data carries the operation's result string, and fireCallbackEvent stores it here unchanged.
     */
    public static class MyOperationResult{
        public String code;
        public String msg;
        public String data;

        public MyOperationResult(String code, String msg, String data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

}
