/*
 * Maps the channel pre-rights response to handler messages: 90101 with no object on error, 90100
 * with the GetChannelRightsModel when the response data holds one, and 39312 with null otherwise.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.GetChannelRightsModel;
import com.taobao.quatavio.business.mtop.MtopGetChannelPrerightsResponse;
import com.taobao.quatavio.business.mtop.MtopGetChannelPrerightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetChannelPrerightsBusinessListener extends MTopBusinessListener{

    public GetChannelPrerightsBusinessListener(Handler handler,Context context){
        super(handler,context);

    }


    @Override
    public void onError(MtopResponse response, Object obj) {
        // No object is attached to the error message, so the server's return message is not passed
        // on.
        Message message = mHandler.obtainMessage(90101);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        GetChannelRightsModel formatData = null;
        // 39312 covers every miss on the success path: baseOutDo is null or of another type,
        // getData() is null, or data.data is null. The receiver gets a null object in each of
        // these cases.
        int messageID = 39312;
        if (baseOutDo!= null && baseOutDo instanceof MtopGetChannelPrerightsResponse)
        {
            MtopGetChannelPrerightsResponse objResponse = (MtopGetChannelPrerightsResponse)baseOutDo;
            if(objResponse .getData() !=null )
            {
                MtopGetChannelPrerightsResponseData data = objResponse.getData();
                if(data.data != null){

                    formatData = data.data;
                    messageID = 90100;
                }
            }
        }
        Message message = mHandler.obtainMessage(messageID,formatData);
        mHandler.sendMessage(message);
        mHandler = null;
    }

}
