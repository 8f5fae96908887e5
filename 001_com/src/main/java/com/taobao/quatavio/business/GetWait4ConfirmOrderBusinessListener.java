/*
 * Reports the pending-order query to a handler as one Message, then clears its handler reference.
 * Errors send 80105 carrying the server's return text, and successes send 80107 or 80106 carrying
 * the response data, which may be null.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetWait4ConfirmOrderBusinessListener extends MTopBusinessListener {
    public GetWait4ConfirmOrderBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }
    @Override
    public void onError(MtopResponse baseOutDo, Object mtopContext) {
        // Starts as an empty string, so the message object is never null when the server gives no
        // return text.
        String errorMsg = new String();
        if(baseOutDo.getRetMsg()!=null){
            errorMsg = baseOutDo.getRetMsg();
        }

        Message msg = mHandler.obtainMessage(80105,errorMsg);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse baseOutDo, BaseOutDo mtopBaseOutDo, Object mtopContext) {
        MtopTaobaoXlifeGetWait4ConfirmOrderResponseData data=null;
        if(mtopBaseOutDo!=null && mtopBaseOutDo instanceof MtopTaobaoXlifeGetWait4ConfirmOrderResponse){
            MtopTaobaoXlifeGetWait4ConfirmOrderResponse response=(MtopTaobaoXlifeGetWait4ConfirmOrderResponse)mtopBaseOutDo;
            if(response.getData()!=null){
                data= response.getData();
                data.success=true;
            }else{
                data=null;
            }

        }

        // 80106 is the default. For example, a payload whose getModel() is null still goes out as
        // 80106, while a payload with a model gives 80107, because any kept payload already has
        // success set.
        int what=80106;

        if(data!=null){
            if(data.getModel()!=null && data.success){
                what=80107;
            }else{
                what=80106;
            }
        }

        Message msg = mHandler.obtainMessage(what,data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
