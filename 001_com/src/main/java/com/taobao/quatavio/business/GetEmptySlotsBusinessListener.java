/*
 * Reports the empty-slot query as a handler message: 90011 on error, 90010 with the EmptySlotInfo
 * when present, and 90012 with null when the success response lacks it.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.EmptySlotInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetEmptySlotsBusinessListener  extends MTopBusinessListener{

    public GetEmptySlotsBusinessListener(Handler handler,Context context){
        super(handler,context);

    }


    @Override
    public void onError(MtopResponse response, Object obj) {
        Message message = mHandler.obtainMessage(90011);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        EmptySlotInfo model = null;
        // 90012 is kept when baseOutDo is null or of another type, when getData() is null, or when
        // data.model is null. Only a non-null model changes it to 90010.
        int messageID = 90012;
        if (baseOutDo!= null && baseOutDo instanceof MtopTaobaoTaojieParkingGetEmptySlotsResponse)
        {
            MtopTaobaoTaojieParkingGetEmptySlotsResponse objResponse = (MtopTaobaoTaojieParkingGetEmptySlotsResponse)baseOutDo;
            if(objResponse .getData() !=null )
            {
                MtopTaobaoTaojieParkingGetEmptySlotsResponseData data = objResponse.getData();
                model = data.model;
                if(model != null)
                    messageID = 90010;

            }
        }
        Message message = mHandler.obtainMessage(messageID,model);
        mHandler.sendMessage(message);
        mHandler = null;

    }
}
