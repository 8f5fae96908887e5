/*
 * Parses the set-read reply into a local result and sends nothing to the handler, on either
 * success or error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FreshMessageRedBusinessListner extends MTopBusinessListener{

    public FreshMessageRedBusinessListner(Handler inHandler,Context context) {
        super(inHandler, context);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object paras) {
        // Stays 0 when data is null, is of another type or has no payload; otherwise it takes the
        // payload's result field.
        int result=0;
        if(data==null || !(data instanceof MtopTaobaoTaojieFreshSetReadResponse)){
        }else{
            MtopTaobaoTaojieFreshSetReadResponse responseData=(MtopTaobaoTaojieFreshSetReadResponse)data;
            if(responseData.getData()==null){
            }else{
                result=((MtopTaobaoTaojieFreshSetReadResponseData)responseData.getData()).result;
            }
        }
    }

    @Override
    public void onError(MtopResponse response, Object handler) {

    }
}
