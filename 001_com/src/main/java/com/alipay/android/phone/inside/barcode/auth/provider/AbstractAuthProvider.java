/*
 * Base for the barcode authorization providers: each subclass implements startAuth to turn a JSON
 * request into a result Bundle keyed by the constants below. A subclass may first call
 * dealUniformity, which passes the same params on to the account-uniformity service.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public abstract class AbstractAuthProvider {

    static final String KEY_RESULT = "result";
    static final String KEY_CODE = "code";
    static final String VALUE_SUCCESS = "SUCCESS";
    static final String VALUE_FAILED= "FAILED";
    static final String VALUE_TIMEOUT= "TIMEOUT";
    protected static final String TAG = "inside";

    public abstract Bundle startAuth(JSONObject params) throws Exception;

    protected void dealUniformity(JSONObject params) {
        try {
            // Writes into the caller's object, so reLogin=false stays in params after this
            // returns; any service failure is only logged.
            params.put("reLogin", false);
            Bundle result = (Bundle) ServiceExecutor.startServiceForResult("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", params);
            LoggerFactory.getTraceLogger().print(TAG, "AbstractAuthProvider::dealUniformity > " + result);
        } catch (Throwable e) { // NOSONAR
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }
}
