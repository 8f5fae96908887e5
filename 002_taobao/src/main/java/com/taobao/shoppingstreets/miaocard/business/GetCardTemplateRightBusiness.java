/*
 * Sends a paged query for the rights of a card template in a given mall and hands the reply to a
 * GetCardTemplateRightBusinessListener. Each constructor builds that listener from the caller's
 * handler and context, optionally with a request id, and passes it to the MTopBusiness base.
 * getTemplateRight copies its five arguments into one request and calls startRequest with the
 * matching response class. The TYPE_TEMPLATE constants, 1 to 4, are the values offered for the
 * request's type field.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplateright.MtopTaobaoXlifeCardGetCardTemplateRightsRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplateright.MtopTaobaoXlifeCardGetCardTemplateRightsResponse;

public class GetCardTemplateRightBusiness extends MTopBusiness {

	/**
	 * 基础权益
	 */
	public static final int TYPE_TEMPLATE_BASE = 1;
	
	/**
	 * 每日领取
	 */
	public static final int TYPE_TEMPLATE_DAILY = 2;
	
	/**
	 * 全部可用权益
	 */
	public static final int TYPE_TEMPLATE_ALL = 3;
	
	/**
	 * 历史领取
	 */
	public static final int TYPE_TEMPLATE_DAILY_HISTORY = 4;
	
	/**
	 * With no request id, the listener's field keeps the int default of 0, so every message from
	 * this instance has arg1 = 0.
	 */
	public GetCardTemplateRightBusiness(Handler handler, Context context){
        super(true, false, new GetCardTemplateRightBusinessListener(handler, context));
    }
	
	/**
	 * Pass a distinct request id when one handler receives replies from several of these objects;
	 * the id comes back in arg1.
	 */
	public GetCardTemplateRightBusiness(Handler handler, Context context, int requestId){
        super(true, false, new GetCardTemplateRightBusinessListener(handler, context, requestId));
    }
	
	/**
	 * 通过商场和卡模板查询权益
	 * @param mallId
	 * @param templateId
	 * @param type GetCardTemplateRightBusiness.TYPE_TEMPLATE_BASE、GetCardTemplateRightBusiness.TYPE_TEMPLATE_DAILY
	 */
	public void getTemplateRight(long mallId, long templateId, int type, int pageNo, int pageSize){
		MtopTaobaoXlifeCardGetCardTemplateRightsRequest request = new MtopTaobaoXlifeCardGetCardTemplateRightsRequest();
		request.mallId = mallId;
		request.templateId = templateId;
		request.type = type;
		request.pageNo = pageNo;
		request.pageSize = pageSize;
		// The listener casts only to this response class, so this argument must match its
		// instanceof check.
		startRequest(request, MtopTaobaoXlifeCardGetCardTemplateRightsResponse.class);
	}
}
