/*
 * Turns the outcome of a create-rights-order call into one message posted to the caller's handler.
 * onError sends 80213 with the server's return message. onSuccess sends 80211 with the
 * CreateRightsInfo when the response carries a model, and 80212 with a null object otherwise. Each
 * callback drops the listener's reference to the handler after posting.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.CreateRightsInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeCreateRightsOrderResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoXlifeCreateRightsOrderResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CreateRightsOrderBusinessListener extends MTopBusinessListener{


    public CreateRightsOrderBusinessListener(Handler handler,Context context){
        super(handler,context);

    }


    @Override
    public void onError(MtopResponse response, Object obj) {
        // An empty string takes the place of a null return message, so the message object is
        // always a non-null String.
        String msg = new String();
        if(response.getRetMsg() !=null)
        {
            msg = response.getRetMsg();
        }
        Message message = mHandler.obtainMessage(80213,msg);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {

        CreateRightsInfo model = null;
        // 80212 stays the reply whenever a check below fails: baseOutDo is null or of another
        // type, getData() is null, or data.model is null.
        int messageID = 80212;
        if (baseOutDo!= null && baseOutDo instanceof MtopTaobaoXlifeCreateRightsOrderResponse)
        {
            MtopTaobaoXlifeCreateRightsOrderResponse objResponse = (MtopTaobaoXlifeCreateRightsOrderResponse)baseOutDo;
            if(objResponse .getData() !=null )
            {
                MtopTaobaoXlifeCreateRightsOrderResponseData data = objResponse.getData();
                if(data.model != null){
                    messageID = 80211;
                    model = data.model;
                }
            }
        }
        Message message = mHandler.obtainMessage(messageID,model);
        mHandler.sendMessage(message);
        mHandler = null;

    }
}
