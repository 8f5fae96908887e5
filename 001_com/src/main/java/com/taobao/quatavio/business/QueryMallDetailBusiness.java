package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.datatype.MallDetailParam;

public class QueryMallDetailBusiness extends MTopBusiness {
	public QueryMallDetailBusiness(Handler h,Context c){
		// The same listener class also serves QueryNewMallDetailBusiness, so parsing changes
		// affect both.
		super(new QueryMallDetailBusinessListener(h,c));
	}
	
	public void query(MallDetailParam param){
		MtopTaobaoTaojieGetMallPoiPageInfoRequest  mtopRequest = new MtopTaobaoTaojieGetMallPoiPageInfoRequest();
		mtopRequest.mallId = param.mallId;
		mtopRequest.userId = param.userId;
		startRequest(mtopRequest, MtopTaobaoTaojieGetMallPoiPageInfoResponse.class);
	}
}
