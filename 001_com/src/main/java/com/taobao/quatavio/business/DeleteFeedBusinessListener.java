/*
 * Sends the delete-feed outcome to the handler as 80050 on success or 80051 on failure. The
 * payload is a DeleteFeedResult, or nothing on a transport error.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.DeleteFeedResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteFeedBusinessListener extends MTopBusinessListener {


    public DeleteFeedBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object objectExtra) {
        int eventId = 80051;
        Message mesage = mHandler.obtainMessage(eventId);
        mHandler.sendMessage(mesage);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object objectExtra) {
        // If the response is not the expected type, this result keeps its constructed success
        // value.
        DeleteFeedResult result = new DeleteFeedResult();
        if (null != mtopBaseOutDo && mtopBaseOutDo instanceof MtopDeleteFeedResponse) {
            MtopDeleteFeedResponse mapi = (MtopDeleteFeedResponse)mtopBaseOutDo;
            if(null != mapi.getData()) {
                MtopDeleteFeedResponseData data = mapi.getData();
                // Only the success flag is taken from the server data.
                result.success = data.success;
            }
            else {
                result.success = false;
            }
        }
        int eventId;
        eventId = result.success ? 80050 : 80051;
        Message mesage = mHandler.obtainMessage(eventId, result);
        mHandler.sendMessage(mesage);
        // The handler is cleared after one message, so the listener serves a single request.
        mHandler = null;
    }

}
