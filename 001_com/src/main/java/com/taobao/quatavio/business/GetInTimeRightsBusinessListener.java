/*
 * Delivers the in-time rights response to the handler with the same codes as the channel rights
 * listener: 90098 on error, 90097 with the IntimeRightModel when present, and 39312 with null
 * otherwise. Blank tag names are filled from each tag's name before posting.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.shoppingstreets.business.datatype.IntimeRightModel;
import com.taobao.quatavio.business.datatype.TagInfo;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieGetInTimeRightsResponse;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieGetInTimeRightsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetInTimeRightsBusinessListener  extends MTopBusinessListener {

    public GetInTimeRightsBusinessListener(Handler handler,Context context){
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

        IntimeRightModel model = null;
        // 39312 stands when baseOutDo is null or not the expected response type, when getData() is
        // null, or when data.model is null.
        int messageID = 39312;
        if (baseOutDo!= null && baseOutDo instanceof MtopTaobaoTaojieGetInTimeRightsResponse)
        {
            MtopTaobaoTaojieGetInTimeRightsResponse objResponse = (MtopTaobaoTaojieGetInTimeRightsResponse)baseOutDo;
            if(objResponse .getData() !=null )
            {
                MtopTaobaoTaojieGetInTimeRightsResponseData data = objResponse.getData();
                if(data.model != null){

                    messageID = 90097;
                    model = data.model;
                    // A tag with a null or empty tagName gets its name copied in, in place. A tag
                    // list that is null or empty is skipped. Example: tags with tagName "" and
                    // name "B", and with tagName "C" and name "D", end up with tagNames "B" and
                    // "C".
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
