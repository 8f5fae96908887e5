/*
 * Turns the outcome of a my-info MTOP request into one Android Handler message. onError posts
 * 11071 with no object, while onSuccess unwraps the response data and posts it under a code chosen
 * from whether that data is present. Both callbacks set mHandler to null after sending, so each
 * listener instance delivers at most one message.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryMyInfoBusinessListener extends MTopBusinessListener {

    public QueryMyInfoBusinessListener(Handler handler, Context context){
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object source) {
        // 错误提示
        Message msg = mHandler.obtainMessage(11071);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object source) {
        // Stays 39312 when data is null, is of another type, or carries no payload; in those cases
        // seller stays null and the message object is null too.
        int msgId = 39312;
        MtopTaobaoTaojieGetMyInfoResponseData seller=null;
        if(null != data && data instanceof MtopTaobaoTaojieGetMyInfoResponse) {
            MtopTaobaoTaojieGetMyInfoResponse mtopTaobaoTaojieGetMyInfoResponse = (MtopTaobaoTaojieGetMyInfoResponse) data;
            if(mtopTaobaoTaojieGetMyInfoResponse.getData()!=null){
                seller = mtopTaobaoTaojieGetMyInfoResponse.getData();
                seller.success = true;
            }

        }

        // Because success was just set to true, any non-null seller yields 11070.
        if(null != seller) {
            boolean success = seller.success;
            if (success) {
                msgId = 11070;
            } else {
                msgId = 11071;
            }
        }


        // 成功后返回数据
        Message msg = mHandler.obtainMessage(msgId, seller);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
