/*
 * Answers whether the caller's account still matches the stored user and whether the barcode state
 * is valid. The answer is a Bundle with a single "resultCode" entry.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.util.UserIdUtil;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

import org.json.JSONObject;

/**
 * 收银台校验当前登录的账号和dpid跟当前用户是否一致
 * 
 * resultCode定义
 * 
 *           SUCCESS：核验通过
 * 
 *           FAILED：核验失败
 * 
 *           UNAUTH：未授权
 */
public class CheckCodeService extends AbstractInsideService<JSONObject, Bundle> {
    static final String KEY_RESULT_CODE = "resultCode";

    /**
     * startForResult returns UNAUTH for either failed check and SUCCESS when both pass.
     */
    static final String CODE_SUCCESS = "SUCCESS";
    static final String CODE_UNAUTH = "UNAUTH";
    static final String CODE_FAILED = "FAILED";

    @Override
    public Bundle startForResult(JSONObject params) throws Exception {

        //校验登录的账号和dpid是否一致
        if (!UserIdUtil.matchAlipayUserId(params)) {
            // The account check runs first, so checkBarcode is not called when the account does
            // not match.
            return buildResult(CODE_UNAUTH);
        }

        //校验状态是否有效
        if (!OtpManager.getInstance().checkBarcode()) {
            return buildResult(CODE_UNAUTH);
        }

        return buildResult(CODE_SUCCESS);
    }

    private Bundle buildResult(String resultCode) {
        Bundle logResult = new Bundle();
        logResult.putString(KEY_RESULT_CODE, resultCode);
        return logResult;
    }
}
