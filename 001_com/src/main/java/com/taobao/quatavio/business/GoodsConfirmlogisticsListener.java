/*
 * Reports the goods-confirm reply to a handler as one Message, then clears its handler reference.
 * Errors send 80252 carrying the server's return text, and successes send 80250 or 80251 carrying
 * the response data, which may be null.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GoodsConfirmlogisticsListener extends MTopBusinessListener {
    public GoodsConfirmlogisticsListener(Handler handler, Context context) {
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

        Message msg = mHandler.obtainMessage(80252,errorMsg);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse baseOutDo, BaseOutDo mtopBaseOutDo, Object mtopContext) {
        MtopTaobaoXlifeGoodsConfirmlogisticsResponseData data=null;
        if(mtopBaseOutDo!=null && mtopBaseOutDo instanceof MtopTaobaoXlifeGoodsConfirmlogisticsResponse){
            MtopTaobaoXlifeGoodsConfirmlogisticsResponse response=(MtopTaobaoXlifeGoodsConfirmlogisticsResponse)mtopBaseOutDo;
            if(response.getData()!=null){
                data= response.getData();
                data.success=true;
            }else{
                data=null;
            }

        }

        // 80251 is the default. For example, a payload whose getModel() is null goes out as 80251,
        // while a payload with a model gives 80250, since any kept payload already has success
        // set.
        int what=80251;

        if(data!=null){
            if(data.getModel()!=null && data.success){
                what=80250;
            }else{
                what=80251;
            }
        }

        Message msg = mHandler.obtainMessage(what,data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

}
