/*
 * Runs a cashier authorization synchronously: startAuth takes authBizData from the params and runs
 * the uniformity step, then startCashierAuth launches the cashier pay service and blocks the
 * calling thread on CASHIER_AUTH_LOCK until the callback sets cashierAuthDone. The callback fills
 * the Bundle that startCashierAuth returns. When resultStatus is 9000 it writes code SUCCESS plus
 * a JSON-wrapped result and saves the OTP seed from memo, and otherwise it writes FAILED.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

public class AlipayAuthProvider extends AbstractAuthProvider {

    /**
     * Guards cashierAuthDone and is the monitor the waiting thread sleeps on; both callback paths
     * set the flag and call notifyAll under it.
     */
    private final Object CASHIER_AUTH_LOCK = new Object();
    private boolean cashierAuthDone;
    private static final String PARAM_AUTH_INFO = "auth_info";
    private static final String PARAMS_EXTEND_PARAMS = "extend_params";

    @Override
    public Bundle startAuth(JSONObject params) throws Exception {
        String authBizData = params.optString("authBizData");
        dealUniformity(params);
        return startCashierAuth(authBizData);
    }

    /**
     * Wraps the raw cashier string, so abc becomes {"result":"abc"}.
     */
    protected String getResult(String result) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", result);
        return jsonObject.toString();
    }

    private IInsideServiceCallback getAuthCallback(final Bundle authResult) {

        return new IInsideServiceCallback<Bundle>() {
            @Override
            public void onComplted(Bundle result) {
                LoggerFactory.getTraceLogger().print(TAG, "cashier auth result:" + (result == null ? "" : result.toString()));
                try {
                    // A null result makes this throw, which lands in the catch below and records
                    // FAILED.
                    String resultStatus = result.getString("resultStatus");
                    LoggerFactory.getBehaviorLogger().addBehavior("auth", BehaviorType.EVENT, "CashierAuthEnd|" + resultStatus);
                    if (TextUtils.equals("9000", resultStatus)) {
                        // 解析认证数据，如果是认证成功，则存储种子
                        String memo = result.getString("memo");
                        String resultData = result.getString("result");
                        authResult.putString(KEY_RESULT, getResult(resultData));
                        OtpSeedUpdate otpSeedUpdate = new OtpSeedUpdate();
                        // The seed is saved before SUCCESS is written, so if saving throws, the
                        // code becomes FAILED even though a result entry is already present.
                        otpSeedUpdate.saveOtpSeed(memo, true);
                        authResult.putString(KEY_CODE, VALUE_SUCCESS);
                    }else {
                        LoggerFactory.getBehaviorLogger().addBehavior("auth", BehaviorType.EVENT, "CashierAuthFailed", "result:" + result.toString());
                        authResult.putString(KEY_CODE, VALUE_FAILED);
                    }
                } catch (Throwable e) { // NOSONAR
                    authResult.putString(KEY_CODE, VALUE_FAILED);
                    LoggerFactory.getExceptionLogger().addException("auth", "CashierAuthCompltedEx", e);
                } finally {
                    synchronized (CASHIER_AUTH_LOCK){
                        cashierAuthDone = true;
                        CASHIER_AUTH_LOCK.notifyAll();
                    }
                }
            }

            @Override
            public void onException(Throwable throwable) {
                authResult.putString(KEY_CODE, VALUE_FAILED);
                LoggerFactory.getExceptionLogger().addException("auth", "CashierAuthEndEx", throwable);
                synchronized (CASHIER_AUTH_LOCK){
                    cashierAuthDone = true;
                    CASHIER_AUTH_LOCK.notifyAll();
                }
            }
        };
    }


    protected Bundle startCashierAuth(String authBizData) {

        LoggerFactory.getBehaviorLogger().addBehavior("auth", BehaviorType.EVENT, "CashierAuthStart");

        Bundle requestBundle = new Bundle();
        Bundle authResult = new Bundle();

        requestBundle.putString(PARAM_AUTH_INFO, authBizData);
        String extendParams = getExtendParams();
        requestBundle.putString(PARAMS_EXTEND_PARAMS, extendParams);
        // Marks authorizing for the whole wait; it is cleared only after the callback has fired or
        // the wait was interrupted.
        RunningConfig.setIsAuthorizing(true);
        // Reset before the service starts so a true left by an earlier call cannot skip the wait.
        // A callback that fires during startService is not missed either, since the loop below
        // checks the flag rather than relying on the notify.
        synchronized (CASHIER_AUTH_LOCK){
            cashierAuthDone = false;
        }
        ServiceExecutor.startService("com.alipay.android.phone.inside.PHONE_CASHIER_PAY", requestBundle, getAuthCallback(authResult));

        synchronized (CASHIER_AUTH_LOCK){
            try {
                // The loop guards against spurious wakeups; an interrupt exits it through the
                // catch, and authResult is then returned as filled so far.
                while (!cashierAuthDone) {
                    CASHIER_AUTH_LOCK.wait();
                }
            } catch (Throwable e) { //NOSONAR
                LoggerFactory.getExceptionLogger().addException("auth", "CashierAuthWaitEx", e);
            }
        }

        RunningConfig.setIsAuthorizing(false);
        LoggerFactory.getBehaviorLogger().addBehavior("auth", BehaviorType.EVENT, "CashierAuthEnd");
        return authResult;
    }

    private String getExtendParams() {
        Bundle request = new Bundle();
        request.putString("bizType", "innerQrCodeAuth");
        // Stays empty if the service throws, so the request still carries an extend_params entry.
        String result = "";
        try {
            result = (String) ServiceExecutor.startServiceForResult("com.alipay.android.phone.inside.EXTEND_PARAMS", request);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return result;
    }
}
