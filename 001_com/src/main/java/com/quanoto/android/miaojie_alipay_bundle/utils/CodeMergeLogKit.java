/*
 * Builds one structured monitoring log for a step of the in-app payment flow and sends it under
 * module CodeMerge. report combines the caller's point name, start time and result with the
 * current user id and with values cached in MegaKVStorage, including the auth URL and auth code
 * that AlipayAuthUtils stores.
 */
package com.quanoto.android.miaojie_alipay_bundle.utils;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.logkit.StructuredLog;

import java.util.HashMap;
import java.util.Map;

public class CodeMergeLogKit {

    public static void report(String point,long startTime,String pointResult,String resultMsg){
        // Any Exception, such as a missing user, an unexpected stored type or a null point, is
        // caught and logged as an error, so it never reaches the caller.
        try{
            Map<String,String> param = new HashMap<>();
            param.put("userId", ((UserAccountUser) MegaUser.createInstance().getUser().getData()).userId);
            param.put("timestamp", String.valueOf(startTime));
            // Elapsed milliseconds since startTime; e.g. a startTime 1,000 ms before the call
            // gives timeGap "1000".
            param.put("timeGap", String.valueOf(System.currentTimeMillis()-startTime));

            // Cached values are optional; empty or absent ones are left out of the params.
            String authUrl = (String) MegaKVStorage.createInstance().getItem("ali_pay_bizcode", "authUrl").getData();
            if(!TextUtils.isEmpty(authUrl)){
                param.put("authUrl",authUrl);
            }

            String authResult = (String) MegaKVStorage.createInstance().getItem("ali_pay_bizcode", "authCode").getData();
            if(!TextUtils.isEmpty(authResult)){
                param.put("authResult",authResult);
            }

            String openId = (String) MegaKVStorage.createInstance().getItem("ali_pay_bizcode", "openId").getData();
            if(!TextUtils.isEmpty(openId)){
                param.put("openId",openId);
            }

            if(!TextUtils.isEmpty(resultMsg)){
                param.put("resultMessage",resultMsg);
            }

            // Maps the point name to an index that picks the result key, e.g. "InsidePayGenerate"
            // gives 2 and insidePayGenerateResult; unknown names get -1 and no result key, though
            // the log is still sent.
            int code ;
            switch (point){
                case "InsidePayPre":
                    code = 0;
                    break;
                case "InsidePayOpen":
                    code = 1;
                    break;
                case "InsidePayGenerate":
                    code = 2;
                    break;
                case "InsidePayClose":
                    code = 3;
                    break;
                case "SwitchPayChannel":
                    code = 4;
                    break;
                default:
                    code = -1;
            }

            switch (code){
                case 0:
                    param.put("insidePayPreResult",pointResult);
                    break;
                case 1:
                    param.put("insidePayOpenResult",pointResult);
                    break;
                case 2:
                    param.put("insidePayGenerateResult",pointResult);
                    break;
                case 3:
                    param.put("insidePayCloseResult",pointResult);
                    break;
                case 4:
                    param.put("switchPayChannelResult",pointResult);
                    break;
            }

            StructuredLog log = StructuredLog.builder()
                    .module("CodeMerge")
                    .point(point)
                    .params(param)
                    .build();

            LogKit.m("CodeMerge","监控CodeMerge",log);
        } catch (Exception e){
            LogKit.e("CodeMerge",e.getMessage());
        }
    }
}
