/*
 * Sends a request that deletes one feed by id; DeleteFeedBusinessListener reports the outcome.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.datatype.DeleteFeedParam;

public class DeleteFeedBusiness extends MTopBusiness {

    public DeleteFeedBusiness(Handler handler, Context context) {
        super(false, true, new DeleteFeedBusinessListener(handler, context));
    }

    public void doDeleteFeed(DeleteFeedParam param){
        MtopDeleteFeedRequest request = new MtopDeleteFeedRequest();
        // Only the feed id is sent.
        request.feedId = param.feedId;
        startRequest(request, MtopDeleteFeedResponse.class);
    }
}
