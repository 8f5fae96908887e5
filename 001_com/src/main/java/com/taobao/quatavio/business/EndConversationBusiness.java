/*
 * Sends a request to end the chat session with one user. The handler constructor attaches
 * EndConversationBusinessListener to report the outcome, while the no-argument constructor sets no
 * listener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.BaseOutDo;

public class EndConversationBusiness extends MTopBusiness {

    public EndConversationBusiness() {
        super(true, false, null);
    }

    public EndConversationBusiness(Handler mHandler, Context context) {
        super(false, true, new EndConversationBusinessListener(mHandler, context));
    }

    /**
     * 结束会话
     * @param toUserId
     */
    public void endConversation(String toUserId) {
        EndConversationRequest request = new EndConversationRequest();
        request.setToUserId(toUserId);
        // The reply is parsed as a plain BaseOutDo because no body field is read.
        startRequest(request, BaseOutDo.class);
    }







}
