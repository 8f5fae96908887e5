/*
 * Fetches one page of interaction messages and passes the answer to a MessagesBusinessListener
 * bound to the given handler and context.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class InteractionMessagesBusiness extends MTopBusiness{
    public InteractionMessagesBusiness(Handler handler, Context context) {
        super(false, false, new MessagesBusinessListener(handler, context));
    }
    /**
     * Sets the request fields directly and parses the answer as MtopTaobaoTaojieMessagesResponse;
     * lastId and type are sent exactly as given.
     */
    public void query(int pageSize, int type, long lastId){
        MtopTaobaoTaojieInteractionMessagesRequest sendRequest = new MtopTaobaoTaojieInteractionMessagesRequest();
        sendRequest.pageSize = pageSize;
        sendRequest.type = type;
        sendRequest.lastId = lastId;
        startRequest(sendRequest, MtopTaobaoTaojieMessagesResponse.class);
    }
}
