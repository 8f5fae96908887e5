/*
 * Copies location, mall, user and range fields from a PrivilegeUserParam into a privilege request
 * and starts it. The listener reports the result to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.datatype.PrivilegeUserParam;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieMyPrivilegeRequest;
import com.taobao.quatavio.business.mtop.MtopTaobaoTaojieMyPrivilegeResponse;

public class QueryPrivilegeUserBusiness extends MTopBusiness {
	public QueryPrivilegeUserBusiness(Handler handler,Context context) {
		super(new QueryPrivilegeUserBusinessListener(handler, context));
	}

	/**
	 * param must be non-null. Each getter's value goes unchanged into the request field of the
	 * same name, and start and length pass through as given.
	 */
	public void query(PrivilegeUserParam param) {
		MtopTaobaoTaojieMyPrivilegeRequest request = new MtopTaobaoTaojieMyPrivilegeRequest();
		request.cityCode = param.getCityCode();
		request.posX = param.getPosX();
		request.posY = param.getPosY();
		request.mallId = param.getMallId();
		request.start = param.getStart();
		request.length = param.getLength();
		request.userId = param.getUserId();
		startRequest(request, MtopTaobaoTaojieMyPrivilegeResponse.class);
	}
}
