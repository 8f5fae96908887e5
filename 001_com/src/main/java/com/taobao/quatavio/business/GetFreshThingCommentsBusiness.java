/*
 * Requests one page of comments for a feed: getComments sends the feed id, the paging id and a
 * fixed sort_type of 0, and GetFreshThingCommentsBusinessListener handles the reply.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetFreshThingCommentsBusiness extends MTopBusiness {

    public GetFreshThingCommentsBusiness(Handler inHandler,Context context) {
        super(false,true,new GetFreshThingCommentsBusinessListener(inHandler,context));
    }

    public void getComments(long id,long pagelastid) {
        MtopTaobaoTaojieGetcommentsRequest request = new MtopTaobaoTaojieGetcommentsRequest();
        request.feed_id = id;
        request.last_id = pagelastid;
        request.sort_type = 0L;
        startRequest(request,MtopTaobaoTaojieGetcommentsResponse.class);
    }
}
