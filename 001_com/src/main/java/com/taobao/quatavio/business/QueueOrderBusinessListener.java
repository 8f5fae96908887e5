/*
 * Reports a queue-order query to a Handler. An error posts 11033 with no object. A success posts
 * the response data under a code chosen from that data. mHandler is nulled after each send, so one
 * listener answers one request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueueOrderBusinessListener extends MTopBusinessListener{

    public QueueOrderBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object source) {
        // 错误提示
        Message msg = mHandler.obtainMessage(11033);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object source) {
        MtopTaobaoTaojieQueueQryQueueOrderResponseData queueResponseData=null;
        if(null != data && data instanceof MtopTaobaoTaojieQueueQryQueueOrderResponse) {
        	MtopTaobaoTaojieQueueQryQueueOrderResponse queueResponse = (MtopTaobaoTaojieQueueQryQueueOrderResponse) data;
            if(queueResponse.getData()!=null){
            	queueResponseData = queueResponse.getData();
            	queueResponseData.success = true;
            }

        }
        
        // Because success is set to true whenever a payload exists, the code is 11032 with a
        // payload. It stays 39312 when data is null, is of another type or has no payload.
        int messageType = 39312;
        if(null != queueResponseData){
            messageType = queueResponseData.success == true ? 11032 : 11033;
        }        

        // success后返回数据
        Message msg = mHandler.obtainMessage(messageType, queueResponseData);
        mHandler.sendMessage(msg);
        mHandler = null;
        
    }
}
