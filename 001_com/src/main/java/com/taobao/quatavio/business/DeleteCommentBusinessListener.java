/*
 * Sends the delete-comment outcome to the handler as 80041 on success or 80042 on failure. A
 * DeleteCommentResult is the payload, except on a transport error, where no payload is sent.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.DeleteCommentResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteCommentBusinessListener extends MTopBusinessListener {

    public DeleteCommentBusinessListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object objectExtra) {
        int eventId = 80042;
        Message mesage = mHandler.obtainMessage(eventId);
        mHandler.sendMessage(mesage);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object objectExtra) {
        // If the response is not the expected type, this result keeps its constructed success
        // value.
        DeleteCommentResult result = new DeleteCommentResult();
        if (null != mtopBaseOutDo && mtopBaseOutDo instanceof MtopDeleteCommentResponse) {
            MtopDeleteCommentResponse mapi = (MtopDeleteCommentResponse)mtopBaseOutDo;
            if(null != mapi.getData()) {
                MtopDeleteCommentResponseData data = mapi.getData();
                result.success = data.success;
            }
            else {
                // A response without data counts as a failure.
                result.success = false;
            }
        }
        int eventId;
        eventId = result.success ? 80041 : 80042;
        Message mesage = mHandler.obtainMessage(eventId, result);
        mHandler.sendMessage(mesage);
        // The handler is cleared after one message, so the listener serves a single request.
        mHandler = null;
    }

}
