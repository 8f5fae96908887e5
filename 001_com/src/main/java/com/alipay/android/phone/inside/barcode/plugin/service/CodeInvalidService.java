/*
 * Invalidates a shake code on the server through an RPC and reports the outcome in a Bundle with
 * "resultCode" and an always-empty "resultValue". startForResult wraps codeInvalid so that any
 * exception, RPC failures included, becomes INNER_ERROR instead of reaching the caller.
 * codeInvalid checks in order: the three request fields, then the tid, and only then the call. It
 * returns at the first failure and logs the reason under the "barcode" tag.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.rpc.InvalidRpcRequestPB;
import com.alipay.android.phone.inside.barcode.rpc.InvalidRpcResultPB;
import com.alipay.android.phone.inside.barcode.rpc.MobileDeviceFacade;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 二维码失效接口
 * 返回码定义
 *           SUCCESS：成功
 *           FAILED：失败
 *           INNER_ERROR：内部异常
 *           PARAMS_ERROR：参数异常
 */
public class CodeInvalidService extends AbstractInsideService<JSONObject, Bundle>{
    
    /**
     * These are the values written to "resultCode", and callers compare against these exact
     * strings.
     */
    static final String CODE_SUCCESS = "SUCCESS";
    static final String CODE_FAILED = "FAILED";
    static final String CODE_INNER_ERROR = "INNER_ERROR";
    static final String CODE_PARAMS_ERROR = "PARAMS_ERROR";

    @Override
    public Bundle startForResult(JSONObject params) throws Exception {
        
        Bundle result = new Bundle();
        
        try {
            result = codeInvalid(params);
        }catch(Throwable e){
            LoggerFactory.getExceptionLogger().addException("barcode", "CodeInvalidEx", e);
            // Covers anything thrown in codeInvalid, such as a proxy or RPC error, or a null
            // result from the call.
            result = buildReuslt(CODE_INNER_ERROR, "");
        }
        
        return result;
    }
    
    private Bundle codeInvalid(JSONObject params) throws Exception{
        Bundle result = new Bundle();
        
        // optString turns a missing key into "", so the check below treats an absent value and an
        // empty value alike.
        String userId = params.optString("alipayUserId", "");
        String havanaId = params.optString("havanaId", "");
        String shakeCode = params.optString("shakeCode", "");
        String logMsg = userId + "," + havanaId + "," + shakeCode;
        
        // All three values are required. For example, an empty havanaId gives PARAMS_ERROR and
        // logs the three values joined by commas.
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(havanaId) || TextUtils.isEmpty(shakeCode)){
            LoggerFactory.getExceptionLogger().addException("barcode", "CodeInvalidParamsError", logMsg);
            result = buildReuslt(CODE_PARAMS_ERROR, "");
            return result;
        }
        
        // An empty tid is reported as FAILED rather than PARAMS_ERROR, and no RPC is made.
        String tid = RunningConfig.getTid(true);
        if(TextUtils.isEmpty(tid)){
            logMsg = "tid:" + tid;
            LoggerFactory.getExceptionLogger().addException("barcode", "CodeInvalidTidEmpty", logMsg);
            result = buildReuslt(CODE_FAILED, "");
            return result;
        }
        
        InvalidRpcRequestPB invalidRpcRequestPB = new InvalidRpcRequestPB();
        invalidRpcRequestPB.tid = tid;
        invalidRpcRequestPB.userId = userId;
        invalidRpcRequestPB.havanaId = havanaId;
        invalidRpcRequestPB.productId = StaticConfig.getProductID();
        invalidRpcRequestPB.productVersion = StaticConfig.getProductVersion();
        invalidRpcRequestPB.shakeCode = shakeCode;
        // codeType is fixed to "bar_code" for every request from this service.
        invalidRpcRequestPB.codeType = "bar_code";
        
        MobileDeviceFacade mobileDeviceFacade = CommonServiceFactory.getInstance().getRpcService().getRpcProxy(MobileDeviceFacade.class);
        InvalidRpcResultPB invalidRpcResultPB = mobileDeviceFacade.codeInvalid(invalidRpcRequestPB);
        
        // Only the success flag decides the outcome. The server's resultCode and resultMsg are
        // only logged, and the caller sees FAILED.
        if(invalidRpcResultPB.success){
            result = buildReuslt(CODE_SUCCESS, "");
        }else{
            logMsg = invalidRpcResultPB.resultCode + ", " + invalidRpcResultPB.resultMsg;
            LoggerFactory.getExceptionLogger().addException("barcode", "CodeInvalidFailed", logMsg);
            result = buildReuslt(CODE_FAILED, "");
        }
        return result;
    }
    
    private Bundle buildReuslt(final String resultCode, final String resultValue){
        Bundle bundle = new Bundle();
        
        bundle.putString("resultCode", resultCode);
        bundle.putString("resultValue", resultValue);
        
        return bundle;
    }

}
