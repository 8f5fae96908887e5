/*
 * Requests the new mall POI page for a mall and user, but decodes the reply as the same response
 * class the older mall request uses and reuses QueryMallDetailBusinessListener, so both requests
 * yield the same 61012 or 61013 messages.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.datatype.MallDetailParam;

public class QueryNewMallDetailBusiness extends MTopBusiness {
	public QueryNewMallDetailBusiness(Handler h, Context c){
		super(new QueryMallDetailBusinessListener(h, c));
	}
	
	public void query(MallDetailParam param){
		MtopTaobaoTaojieGetNewMallPoiPageInfoRequest  mtopRequest = new MtopTaobaoTaojieGetNewMallPoiPageInfoRequest();
		mtopRequest.mallId = param.mallId;
		mtopRequest.userId = param.userId;
		startRequest(mtopRequest, MtopTaobaoTaojieGetMallPoiPageInfoResponse.class);
	}
}
