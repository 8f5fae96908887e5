/*
 * Requests the topics of one mall by its ID through MTOP; GetTopicsBusinessListener posts the
 * outcome to the given Handler.
 */
package com.taobao.shoppingstreets.business;

import android.content.Context;
import android.os.Handler;
import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetTopicsRequest;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetTopicsResponse;

public class GetTopicsBusiness extends MTopBusiness {

	public GetTopicsBusiness(Handler handler, Context context) {
		super(true, false, new GetTopicsBusinessListener(handler, context));
	}

	/**
	 * Only the mall ID is set on the request; the class passed to startRequest is the type the
	 * reply is expected as.
	 */
	public void getTopics(long mallId) {
		MtopTaobaoTaojieGetTopicsRequest mMtopTaobaoTaojieGetTopicsRequest = new MtopTaobaoTaojieGetTopicsRequest();
		mMtopTaobaoTaojieGetTopicsRequest.mallId = mallId;
		startRequest(mMtopTaobaoTaojieGetTopicsRequest,
				MtopTaobaoTaojieGetTopicsResponse.class);
	}
}
