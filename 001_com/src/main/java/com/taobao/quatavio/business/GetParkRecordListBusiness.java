/*
 * Requests one page of park records for a user and hands the reply to
 * GetParkRecordListBusinessListener on the given Handler. Unlike the other request classes here,
 * it uses the single-argument super constructor.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class GetParkRecordListBusiness extends MTopBusiness{
	public GetParkRecordListBusiness(Handler handler, Context context) {
        super(new GetParkRecordListBusinessListener(handler,context));
    }
	
	/**
	 * last_id, page_size and user_id are copied into the request as given.
	 */
	public void query(long last_id,long page_size,long user_id)
	{
		MtopTaobaoTaojieGetParkRecordListRequest request=new MtopTaobaoTaojieGetParkRecordListRequest();
		request.last_id=last_id;
		request.page_size=page_size;
		request.user_id=user_id;
		startRequest(request,MtopTaobaoTaojieGetParkRecordListResponse.class);
    }
}
