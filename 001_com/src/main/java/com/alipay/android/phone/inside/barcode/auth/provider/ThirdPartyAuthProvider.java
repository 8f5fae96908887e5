/*
 * Delegates authorization to the wallet plugin cashier service, sending the JSON params as args
 * together with an environment string fetched for barCodeAuth. A SUCCESS reply is then
 * post-processed by moving its memo out of the result JSON and saving it as channel info.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ThirdPartyAuthProvider extends AbstractAuthProvider {


    @Override
    public Bundle startAuth(JSONObject params) throws Exception {
        Bundle requestBundle = new Bundle();
        requestBundle.putString("args", params.toString());
        requestBundle.putString("insideEnv", getInsideEnv());
        Bundle authResult = (Bundle) ServiceExecutor.startServiceForResult("WALLET_PLUGIN_CASHIER_AUTH_SERVICE", requestBundle);
        // buildResult edits authResult in place, so its return value is not needed; a null reply
        // from the service throws here and propagates out of startAuth.
        buildResult(authResult);
        return authResult;
    }

    private Bundle buildResult(Bundle authResult) {
        final String code = authResult.getString(KEY_CODE);
        if (!TextUtils.equals(code, CODE_SUCCESS)) {
            return authResult;
        }
        String jsonResult = authResult.getString(KEY_RESULT);
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // The memo is URL-decoded and, if doubly braced, one outer brace pair is stripped, so
            // {{a}} becomes {a}.
            String memo = jsonObject.optString("memo", "");
            memo = URLDecoder.decode(memo, "UTF-8");
            if (memo.startsWith("{{") && memo.endsWith("}}")) {
                memo = memo.substring(1, memo.length() - 1);
            }
            OtpSeedUpdate otpSeedUpdate = new OtpSeedUpdate();
            otpSeedUpdate.saveChannelInfo(memo);
            // Removing memo keeps it out of the result handed back to the caller; any parse or
            // decode error leaves the reply unchanged.
            jsonObject.remove("memo");
            authResult.putString(KEY_RESULT, jsonObject.toString());
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return authResult;
    }

    static final String CODE_SUCCESS = "SUCCESS";
    static final String CODE_FAILED = "FAILED";
    static final String CODE_TIMEOUT = "TIMEOUT";
    static final String KEY_RESULT = "result";
    static final String KEY_CODE = "code";
    static final String CASHIER_SERVICE_INSIDE_ENV = "com.alipay.android.phone.inside.INSIDE_ENV";


    private String getInsideEnv() throws Exception{
        Bundle bundle = new Bundle();
        bundle.putString("biz", "barCodeAuth");
        return (String) ServiceExecutor.startServiceForResult(CASHIER_SERVICE_INSIDE_ENV, bundle);
    }
}
