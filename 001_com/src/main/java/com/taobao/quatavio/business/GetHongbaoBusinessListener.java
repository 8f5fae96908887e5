/*
 * Turns the reply into a handler message with no object attached. It sends 11066 when the data's
 * success flag is true, 11067 when that flag is false or the call fails, and 39312 when no data
 * could be read.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetHongbaoBusinessListener extends MTopBusinessListener {

    public GetHongbaoBusinessListener(Handler handler,Context context){
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object obj) {
        Message message = mHandler.obtainMessage(11067);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        MtopTaobaoTaojieGotHongbaoResponseData data = null;
        if (baseOutDo!= null && baseOutDo instanceof MtopTaobaoTaojieGotHongbaoResponse)
        {
            MtopTaobaoTaojieGotHongbaoResponse objResponse = (MtopTaobaoTaojieGotHongbaoResponse)baseOutDo;
            if(objResponse .getData() !=null )
            {
                data = objResponse.getData();

            }
        }
        // Example: a success response whose getData() is null leaves data null and sends 39312.
        // Data with success false sends 11067, the same code onError uses, so the receiver cannot
        // tell the two apart.
        int messageID = 39312;
        if(data != null){
            if(data.success)
                messageID = 11066;
            else
                messageID = 11067;
        }
        Message message = mHandler.obtainMessage(messageID);
        mHandler.sendMessage(message);
        mHandler = null;
    }
}
