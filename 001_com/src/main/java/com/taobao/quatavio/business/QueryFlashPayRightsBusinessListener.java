/*
 * Posts the flash-pay rights reply to the Handler: 80209 with the response data when it holds a
 * model, 80210 otherwise, and 80211 with the server's message text on error. mHandler is cleared
 * after sending.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryFlashPayRightsBusinessListener extends MTopBusinessListener {


    public QueryFlashPayRightsBusinessListener(Handler handler, Context cxt) {
        super(handler, cxt);
    }

    @Override
    public void onError(MtopResponse response, Object handler) {

        // Falls back to an empty string when the response carries no message, so the posted object
        // is not null.
        String errorMsg = new String();
        if (response.getRetMsg() != null) {
            errorMsg = response.getRetMsg();
        }
        Message msg = mHandler.obtainMessage(80211, errorMsg);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo businessObj, Object handler) {
        MtopTaobaoXlifeQueryFlashPayRightsResponseData responseData = null;

        if ((businessObj != null) && (businessObj instanceof MtopTaobaoXlifeQueryFlashPayRightsResponse)) {

            MtopTaobaoXlifeQueryFlashPayRightsResponse realObj = (MtopTaobaoXlifeQueryFlashPayRightsResponse) businessObj;

            if (realObj.getData() != null) {
                responseData = realObj.getData();
                // The flag is forced to true whenever data is present, so the model check below is
                // what picks 80209 or 80210.
                responseData.success = true;
            }
        }

        int type = 80210;

        if (responseData != null && responseData.getModel() != null && responseData.success) {
            type = 80209;
        }

        Message msg = mHandler.obtainMessage(type, responseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
