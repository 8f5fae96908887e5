/*
 * Fetches a page of items for one tag in a mall and channel. The tag index is fixed for each
 * instance and also handed to GetMJItemsWithTagsListener, which posts results to the handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.mtop.MtopGetmjitemswithtagsRequest;
import com.taobao.quatavio.business.mtop.MtopGetmjitemswithtagsResponse;

public class GetMJItemsWithTagsBusiness extends MTopBusiness {

    /**
     * Set once in the constructor and sent as tagId on every request this instance makes, so a
     * different tag needs a new instance.
     */
    private long tagIdx;

    public GetMJItemsWithTagsBusiness(Handler handler,
            Context context, long tagIdx) {
        super(true, false, new GetMJItemsWithTagsListener(handler, context, tagIdx));
        this.tagIdx = tagIdx;
    }

    /**
     * startIdx and pagingKey pass straight into the request for paging, and this class keeps no
     * paging state between calls.
     */
    public void getItemsWithTags(long mallId, String channel, long startIdx, String pagingKey){
        MtopGetmjitemswithtagsRequest request = new MtopGetmjitemswithtagsRequest();
        request.setMallId(mallId);
        request.setChannel(channel);
        request.setStartIdx(startIdx);
        request.setTagId(tagIdx);
        request.setPagingKey(pagingKey);

        startRequest(request, MtopGetmjitemswithtagsResponse.class);
    }
}
