/*
 * Turns the server reply for items grouped by tag into one Handler message. On success it wraps
 * the item model together with the tag index given at construction; otherwise it sends a code with
 * no payload. The handler field is cleared after sending, so each listener delivers one message
 * and serves one request.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.GetMiaojieItemsWithTagsModel;
import com.taobao.quatavio.business.mtop.MtopGetmjitemswithtagsResponse;
import com.taobao.quatavio.business.mtop.MtopGetmjitemswithtagsResponseData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetMJItemsWithTagsListener extends MTopBusinessListener {

    /**
     * Copied into the success payload so the message carries the tag index that the items answer.
     */
    private long tagIdx;

    public GetMJItemsWithTagsListener(Handler handler, Context context, long tagIdx){
        super(handler, context);
        this.tagIdx = tagIdx;
    }

    @Override
    public void onError(MtopResponse response, Object baseOutDo) {
        // The error path sends 80261 with no obj, and the reply contents are not read.
        Message msg = mHandler.obtainMessage(80261);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
        // Defaults to 39312 and becomes 80260 only after three checks pass: the reply has the
        // expected type, it has data, and data.data is non-null.
        int messageType = 39312;
        ResponseData responseData = null;
        if (baseOutDo != null && baseOutDo instanceof MtopGetmjitemswithtagsResponse) {
            MtopGetmjitemswithtagsResponse outDo = (MtopGetmjitemswithtagsResponse) baseOutDo;
            if (outDo.getData() != null) {
                MtopGetmjitemswithtagsResponseData data = outDo.getData();
                if(data.data != null) {
                    responseData = new ResponseData();
                    responseData.tagIdx = tagIdx;
                    responseData.data = data.data;
                    messageType = 80260;
                }
            }
        }
        Message msg = mHandler.obtainMessage(messageType, responseData);
        mHandler.sendMessage(msg);
        mHandler = null;
    }

    /**
     * Payload of the 80260 message. tagIdx is the constructor value, and data is the inner model
     * taken from the reply.
     */
    static public class ResponseData {
        public long tagIdx;
        public GetMiaojieItemsWithTagsModel data;
    }

}
