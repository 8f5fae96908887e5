/*
 * Starts server time sync and then runs authorisation through one of two providers. The provider
 * is chosen by merchant mode and the request's "isThirdPartyApp" flag, and its Bundle is returned.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.auth.provider.AlipayAuthProvider;
import com.alipay.android.phone.inside.barcode.auth.provider.ThirdPartyAuthProvider;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

import org.json.JSONObject;

/**
 * 授权服务
 */
public class AuthService extends AbstractInsideService<JSONObject, Bundle>{

    @Override
    public Bundle startForResult(JSONObject params) throws Exception {
        Bundle bundle = new Bundle();
        
        //开始时间同步 
        ServerTimeSyncUtil.startSyncServerTime();
        
        // The third-party provider is used only in merchant mode with isThirdPartyApp true. Every
        // other case, including non-merchant mode with the flag set, goes to AlipayAuthProvider.
        if(StaticConfig.isMerchantMode()){
            if(isThirdPartyApp(params)){
                bundle = new ThirdPartyAuthProvider().startAuth(params);
            }else{
                bundle = new AlipayAuthProvider().startAuth(params);
            }
        }else{
            bundle = new AlipayAuthProvider().startAuth(params);
        }
        
        return bundle;
    }
    
    /**
     * 是否是第三方app
     */
    private boolean isThirdPartyApp(JSONObject params){
        boolean isThird = false;
        // A missing flag reads as false, which selects the Alipay provider.
        isThird = params.optBoolean("isThirdPartyApp", false);
        return isThird;
    }
    
    
    
}
