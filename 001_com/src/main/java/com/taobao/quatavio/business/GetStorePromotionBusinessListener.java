/*
 * Maps the store-promotion reply into a new StorePromotionResult and sends it to the handler with
 * one of three codes, then drops the handler reference.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.datatype.StorePromotionResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetStorePromotionBusinessListener extends MTopBusinessListener{

    public GetStorePromotionBusinessListener(Handler inHandler,Context context) {
        super(inHandler, context);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object paras) {
        StorePromotionResult result = new StorePromotionResult();
        if(data == null || !(data instanceof MtopTaobaoTaojieGetStorePromotionsResponse)){
            result.success = false;
        }else{
            // The payload wraps its own StorePromotionResult in data. success comes from the outer
            // payload, while coupons and activities come from that inner object.
            MtopTaobaoTaojieGetStorePromotionsResponseData responseData = ((MtopTaobaoTaojieGetStorePromotionsResponse)data).getData();
            if(responseData == null) {
                result.success = false;
            }else{
                result.success = responseData.success;
                StorePromotionResult dataresult = responseData.data;
                // With a null inner object, result can still report success but has null lists,
                // which then yields 91072.
                if(dataresult!=null){
                    result.coupons = dataresult.coupons;
                    result.activities = dataresult.activities;
                }
            }
        }
        // 91071: failure, 91070: promotions found, 91072: none
        int resultCode = 91071;
        if(result.success) {
            // Activities are checked before coupons, and either non-empty list is enough. For
            // example, empty activities with 2 coupons give 91070, and both lists null or empty
            // give 91072.
            if(result.activities!=null && result.activities.size()>0){
                resultCode = 91070;
            }else if(result.coupons!=null && result.coupons.size()>0){
                resultCode = 91070;
            }else{
                resultCode = 91072;
            }
        }
        Message msg = mHandler.obtainMessage(resultCode, result);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onError(MtopResponse response, Object handler) {
        Message msg = mHandler.obtainMessage(91071);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
