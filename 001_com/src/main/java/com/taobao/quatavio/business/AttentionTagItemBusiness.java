/*
 * Sends a tag like request and builds a listener that can carry a tag id back to the Handler with
 * the result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class AttentionTagItemBusiness extends MTopBusiness {
	
	public AttentionTagItemBusiness(Handler handler, Context context) {
		super(false, true, new AttentionTagItemBusinessListener(handler, context));
	}
	
    /**
     * Passes tagId to the listener so the reply names its tag, while the two-argument form leaves
     * it 0.
     */
    public AttentionTagItemBusiness(Handler handler, Context context, long tagId){
        super(false, true, new AttentionTagItemBusinessListener(handler, context, tagId));
    }
	
	public void rssItem(long userId, long attentionId, long tag) {
		MtopTaobaoTaojieLikeTagRequest request = new MtopTaobaoTaojieLikeTagRequest();
		request.user_id = userId;
		request.tag_id = attentionId;
		request.flag = tag;
        startRequest(request, MtopTaobaoTaojieLikeTagResponse.class);
	}
}
