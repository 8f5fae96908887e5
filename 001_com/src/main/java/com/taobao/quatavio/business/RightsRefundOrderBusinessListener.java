/*
 * Maps the refund call's outcome to Handler messages. Errors carry a text message, while successes
 * carry the response data or a fallback data object. mHandler is cleared after one send.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RightsRefundOrderBusinessListener extends MTopBusinessListener {
    public RightsRefundOrderBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object reserved) {
        int what = 80231;

        // The payload is the server's return message, or an empty string when getRetMsg() is null,
        // so the handler always receives a non-null String.
        String errorMessage = new String();
        if (response.getRetMsg() != null)
            errorMessage = response.getRetMsg();

        Message msg = mHandler.obtainMessage(what, errorMessage);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
                          Object reserved) {
        int what;
        MtopTaobaoXlifeRefundRightsOrderResponseData data = null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeRefundRightsOrderResponse) {
            MtopTaobaoXlifeRefundRightsOrderResponse stubResponse = (MtopTaobaoXlifeRefundRightsOrderResponse) baseOutDo;
            if (stubResponse != null && stubResponse.getData() != null) {
                data = stubResponse.getData();
                // Whenever data is present, success is forced to true, replacing any value the
                // server sent.
                data.success = true;
            } else {
                data = new MtopTaobaoXlifeRefundRightsOrderResponseData();
                data.success = false;
            }
        }
        // Both data and its model must be present, or the result is 39312. Since success is forced
        // true when real data exists, 80230 can only come from the fallback data object, and only
        // if its getModel() is non-null.
        if(data != null && data.getModel() != null){
            if(data.success){
                what = 80229;
            }else{
                what = 80230;
            }
        }else{
            what = 39312;
        }
        Message msg = mHandler.obtainMessage(what, data);
        mHandler.sendMessage(msg);
        mHandler = null;
    }
}
