/*
 * Converts the after-paid order query result into a Handler message. A failure posts 80111 with
 * the server's return message as the object. A success posts the response data under 80113 when it
 * holds a model, and under 80112 otherwise. mHandler is cleared after each send, so the listener
 * serves one request only.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryOrderAfterPaidBusinessListener extends MTopBusinessListener {

    public QueryOrderAfterPaidBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object source) {
        // Starts from an empty string so the message object is still a String when getRetMsg
        // returns null.
        String mtopRetMessage = new String();
        if (response.getRetMsg() != null) {
            mtopRetMessage = response.getRetMsg();
        }

        Message msg = mHandler.obtainMessage(80111, mtopRetMessage);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object source) {
        MtopTaobaoXlifeQueryOrderAfterPaidResponseData orderAfterPaidResponseData=null;
        if(null != data && data instanceof MtopTaobaoXlifeQueryOrderAfterPaidResponse) {
        	MtopTaobaoXlifeQueryOrderAfterPaidResponse responseData = (MtopTaobaoXlifeQueryOrderAfterPaidResponse) data;
            if(responseData.getData()!=null){
            	orderAfterPaidResponseData = responseData.getData();
            	orderAfterPaidResponseData.success = true;
            }

        }
        // Example: a payload whose getModel() is non-null gives 80113; a payload without a model,
        // or no payload at all, keeps 80112.
        int messageType=80112;
        if(orderAfterPaidResponseData!=null&&orderAfterPaidResponseData.getModel()!=null&&orderAfterPaidResponseData.success){
        	messageType=80113;
        }
        
        // success后返回数据
        Message msg = mHandler.obtainMessage(messageType, orderAfterPaidResponseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
