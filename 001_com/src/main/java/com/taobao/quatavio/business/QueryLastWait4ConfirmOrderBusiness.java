/*
 * Starts the query for the last order awaiting confirmation with the given authCodes, but only
 * while the stored context can still take the result. The reply goes to
 * QueryLastWait4ConfirmOrderBusinessListener.
 */
package com.taobao.quatavio.business;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

public class QueryLastWait4ConfirmOrderBusiness extends MTopBusiness {

	private Context context;
	
	public QueryLastWait4ConfirmOrderBusiness(Handler handler, Context context) {
		super(false,true,new QueryLastWait4ConfirmOrderBusinessListener(handler, context));
		this.context =context;
	}


	public void query(String authCodes) {
		// With a null context, nothing is sent and no message reaches the handler.
		if(context!=null){
			if(context instanceof Activity){
				// The call also returns silently for an Activity that is finishing, or destroyed
				// on API 17 and later, where isDestroyed exists.
				if(((Activity)context).isFinishing() || Build.VERSION.SDK_INT >= 17 && ((Activity)context).isDestroyed()){
					return;
				}
			}
			MtopTaobaoXlifeQueryLastWait4ConfirmOrderRequest request = new MtopTaobaoXlifeQueryLastWait4ConfirmOrderRequest();
			request.authCodes = authCodes;
			startRequest(request, MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse.class);
		}
	}

}
