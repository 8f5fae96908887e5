/*
 * WindVane plugin that exposes five inside-payment operations to web pages: preCheck, auth,
 * generateCode, unAuth and queryPay. execute matches the action name, pulls one string field from
 * the JSON params and starts the matching method, which runs on a new named thread. Each worker
 * fills a request model with app key, user id and session id, hands it to
 * InsideOperationService.startAction with the plugin's context, and reports the result code, memo
 * and result through fireCallbackEvent. Exceptions inside a worker end in callback.error, and
 * execute returns true as soon as the thread has started, before any result exists.
 */
package com.taobao.android.inside.plugin;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.request.AuthRequestModel;
import com.alipay.android.phone.inside.api.model.request.CreateCodeRequestModel;
import com.alipay.android.phone.inside.api.model.request.LoginOutModel;
import com.alipay.android.phone.inside.api.model.request.PreCheckModel;
import com.alipay.android.phone.inside.api.model.request.QueryPayModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.AuthCode;
import com.alipay.android.phone.inside.api.result.code.GenerateCodeCode;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;
import com.alipay.android.phone.inside.api.result.code.PreCheckCode;
import com.alipay.android.phone.inside.api.result.code.QueryPayCode;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WVAlipayInsideModule extends WVApiPlugin {
    private static final String TAG = "WVAlipayInsideModule";
    private static final String API_PRE_CHECK = "preCheck";
    private static final String API_AUTH = "auth";
    private static final String API_GENERATE_CODE = "generateCode";
    private static final String API_UNAUTH = "unAuth";
    private static final String API_QUERY_PAY = "queryPay";
    /**
     * Static, so the flag is shared by every plugin instance in the process; volatile makes a
     * write on one thread visible to the others.
     */
    private static volatile boolean hasRegisterEnvProvider = false;
    /**
     * Wraps mContext on first use; workers read the context through it, so a collected context
     * shows up as null.
     */
    private WeakReference<Context> mWeakContext;

    /**
     * Starts a named thread that runs the authorization action. Null or empty authData logs and
     * calls callback.error without contacting the service. Otherwise the model gets the common
     * identity fields, the fixed ACCS service id as push device id and authData as business data,
     * and the AuthCode value and memo become code and msg for the page.
     */
    private void auth(@Nullable final String authData, @Nullable final WVCallBackContext callback) {
        Thread auth=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(authData)) {
                        WXLogUtils.e(TAG, "[auth] authData is empty");
                        if (callback != null) {
                            callback.error();
                        }
                        return;
                    }

                    // Null means the context was never available or has been collected; the call
                    // is then only logged and the callback is not invoked.
                    Context context = getWeakContext();
                    if (context != null) {
                        WXLogUtils.d(TAG, "do auth");
                        AuthRequestModel requestModel = new AuthRequestModel();
                        prepareCommonArguments(requestModel);
                        requestModel.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                        requestModel.setAuthBizData(authData);

                        OperationResult operationResult = null;
                        // A Throwable from startAction is printed and swallowed, so
                        // operationResult stays null and the reads below throw into the outer
                        // catch, which calls callback.error.
                        try {
                            operationResult = InsideOperationService.getInstance().startAction(context, requestModel);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        if (WXEnvironment.isApkDebugable()) {
                            WXLogUtils.d(TAG, "doAuth  input[sid:" + requestModel.getSid() + ",appKey:" + requestModel.getAppKey() + ",havanaId:" + requestModel.getHavanaId() + ",deviceId:" + requestModel.getPushDeviceId() + ",authBizData:" + requestModel.getAuthBizData() + "] output[" + operationResult.toJsonString() + "]");
                        }
                        // The cast to AuthCode depends on the service returning the code type
                        // matching the request model; any other type throws ClassCastException and
                        // ends in callback.error.
                        fireCallbackEvent(callback, ((AuthCode) operationResult.getCode()).getValue(), ((AuthCode) operationResult.getCode()).getMemo(), operationResult.getResult());
                    } else {
                        WXLogUtils.e(TAG, "[auth] context recycled unexpectedly");
                    }
                } catch (Throwable t) {
                    WXLogUtils.e(TAG, t.toString());
                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        }, "WVAlipayInsideModule_auth");
        auth.start();
    }

    /**
     * Delivers every worker result as a WindVane success with the keys code, msg and result, even
     * when code reports a failed operation, so the page has to inspect code to tell outcomes
     * apart. A null callback is only logged.
     */
    private static void fireCallbackEvent(@Nullable WVCallBackContext callback, @NonNull String code, @NonNull String msg, @Nullable String result) {
        if (callback == null) {
            WXLogUtils.e(TAG, "callback is null");
        } else {
            WVResult wvResult = new WVResult();
            wvResult.addData("code",code);
            wvResult.addData("msg",msg);
            wvResult.addData("result",result);
            callback.success(wvResult);
        }
    }

    /**
     * Same flow as auth on its own named thread, but with no empty check: a null alipayUserId is
     * passed to the model as is. The model carries the common identity fields, the fixed ACCS
     * service id and the user id, and the GenerateCodeCode value and memo are reported.
     */
    private void generateCode(@Nullable final String alipayUserId, @Nullable final WVCallBackContext callback) {
        Thread auth=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = getWeakContext();
                    if (context != null) {
                        WXLogUtils.d(TAG, "gen code");
                        CreateCodeRequestModel requestModel = new CreateCodeRequestModel();
                        prepareCommonArguments(requestModel);
                        requestModel.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                        requestModel.setAlipayUserId(alipayUserId);

                        OperationResult operationResult = null;
                        try {
                            operationResult = InsideOperationService.getInstance().startAction(context, requestModel);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        if (WXEnvironment.isApkDebugable()) {
                            WXLogUtils.d(TAG, "genCode  input[sid:" + requestModel.getSid() + ",appKey:" + requestModel.getAppKey() + ",havanaId:" + requestModel.getHavanaId() + ",deviceId:" + requestModel.getPushDeviceId() + "] output[" + operationResult.toJsonString() + "]");
                        }
                        fireCallbackEvent(callback, ((GenerateCodeCode) operationResult.getCode()).getValue(), ((GenerateCodeCode) operationResult.getCode()).getMemo(), operationResult.getResult());
                    } else {
                        WXLogUtils.e(TAG, "[genCode] context recycled unexpectedly");
                    }
                } catch (Throwable t) {
                    WXLogUtils.e(TAG, t.toString());
                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        }, "WVAlipayInsideModule_generateCode");
        auth.start();
    }

    /**
     * Wraps mContext in a weak reference the first time it is non-null and reuses that reference
     * afterwards. Returns null while mContext is still null, in which case the next call tries
     * again, and also once the wrapped context has been collected; a later change of mContext is
     * not picked up after the first wrap.
     */
    @Nullable
    private Context getWeakContext() {
        if (mWeakContext == null) {
            if (mContext == null) {
                return null;
            }
            mWeakContext = new WeakReference<>(mContext);
        }

        return mWeakContext.get();
    }

    /**
     * Runs the pre-check action on its own thread with the common identity fields, the user id and
     * the fixed ACCS service id, and reports the PreCheckCode value and memo. After the callback
     * the code value is logged as well.
     */
    private void preCheck(@Nullable final String alipayUserId, @Nullable final WVCallBackContext callback) {
        Thread auth=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = getWeakContext();
                    if (context != null) {
                        WXLogUtils.d(TAG, "do preCheck");
                        PreCheckModel preCheckModel = new PreCheckModel();
                        prepareCommonArguments(preCheckModel);
                        preCheckModel.setAlipayUserId(alipayUserId);
                        preCheckModel.setPushDeviceId(EnvironmentUtils.getAlipayACCSServiceId());
                        OperationResult preCheckResult = null;
                        try {
                            preCheckResult = InsideOperationService.getInstance().startAction(context, preCheckModel);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        if (WXEnvironment.isApkDebugable()) {
                            WXLogUtils.d(TAG, "preCheck  input[sid:" + preCheckModel.getSid() + ",appKey:" + preCheckModel.getAppKey() + ",havanaId:" + preCheckModel.getHavanaId() + ",deviceId:" + preCheckModel.getPushDeviceId() + "] output[" + preCheckResult.toJsonString() + "]");
                        }

                        fireCallbackEvent(callback, ((PreCheckCode) preCheckResult.getCode()).getValue(), ((PreCheckCode) preCheckResult.getCode()).getMemo(), preCheckResult.getResult());
                        WXLogUtils.e(TAG, "---paycode: " + ((PreCheckCode) preCheckResult.getCode()).getValue());
                    } else {
                        WXLogUtils.e(TAG, "[preCheck] context recycled unexpectedly");
                    }
                } catch (Throwable t) {
                    WXLogUtils.e(TAG, t.toString());
                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        }, "WVAlipayInsideModule_preCheck");
        auth.start();
    }

    /**
     * Fills the three identity fields every request shares by reading EnvironmentUtils at call
     * time, so each request picks up the current login session. It mutates and returns the same
     * model; callers ignore the return and keep using their own reference.
     */
    @NonNull
    private static <T extends BaseModel> T prepareCommonArguments(@NonNull T model) {
        model.setAppKey(EnvironmentUtils.getAppKey());
        model.setHavanaId(EnvironmentUtils.getHavanaId());
        model.setSid(EnvironmentUtils.getSID());
        return model;
    }
    /**
     * Looks up a payment by its pay code on a worker thread. A null or empty dynamicId is logged
     * and the worker returns. The model carries the common identity fields, the fixed app name and
     * dynamicId as pay code, with no push device id, and the QueryPayCode value and memo are
     * reported.
     */
    private void queryPay(@Nullable final String dynamicId, @Nullable final WVCallBackContext callback) {
        Thread auth=new Thread(new Runnable() {
            public void run() {
                try {
                    if (TextUtils.isEmpty(dynamicId)) {
                        WXLogUtils.e(TAG, "[queryPay] dynamicId is empty");
                        return;
                    }
                    Context context = getWeakContext();

                    if (context != null) {
                        WXLogUtils.d(TAG, "query pay");
                        QueryPayModel queryPayModel = new QueryPayModel();
                        prepareCommonArguments(queryPayModel);
                        queryPayModel.setAppName(EnvironmentUtils.getAppName());
                        queryPayModel.setPayCode(dynamicId);
                        OperationResult queryPayResult = null;
                        try {
                            queryPayResult = InsideOperationService.getInstance().startAction(context, queryPayModel);
                        } catch (InsideOperationService.RunInMainThreadException t) {
                            t.printStackTrace();
                        }
                        if (WXEnvironment.isApkDebugable()) {
                            WXLogUtils.d(TAG, "queryPay  input[sid:" + queryPayModel.getSid() + ",appKey:" + queryPayModel.getAppKey() + ",havanaId:" + queryPayModel.getHavanaId() + ",appName:" + queryPayModel.getAppName() + ",payCode:" + queryPayModel.getPayCode() + "] output[" + queryPayResult.toJsonString() + "]");
                        }
                        fireCallbackEvent(callback, ((QueryPayCode) queryPayResult.getCode()).getValue(), ((QueryPayCode) queryPayResult.getCode()).getMemo(), queryPayResult.getResult());
                    } else {
                        WXLogUtils.e(TAG, "[query pay] context recycled unexpectedly");
                    }
                } catch (Throwable t) {
                    WXLogUtils.e(TAG, t.toString());
                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        }, "WVAlipayInsideModule_queryPay");
        auth.start();
    }

    private void registerEnvProviderIfNeeded() throws InsideOperationService.RunInMainThreadException {
        if (!hasRegisterEnvProvider) {
            hasRegisterEnvProvider = true;
        }

    }

    /**
     * Removes an authorization on a worker thread using a LoginOutModel with the common identity
     * fields and authData, and reports the LogoutCode value and memo. Null or empty authData is
     * logged and the worker returns.
     */
    private void unAuth(@Nullable final String authData, @Nullable final WVCallBackContext callback) {
        Thread auth=new Thread(new Runnable() {
            public void run() {
                try {
                    if (TextUtils.isEmpty(authData)) {
                        WXLogUtils.e(TAG, "[unAuth] authData is empty");
                        return;
                    }
                    Context context = getWeakContext();

                    if (context != null) {
                        WXLogUtils.d(TAG, "unAuth");
                        LoginOutModel requestModel = new LoginOutModel();
                        prepareCommonArguments(requestModel);
                        requestModel.setAuthBizData(authData);
                        OperationResult operationResult = null;
                        try {
                            operationResult = InsideOperationService.getInstance().startAction(context, requestModel);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        if (WXEnvironment.isApkDebugable()) {
                            WXLogUtils.d(TAG, "unAuth  input[sid:" + requestModel.getSid() + ",appKey:" + requestModel.getAppKey() + ",havanaId:" + requestModel.getHavanaId() + ",authBizData:" + requestModel.getAuthBizData() + "] output[" + operationResult.toJsonString() + "]");
                        }
                        fireCallbackEvent(callback, ((LogoutCode) operationResult.getCode()).getValue(), ((LogoutCode) operationResult.getCode()).getMemo(), operationResult.getResult());
                    } else {
                        WXLogUtils.e(TAG, "[unAuth] context recycled unexpectedly");
                    }
                } catch (Throwable t) {
                    WXLogUtils.e(TAG, t.toString());
                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        }, "WVAlipayInsideModule_unAuth");
        auth.start();
    }

    /**
     * Dispatches by exact, case-sensitive action name. Each branch parses params as a JSON object
     * and reads one required string key: alipayId for preCheck and generateCode, authData for auth
     * and unAuth, dynamicId for queryPay. A missing key, invalid JSON or null params throws, is
     * swallowed and makes execute return false, as does a null or unknown action. For action
     * queryPay with params {"dynamicId":"123"}, queryPay starts a thread and true is returned at
     * once; the answer reaches the page later through callback.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (action!=null && action.equals(API_PRE_CHECK)) {
            try {
                JSONObject data = new JSONObject(params);
                // getString throws JSONException when alipayId is absent; the empty catch below
                // turns that into a false return.
                String alipaySid = data.getString("alipayId");
                preCheck(alipaySid, callback);
                return true;
            } catch (Throwable t) {
            }
            return false;
        } else if (action!=null && action.equals(API_AUTH)) {
            try {
                JSONObject data = new JSONObject(params);
                String authData = data.getString("authData");
                auth(authData, callback);
                return true;
            } catch (Throwable t) {
            }
            return false;
        } else if (action!=null && action.equals(API_GENERATE_CODE)) {
            try {
                JSONObject data = new JSONObject(params);
                String alipaySid = data.getString("alipayId");
                generateCode(alipaySid, callback);
                return true;
            } catch (Throwable t) {
            }
            return false;
        }else if (action!=null && action.equals(API_UNAUTH)) {
            try {
                JSONObject data = new JSONObject(params);
                String authData = data.getString("authData");
                unAuth(authData, callback);
                return true;
            } catch (Throwable t) {
            }
            return false;
        }else if (action!=null && action.equals(API_QUERY_PAY)) {
            try {
                JSONObject data = new JSONObject(params);
                String dynamicId = data.getString("dynamicId");
                queryPay(dynamicId, callback);
                return true;
            } catch (Throwable t) {
            }
            return false;
        }

        return false;
    }

    /**
     * super.initialize runs first; an exception from registerEnvProviderIfNeeded is only logged,
     * so the plugin still finishes initializing.
     */
    @Override
    public void initialize(Context context, IWVWebView webview) {
        super.initialize(context, webview);

        try {
            registerEnvProviderIfNeeded();
        } catch (Throwable e) {
            WXLogUtils.e(TAG, e.toString());
        }

    }
}
