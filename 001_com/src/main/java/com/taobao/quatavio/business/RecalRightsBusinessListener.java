/*
 * Turns the rights-selection response into a Handler message. An error posts 80108 with the
 * server's return message. A success posts the response data as 80110 when it holds a model, and
 * as 80109 otherwise. mHandler is nulled after each send, so the listener can be used once.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RecalRightsBusinessListener extends MTopBusinessListener {

    public RecalRightsBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object source) {
        // The empty-string default keeps the message object a non-null String when getRetMsg
        // returns null.
        String mtopRetMessage = new String();
        if (response.getRetMsg() != null) {
            mtopRetMessage = response.getRetMsg();
        }

        Message msg = mHandler.obtainMessage(80108, mtopRetMessage);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo data, Object source) {

        MtopTaobaoXlifeRecalRightsSelectionResponseData recalRightsSelectionResponseData=null;
        if(null != data && data instanceof MtopTaobaoXlifeRecalRightsSelectionResponse) {
        	MtopTaobaoXlifeRecalRightsSelectionResponse recalRightsSelectionResponse = (MtopTaobaoXlifeRecalRightsSelectionResponse) data;
            if(recalRightsSelectionResponse.getData()!=null){
            	recalRightsSelectionResponseData = recalRightsSelectionResponse.getData();
            	recalRightsSelectionResponseData.success = true;
            }

        }
        // Example: a payload with a non-null getModel() gives 80110; no payload, a data object of
        // another type, or a null model gives 80109.
        int messageType=80109;
        if(recalRightsSelectionResponseData!=null&&recalRightsSelectionResponseData.getModel()!=null&&recalRightsSelectionResponseData.success){
        	messageType = 80110;
        }

        // success后返回数据
        Message msg = mHandler.obtainMessage(messageType, recalRightsSelectionResponseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
