/*
 * Reports the delete-all result to the handler as 68023 on success or 68024 on failure. Success is
 * decided by the server's result count, not by a flag in the response.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.shoppingstreets.business.datatype.DeleteFreshMessageResult;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteAllMessageListener extends MTopBusinessListener {

    public DeleteAllMessageListener(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onError(MtopResponse response, Object objectExtra) {
        // Sent without a payload, unlike the failure message from onSuccess.
        int eventId = 68024;
        Message mesage = mHandler.obtainMessage(eventId);
        mHandler.sendMessage(mesage);
        mHandler = null;
    }

    @Override
    public void onSuccess(MtopResponse response,
                          BaseOutDo baseOutDo, Object objectExtra) {
        DeleteFreshMessageResult result = new DeleteFreshMessageResult();
        if(baseOutDo != null && baseOutDo instanceof MtopTaobaoTaojieFreshDeleteAllResponse) {
            MtopTaobaoTaojieFreshDeleteAllResponse mapi = (MtopTaobaoTaojieFreshDeleteAllResponse) baseOutDo;
            if(mapi.getData() != null){
                // The server's data object replaces the empty result, so the handler receives
                // every field the server filled in.
                result = mapi.getData();
                // A positive count means success: 3 deleted gives success, and 0 gives failure.
                if(result.result > 0){
                    result.success = true;
                }else{
                    result.success = false;
                }
            }else{
                result.success = false;
            }
        }else {
            // A wrong-typed or null response is treated as a failure.
            result.success = false;
        }
        int eventId;
        eventId = result.success ? 68023 : 68024;
        Message mesage = mHandler.obtainMessage(eventId, result);
        mHandler.sendMessage(mesage);
    }
}
