/*
 * Sends the message-deletion request for a user id and a message id, and a
 * DeleteMessageBusinessListener bound to the given handler reports the outcome.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class DeleteMessageBusiness extends MTopBusiness {

    public DeleteMessageBusiness(Handler mHandler, Context context) {
        super(false, true, new DeleteMessageBusinessListener(mHandler, context));

    }


    /**
     * 删除消息
     * @param user_id
     * @param message_id
     */
    public void doDeleteMsg(long user_id, long message_id) {
        MtopTaobaoTaojieDeleteMessageRequest request = new MtopTaobaoTaojieDeleteMessageRequest();

        request.user_id = user_id;
        request.message_id = message_id;

        // The listener only accepts a reply of this response type and reports any other type as a
        // failure.
        startRequest(request, MtopTaobaoTaojieDeleteMessageResponse.class);
    }

}
