/*
 * Sends a request that removes one parking track by its id. The listener made in the constructor
 * reports the outcome to the caller's Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

/**
 * 删除停车轨迹
 *
 */
public class RemoveParkLocusBusiness  extends MTopBusiness {

	public RemoveParkLocusBusiness(Handler handler,Context context) {
		super(false, true, new RemoveParkLocusBusinessListener(handler, context));
	}

	public void doRemove(long locusId) {
		MtopTaobaoTaojieRemoveParkLocusRequest request = new MtopTaobaoTaojieRemoveParkLocusRequest();
		request.id = locusId;
		startRequest(request, MtopTaobaoTaojieRemoveParkLocusResponse.class);
	}
	
}
