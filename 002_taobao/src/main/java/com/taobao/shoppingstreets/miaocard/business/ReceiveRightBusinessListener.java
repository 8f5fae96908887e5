/*
 * Reports the rights-receiving outcome as one Handler message, using the 9011x codes rather than
 * the 802xx codes of the other card listeners. Success posts 90112 with the ReceiveRightModel. A
 * response of another type, or one with no data or no model, posts 90114 with a null object. An
 * error posts 90113.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.quatavio.business.MTopBusinessListener;
import com.taobao.shoppingstreets.miaocard.net.info.ReceiveRightModel;
import com.taobao.shoppingstreets.miaocard.net.mtop.receiveright.MtopTaobaoXlifeCardReceiveRightsResponse;
import com.taobao.shoppingstreets.miaocard.net.mtop.receiveright.MtopTaobaoXlifeCardReceiveRightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ReceiveRightBusinessListener extends MTopBusinessListener {

    public ReceiveRightBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object o) {
        // Unlike the other listeners, the error message carries no object, so the server's message
        // text is not passed on and obj stays null.
        Message msg = mHandler.obtainMessage(90113);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object o) {
        int msgType = 90112;
        ReceiveRightModel model= null;
        if (baseOutDo != null && baseOutDo instanceof MtopTaobaoXlifeCardReceiveRightsResponse) {
            MtopTaobaoXlifeCardReceiveRightsResponse stationListResponse = (MtopTaobaoXlifeCardReceiveRightsResponse) baseOutDo;
            if (stationListResponse.getData() != null) {
                MtopTaobaoXlifeCardReceiveRightsResponseData data = stationListResponse.getData();
                // Here a null model counts as failure, so 90112 always arrives with a non-null
                // ReceiveRightModel.
                if(data.model != null){
                    model = data.model;
                    msgType = 90112;
                }else{
                    msgType = 90114;
                }
            }else{
                msgType = 90114;
            }
        } else {
            msgType = 90114;
        }

        Message msg = mHandler.obtainMessage(msgType, model);
        mHandler.sendMessage(msg);
        // Dropping the handler makes this listener single-use.
        mHandler = null;
    }
}
