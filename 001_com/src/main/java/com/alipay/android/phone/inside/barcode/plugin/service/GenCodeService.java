/*
 * Produces a payment barcode and returns it as the "barcode" Bundle next to a "resultCode". First
 * it reports cashier info, starts server time sync, runs the account uniformity service and checks
 * the user id, returning FAILED or UNAUTH early. Generation goes through OtpManager with the
 * requested policy. An empty "payCode" counts as failure, and the type of exception caught is
 * turned into logged flags. For third-party apps, any failure except a uniformity one
 * re-initialises the seed and tries once more; elsewhere a failure is reported as UNAUTH.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.barcode.util.UserIdUtil;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

/**
 * 
 * 生成二维码服务
 * 
 */
public class GenCodeService extends AbstractInsideService<JSONObject, Bundle> {

    static final String CODE_SUCCESS = "SUCCESS";
    static final String CODE_UNAUTH = "UNAUTH";
    static final String CODE_FAILED = "FAILED";
    static final String TAG = "inside";

    @Override
    public Bundle startForResult(JSONObject params) throws Exception {
        
        reportCasheirInfo();
        
        //开始时间同步 
        ServerTimeSyncUtil.startSyncServerTime();
        //校验登录的账号和dpid是否一致
        if(!dealUniformity(params)){
            return buildResult(CODE_FAILED, new Bundle());
        }
        if (!UserIdUtil.matchAlipayUserId(params)) {
            return buildResult(CODE_UNAUTH, new Bundle());
        }

        //默认使用default策略
        String policy = params.optString("policy", "");

        Bundle barcode = new Bundle();
        // The flags start as if parameters and auth were both wrong, and each outcome clears the
        // ones it rules out. A successful call clears both, an SG failure leaves authError true,
        // and a params failure leaves paramsError true.
        boolean paramsError=true;
        boolean uniformityError=false;
        boolean authError = true;
        boolean operationError = false;
        try {
            barcode = OtpManager.getInstance().generateBarcodeByPolicy(policy);
            paramsError = false;
            authError = false;
        } catch (OtpManager.PrecheckParamsException e) { // 参数错误
            authError = false;
        } catch (OtpManager.PrecheckUniformityException e) { // 一致性校验失败
           uniformityError=true;
            paramsError = false;
            authError = false;
        }catch (OtpManager.SGGenerateException e){  // SG签名失败            
            paramsError = false;
        } catch (Exception e) { // 其他失败
            LoggerFactory.getExceptionLogger().addException("gencode", "GenerateBarcodeCommonEx", e);
            operationError = true;
            paramsError = false;
            authError = false;
        }
        
        //根据barcode的bundle内容，构建result       
        Bundle result = new Bundle();
        // Success is judged by payCode alone, so a Bundle returned without an exception but
        // lacking payCode still counts as a failure.
        if (!isGenerateSuccess(barcode)) {
            LoggerFactory.getBehaviorLogger().addBehavior("otp",BehaviorType.EVENT,"GenerateCodeFailed",paramsError + ","+uniformityError+","  + authError+","+ operationError);
            //第三方app需要误删逻辑
            if(OutsideConfig.isThirdPartyApp()){
                String initResult ;
                // A uniformity failure returns UNAUTH at once, without re-initialising the seed.
                if(uniformityError){
                    return buildResult(CODE_UNAUTH, barcode);
                }else{
                    OtpSeedUpdate otpInit = new OtpSeedUpdate();
                    initResult = otpInit.initOtpSeed();
                }
                
                // The retry returns SUCCESS whenever generateBarcodeByPolicy does not throw,
                // without checking payCode again, and a throw gives FAILED. An UNAUTH init result
                // maps to UNAUTH, and any other result maps to FAILED.
                if(TextUtils.equals(initResult, "SUCCESS")){
                    try{
                        barcode = OtpManager.getInstance().generateBarcodeByPolicy(policy);
                        return buildResult(CODE_SUCCESS, barcode);
                    }catch (Throwable e){
                        LoggerFactory.getExceptionLogger().addException("opt","GenerateCodeRepeatedEx",e);
                        return buildResult(CODE_FAILED, barcode);
                    }
                } else if(TextUtils.equals(initResult, "UNAUTH")){
                    return buildResult(CODE_UNAUTH, barcode);
                } else {
                    return buildResult(CODE_FAILED, barcode);
                }
                
            }else{
                    return buildResult(CODE_UNAUTH, barcode);
            }
        }else{
            return buildResult(CODE_SUCCESS, barcode);
        }
    }
    
    private boolean isGenerateSuccess(Bundle b){
        String payCode = b.getString("payCode");
        return !TextUtils.isEmpty(payCode);
    }
    
    /**
     * Sets "reLogin" to true on the caller's own params object before calling the uniformity
     * service, so the caller sees that change afterwards. Returns true when uniformity holds or a
     * re-login succeeded. Because the flag starts true, an exception, including a null result from
     * the service, is printed and also returns true, so generation goes on.
     */
    private boolean dealUniformity(JSONObject params){
        
        boolean isFailed = true;
        try {
            params.put("reLogin", true);
            Bundle uniformityParams = (Bundle) ServiceExecutor.startServiceForResult("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", params);
            boolean uniformity =  uniformityParams.getBoolean("uniformity", false);
            boolean reLoginResult = uniformityParams.getBoolean("reLoginResult", false);
            isFailed = uniformity || reLoginResult;
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().print(TAG,e);
        }
        return isFailed;
    }
    
    private void reportCasheirInfo() {
        ServiceExecutor.startService("com.alipay.android.phone.inside.PHONE_CASHIER_REPORT", null);
    }

    /**
     * Pairs the result code with the barcode Bundle, which is empty when generation failed before
     * returning anything.
     */
    private Bundle buildResult(String resultCode, Bundle barcodeBundle) {
        Bundle logResult = new Bundle();

        logResult.putString("resultCode", resultCode);
        logResult.putBundle("barcode", barcodeBundle);

        return logResult;
    }
}
