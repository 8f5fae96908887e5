/*
 * Maps the refund-order query result onto Handler messages. An error posts 80232 carrying the
 * server's return message. A success posts the response data as 80234 when a model is present, and
 * as 80233 otherwise. After sending, mHandler is set to null, so a listener handles a single
 * response.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryRightsRefundOrderAfterPaidBusinessListener extends MTopBusinessListener {

    public QueryRightsRefundOrderAfterPaidBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object source) {
        // Starting from an empty string keeps the message object a non-null String when the
        // response carries no return message.
        String mtopRetMessage = new String();
        if (response.getRetMsg() != null) {
            mtopRetMessage = response.getRetMsg();
        }

        Message msg = mHandler.obtainMessage(80232, mtopRetMessage);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object source) {
        MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData responseData=null;
        if(null != data && data instanceof MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse) {
            MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse orderAfterPaidResponse = (MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse) data;
            if(orderAfterPaidResponse.getData()!=null){
                responseData = orderAfterPaidResponse.getData();
                responseData.success = true;
            }

        }
        // success is set to true above whenever a payload exists, so the code depends on
        // getModel(): a non-null model gives 80234, and a missing model or payload gives 80233.
        int messageType=80233;
        if(responseData!=null&&responseData.getModel()!=null&&responseData.success){
            messageType = 80234;
        }

        // success后返回数据
        Message msg = mHandler.obtainMessage(messageType, responseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
