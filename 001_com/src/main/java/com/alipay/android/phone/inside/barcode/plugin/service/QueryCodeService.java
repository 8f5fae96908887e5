/*
 * Queries the pay result for the "dynamicId" code and returns OtpManager's JSONObject. It uses the
 * Alipay query when "isForAlipay" is true and the Tao query otherwise, which is the default.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 查询当前二维码支付状态
 */
public class QueryCodeService extends AbstractInsideService<Bundle,JSONObject>{

    @Override
    public JSONObject startForResult(Bundle params) throws Exception {
        
        LoggerFactory.getTraceLogger().info("inside", "QueryCodeService start");
        
        String dpid = params.getString("dynamicId");
        boolean isForAlipay = params.getBoolean("isForAlipay",false);
        try{
            return isForAlipay ? OtpManager.getInstance().queryPayResult(dpid) : OtpManager.getInstance().queryTaoPayResult(dpid);
        }catch (Throwable e){
            // Any Throwable, errors included, is rethrown wrapped in an Exception so it fits the
            // declared throws clause.
            throw new Exception(e);
        }

    }
    
}
