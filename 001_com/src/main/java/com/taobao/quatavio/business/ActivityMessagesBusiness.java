/*
 * Pages through activity messages. query sends the page size and the last id seen, and a
 * MessagesBusinessListener built on the caller's Handler is given to the base class.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class ActivityMessagesBusiness extends MTopBusiness {

	public ActivityMessagesBusiness(Handler handler,Context context) {
		super(false,false, new MessagesBusinessListener(handler ,context));
	}

	public void query(int pageSize, long lastId) {
		MtopTaobaoTaojieActivityMessagesRequest request = new MtopTaobaoTaojieActivityMessagesRequest();
		request.pageSize = pageSize;
		request.lastId = lastId;
		startRequest(request, MtopTaobaoTaojieMessagesResponse.class);
	}
}
