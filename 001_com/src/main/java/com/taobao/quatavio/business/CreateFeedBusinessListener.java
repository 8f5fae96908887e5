/*
 * Converts the create-feed response into a CreateFeedResult and sends it to the handler. 80024 is
 * sent on success and 80025 on failure.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.CreateFeedResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CreateFeedBusinessListener extends MTopBusinessListener {

    public CreateFeedBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object objectExtra) {
        int eventId =  80025;
        Message mesage = mHandler.obtainMessage(eventId);
        mHandler.sendMessage(mesage);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object objectExtra) {
        int eventId;
        // If the response is not the expected type, this result is sent unchanged, with whatever
        // success value it was constructed with.
        CreateFeedResult result = new CreateFeedResult();
        if (null != mtopBaseOutDo && mtopBaseOutDo instanceof MtopCreateFeedResponse) {
            MtopCreateFeedResponse mapi = (MtopCreateFeedResponse)mtopBaseOutDo;
            if(null != mapi.getData()) {
                MtopCreateFeedResponseData data = mapi.getData();
                // Copies the server's error code, feed id, message and freshThing so the handler
                // gets them on both outcomes.
                result.errorCode = data.errorCode;
                result.success = data.success;
                result.feedId = data.feedId;
                result.message = data.message;
                result.freshThing = data.freshThing;
            }
            else {
                // A response without data counts as a failure.
                result.success = false;
            }
        }

        eventId = result.success ? 80024 : 80025;
        Message mesage = mHandler.obtainMessage(eventId, result);
        mHandler.sendMessage(mesage);
        // The handler reference is cleared after the single message.
        mHandler = null;
    }
}
