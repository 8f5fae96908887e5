/*
 * Builds a paged follow-messages request from a page size and the last seen id, then starts it;
 * the outcome reaches the caller's Handler through a FollowMessagesBusinessListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class FollowMessagesBusiness extends MTopBusiness{
    public FollowMessagesBusiness (Handler mHandler,Context context) {
        super(false,false,new FollowMessagesBusinessListener(mHandler,context));
    }
    public void query(int pageSize, long lastId){
        MtopTaobaoTaojieFollowMessagesRequest request = new MtopTaobaoTaojieFollowMessagesRequest();
        request.pageSize = pageSize;
        request.lastId = lastId;
        startRequest(request,MtopTaobaoTaojieFollowMessagesResponse.class);
    }
}
