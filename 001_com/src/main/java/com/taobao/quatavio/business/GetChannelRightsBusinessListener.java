/*
 * Converts a channel rights response into a handler message and fills in blank tag names along the
 * way. An error sends 90098 with no object. A success sends 90097 with the GetChannelRightsModel
 * when one is present, and 39312 with null otherwise.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.shoppingstreets.business.datatype.GetChannelRightsModel;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.business.mtop.MtopGetChannelRightsResponse;
import com.taobao.quatavio.business.mtop.MtopGetChannelRightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetChannelRightsBusinessListener extends MTopBusinessListener{

    public GetChannelRightsBusinessListener(Handler handler,Context context){
        super(handler,context);

    }


    @Override
    public void onError(MtopResponse response, Object obj) {
        Message message = mHandler.obtainMessage(90098);
        mHandler.sendMessage(message);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object obj) {
        GetChannelRightsModel model = null;
        int messageID = 39312;
        if (baseOutDo!= null && baseOutDo instanceof MtopGetChannelRightsResponse)
        {
            MtopGetChannelRightsResponse objResponse = (MtopGetChannelRightsResponse)baseOutDo;
            if(objResponse .getData() !=null )
            {
                MtopGetChannelRightsResponseData data = objResponse.getData();
                if(data.data != null){

                    messageID = 90097;
                    model = data.data;
                    // Each tag whose tagName is null or empty takes its name value instead, so the
                    // receiver can read tagName alone. Tags that already have a tagName keep it.
                    // Example: a tag with tagName "" and name "A" ends up with tagName "A". The
                    // tag objects are changed in place inside the response.
                    if(model.tags != null  && model.tags.size()>0){
                        for (TagInfo tag : model.tags ){
                            if(TextUtils.isEmpty(tag.tagName)){
                                tag.tagName = tag.name;
                            }
                        }
                    }
                }
            }
        }
        Message message = mHandler.obtainMessage(messageID,model);
        mHandler.sendMessage(message);
        mHandler = null;
    }
}
