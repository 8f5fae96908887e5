/*
 * Sends a paged query for the instant rights tied to a card number and hands the reply to a
 * GetCardInstantRightBusinessListener. The constructor wires that listener, built from the
 * caller's handler, context and request id, into the inherited MTopBusiness base. getIntantRight
 * then fills one request object and passes it to startRequest. The TYPE_INSTANCE constants, 1 to
 * 5, are the values a caller can put in the request's type field.
 */
package com.taobao.shoppingstreets.miaocard.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardinstanceright.MtopTaobaoXlifeCardGetCardInstantRightsRequest;
import com.taobao.shoppingstreets.miaocard.net.mtop.getcardinstanceright.MtopTaobaoXlifeCardGetCardInstantRightsResponse;

public class GetCardInstantRightBusiness extends MTopBusiness {

	/**
	 * 小票上获取即时权益
	 */
	public static final int TYPE_INSTANCE_BASE = 1;
	
	/**
	 * 每日领取
	 */
	public static final int TYPE_INSTANCE_DAILY = 2;
	
	/**
	 * 全部权益
	 */
	public static final int TYPE_INSTANCE_ALL = 3;
	
	/**
	 * 全部可用权益
	 */
	public static final int TYPE_INSTANCE_ALL_AVAILABLE = 4;
	
	/**
	 * 全部历史权益
	 */
	public static final int TYPE_INSTANCE_ALL_HISTORY = 5;
	
	/**
	 * The request id goes only to the listener. The listener copies it into arg1 of every message
	 * it posts, so a handler serving several of these objects can tell their replies apart.
	 */
	public GetCardInstantRightBusiness(Handler handler, Context context, int requestId){
        super(true, false, new GetCardInstantRightBusinessListener(handler, context, requestId));
    }
	
	/**
	 * 通过实体卡卡号查询即时权益
	 * @param cardNo
	 * @param type GetCardInstantRightBusiness.TYPE_INSTANCE_BASE、GetCardInstantRightBusiness.TYPE_INSTANCE_DAILY
	 */
	public void getIntantRight(String cardNo, int type, int pageNo, int pageSize){
		MtopTaobaoXlifeCardGetCardInstantRightsRequest request = new MtopTaobaoXlifeCardGetCardInstantRightsRequest();
		request.cardNo = cardNo;
		request.type = type;
		request.pageNo = pageNo;
		request.pageSize = pageSize;
		// The listener accepts only this response class in its instanceof check, so the two must
		// stay in step. With any other class, a successful reply would be reported with the
		// no-data code 90120.
		startRequest(request, MtopTaobaoXlifeCardGetCardInstantRightsResponse.class);
	}
}
