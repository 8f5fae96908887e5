/*
 * Requests the topics of one mall: getTopics puts the given id into mallId and starts the request,
 * and GetTopicsBusinessListener handles the replies.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetTopicsBusiness extends MTopBusiness {

    public GetTopicsBusiness(Handler inHandler,Context context) {
        super(true,false,new GetTopicsBusinessListener(inHandler,context));
    }

    public void getTopics(long malid) {
        MtopTaobaoTaojieGetTopicsRequest request=new MtopTaobaoTaojieGetTopicsRequest();
        request.mallId = malid;
        startRequest(request,MtopTaobaoTaojieGetTopicsResponse.class);
    }
}
